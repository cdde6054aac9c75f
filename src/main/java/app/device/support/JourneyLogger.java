/*
 * Appends timestamped messages to a journal file for each day, in a folder named after the app's
 * package. The folder lives under external storage, or under the app's files directory as a
 * fallback. log checks the enabled flag and then calls writeLog. writeLog reads the clock once and
 * asks getJournalFile for that day's file. getJournalFile asks getJournalFolder for the folder,
 * which takes its Context from SdkManager. When no context is available the file is null and the
 * message is dropped.
 */
package app.device.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.velravik.sdk.device.SdkManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JourneyLogger {
	public static final String JOURNEY_FOLDER = "CmdJourney";

	public static boolean cmdEnabled = false;
	public static boolean dataEnabled = false;
	public static boolean bytesEnabled = false;
	public static final String CMD_TAG = "Velravik-JNI-CMD";
	public static final String DATA_TAG = "Velravik-JNI-DATA";

	public static final String TXT_SUFFIX = ".txt";

	/**
	 * Defaults to true and is read only by log. Calling writeLog directly bypasses it.
	 */
	public static boolean enabled = true;

	public static final void setCmdEnabled(boolean cmdEnabled){
		JourneyLogger.cmdEnabled = cmdEnabled;
	}

	public static final void setDataEnabled(boolean dataEnabled){
		JourneyLogger.dataEnabled = dataEnabled;
	}

    public static void logCmd(String msg){
        if(cmdEnabled){

        }
    }


	public static void log(String msg) {
		if (enabled) {
			writeLog(msg);
		}

	}

	/**
	 * A single clock reading picks both the day file and the line's timestamp, so the date on a
	 * line always matches the file name.
	 */
	public static void writeLog(String msg) {
		long time = System.currentTimeMillis();
		// A null file means there is no context or the file could not be created; the message is
		// discarded without any report.
		File f = getJournalFile(time);
		if (f == null) {
			return;
		}
		try {
			FileWriter fw = new FileWriter(f, true);
			PrintWriter out = new PrintWriter(fw);

			// The "SS" field is milliseconds padded to at least two digits: 7 ms prints as "07",
			// and 123 ms prints as "123".
			out.append(formatTime(time, "yyyy-MM-dd HH:mm:ss:SS"));
			out.append("\t");
			out.append(msg);
			out.append("\n");
			// Only the FileWriter constructor can throw here. PrintWriter records write errors
			// internally, so a failure after the file opens goes unreported.
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static final void logCmdMessage(String msg){
		if(cmdEnabled){
		}
	}

	public static final void logDataMessage(String msg){
		if(dataEnabled){
		}
	}

	public static void logBytes(byte[] bytes) {
		if(bytesEnabled){
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				builder.append((int)bytes[i]+" ");
				if(builder.length()>=100){
                    builder.toString();
					builder= new StringBuilder();
				}
			}

            builder.toString();
		}
	}

	@SuppressLint("NewApi")
	public static String getJournalFolder() {
		// A null context makes the method return null, which getJournalFile and writeLog turn into
		// a skipped write.
		Context context = SdkManager.get().getContext();
		if (context != null) {
			String journalDir;
			// Uses external storage when it is mounted or not removable, and otherwise the app's
			// internal files directory. Both paths end in <package>/CmdJourney.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                journalDir = Environment.getExternalStorageDirectory()
                        .getAbsoluteFile()
                        + File.separator
                        + context.getPackageName()
                        + File.separator
                        + JOURNEY_FOLDER;
            } else {
                journalDir = context.getFilesDir().getAbsolutePath()
                        + File.separator
                        + context.getPackageName()
                        + File.separator
                        + JOURNEY_FOLDER;
            }
			File file = new File(journalDir);
			if (file.exists() && file.isDirectory()) {
				return journalDir;
			} else {
				// The result of mkdirs is ignored. If creation fails, the path is still returned,
				// and getJournalFile then fails in createNewFile and returns null.
				file.mkdirs();
				return journalDir;
			}
		} else {
			return null;
		}
	}

	public static File getJournalFile(long time) {
		String folder = getJournalFolder();
		if (folder != null) {
			// The file name follows the pattern yyyy-MM-dd-Cmd_Journey.txt in the default time
			// zone.
			File f = new File(folder, formatTime(time, "yyyy-MM-dd") + "-Cmd_Journey" + TXT_SUFFIX);
			// The file is created when absent. If the path exists but is a directory,
			// createNewFile returns false without throwing and f is still returned; FileWriter
			// then fails and writeLog catches the error.
			if (!f.exists() || !f.isFile()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					return null;
				}
				return f;
			} else {
				return f;
			}
		}
		return null;
	}

	/**
	 * Creates a new SimpleDateFormat on each call with the default locale and time zone.
	 */
	public static String formatTime(long time, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(new Date(time));
	}
}
