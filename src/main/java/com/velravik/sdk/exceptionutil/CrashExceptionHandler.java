/*
 * Handles uncaught exceptions for the whole process once init installs it as the default handler,
 * keeping the handler that was there before. On a crash it can append a report with app, device
 * and thread details and the stack trace to a per-day text file in a Crash directory. Outside
 * debug mode it then starts a chosen activity and kills the process; in debug mode it passes the
 * exception to the earlier handler. Saved reports can be listed, picked in a dialog and handed to
 * a mail app. Builder configures and installs instances, and getInstance and setSingleInstance
 * manage a shared one.
 */
package com.velravik.sdk.exceptionutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Settings are plain fields read at crash time, so a setter takes effect for the next crash
 * without reinstalling the handler.
 */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final String CRASH_DIR = "Crash";
    public static final String SUFFIX = ".txt";

    /**
     * Appended to the app label to form the mail subject.
     */
    public static final String MAIL_SUBJECT = "崩溃记录";
    /**
     * Recipient used when mMailAddress is null or empty.
     */
    public static final String DEFAULT_MAIL_ADDRESS = "crash-report@mail.example";

    /**
     * Used for the readable time line in each report. File names use the date alone, so every
     * crash of one day goes into the same file.
     */
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public boolean mDebug;//调试模式
    public boolean mSendMail;//是否发送邮件
    public boolean mSaveToFile;//是否保存到文件
    public String mMailAddress;
    public Context mContext;
    /**
     * The handler that was the default before init; only the debug branch calls it.
     */
    public Thread.UncaughtExceptionHandler mDefaultExceptionHandler;
    /**
     * Activity started after a crash in non-debug mode; null starts nothing.
     */
    public Class<?> jumpActivitCls;

    /**
     * Instances come only from getInstance or Builder.build.
     */
    private CrashExceptionHandler() {
    }

    public void setDebug(boolean debug) {
        this.mDebug = debug;
    }

    public void setSendMail(boolean sendMail) {
        this.mSendMail = sendMail;
    }

    public void setMailAddress(String address) {
        this.mMailAddress = address;
    }

    public void setJumpActivitCls(Class<?> jumpActivityCls) {
        this.jumpActivitCls = jumpActivityCls;
    }

    public void setSaveToFile(boolean saveToFile) {
        this.mSaveToFile = saveToFile;
    }

    public Class<?> getJumpActivityCls() {
        return jumpActivitCls;
    }

    /**
     * Shared instance, volatile for the double-checked creation in getInstance. Builder.build does
     * not set it.
     */
    public static volatile CrashExceptionHandler instance;


    public void init(Context context, boolean openGoogleAnalytics) {
        this.mContext = context;
        //保存系统默认的UncaughtExceptionHandler
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        //将该CrashExceptionHandlerInstance作为系统默认的未捕获异常哦处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * 发送崩溃信息到相应邮箱
     *
     * @param crashFile 待发送的崩溃文件
     */
    public void sendCrashFileToMailBox(File crashFile) {
        // Without a context neither the package manager nor the FileProvider can be reached, so
        // nothing is sent.
        if (mContext == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT,
                mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()) + MAIL_SUBJECT);
        intent.putExtra(Intent.EXTRA_TEXT, "*************崩溃记录,见附件,崩溃说明请在下方补充***************");
        String[] recipeintAddress = new String[]{
                (mMailAddress == null || mMailAddress.isEmpty()) ? DEFAULT_MAIL_ADDRESS : mMailAddress};
        intent.putExtra(Intent.EXTRA_EMAIL, recipeintAddress);
        // Needed because mContext need not be an Activity, and starting an activity from another
        // kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a null file nothing is started, because the mail intent is launched only inside
        // this branch.
        if (crashFile != null) {
            // From Android 7.0 a file URI handed to another app throws, so the app's FileProvider
            // hands the file on with read permission.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", crashFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("text/plain");
            // resolveActivity returns null when no installed app handles the intent; skipping the
            // start then avoids an ActivityNotFoundException.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 列出所有崩溃文件
     */
    public ArrayList<String> listCrashFiles() {
        // Returns bare names, not paths, of every entry in the crash directory. The list is empty
        // when there is no context or the directory is missing or unreadable.
        String rootPath = getSaveDirPath();
        ArrayList<String> filesName = new ArrayList<>();
        if (rootPath == null) {
            return filesName;
        }
        File rootFile = new File(rootPath);
        if (rootFile.exists()) {
            if (rootFile.isDirectory()) {
                String[] names = rootFile.list();
                if (names != null) {
                    filesName.addAll(Arrays.asList(names));
                }
            }
        }
        return filesName;
    }

    /**
     * 显示选择需要发送的崩溃文件对话框
     */
    public void showSelectCrashFileDialog(final Activity activity) {
        ArrayList<String> fileNames = listCrashFiles();
        if (fileNames == null || fileNames.size() <= 0) {
            // The toast uses the context from the Velravik builder, not the given activity.
            Toast.makeText(Velravik.get().getBuilder().getContext(), R.string.without_crash_file, Toast.LENGTH_LONG).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_crash_file);
        // The array fixes the order shown, so the click index maps back to a name.
        final String[] fileNameArr = new String[fileNames.size()];
        fileNames.toArray(fileNameArr);

        builder.setItems(fileNameArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String crashFileName = fileNameArr[which];
                // The path is rebuilt and the file checked again at click time, since the file may
                // have been removed after the list was made.
                File targetFile = new File(getSaveDirPath(), crashFileName);
                if (targetFile.exists() && targetFile.isFile()) {
                    sendCrashFileToMailBox(targetFile);
                } else {
                    Toast.makeText(Velravik.get().getBuilder().getContext(), R.string.file_not_exist, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Lazily creates a bare handler with no context and every flag off. It is not installed until
     * init is called on it.
     */
    public static CrashExceptionHandler getInstance() {
        if (instance == null) {
            synchronized (CrashExceptionHandler.class) {
                if (instance == null) {
                    instance = new CrashExceptionHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Non-debug path: optionally save, start the jump activity, then kill the process. The
        // earlier handler is not called.
        if (!mDebug) {

            if (mSaveToFile) {
                saveExceptionInfoToFile(t, e);
            }
            jumpTargetActivity(jumpActivitCls);
            // The process ends here, so nothing after this call runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            if (mSaveToFile) {
                saveExceptionInfoToFile(t, e);
            }
            // Debug path: after saving, the crash goes to the earlier handler; if there was none,
            // the method just returns.
            if (mDefaultExceptionHandler != null) {
                mDefaultExceptionHandler.uncaughtException(t, e);
            }
        }
    }

    /**
     * 保存异常信息到文件
     */
    public void saveExceptionInfoToFile(Thread t, Throwable e) {
        // Report layout: the time twice (formatted and in milliseconds), then an app block, a
        // device block and a thread block, each closed by a dashed line, then the stack trace.
        // mContext must be set, or this throws before anything is written.
        StringBuilder crashInfos = new StringBuilder();
        long currentTime = System.currentTimeMillis();
        crashInfos.append("Time:" + formatTime(currentTime, FORMAT_DATE_TIME));
        crashInfos.append("\n");
        crashInfos.append("Time:" + currentTime);
        crashInfos.append("\n");
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            crashInfos.append("----------------------------");
            crashInfos.append("\n");
            crashInfos.append("App name:");
            crashInfos.append(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
            crashInfos.append("\n");
            crashInfos.append("Package name:");
            crashInfos.append(packageInfo.packageName);
            crashInfos.append("\n");
            crashInfos.append("Version Name:");
            crashInfos.append(packageInfo.versionName);
            crashInfos.append("\n");
            crashInfos.append("Version code:");
            crashInfos.append(packageInfo.versionCode);
            crashInfos.append("\n");
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        crashInfos.append("----------------------------");
        crashInfos.append("\n");
        crashInfos.append("Name:");
        crashInfos.append(Build.MODEL);
        crashInfos.append("\n");
        crashInfos.append("Brand:");
        crashInfos.append(Build.BRAND);
        crashInfos.append("\n");
        crashInfos.append("Broad:");
        crashInfos.append(Build.BOARD);
        crashInfos.append("\n");
        crashInfos.append("FingerPrint:");
        crashInfos.append(Build.FINGERPRINT);
        crashInfos.append("\n");
        crashInfos.append("Host:");
        crashInfos.append(Build.HOST);
        crashInfos.append("\n");
        crashInfos.append("Version:");
        crashInfos.append(Build.VERSION.RELEASE);
        crashInfos.append("\n");
        crashInfos.append("----------------------------");
        crashInfos.append("\n");
        crashInfos.append("Thread name:");
        crashInfos.append(t.getName());
        crashInfos.append("\n");
        crashInfos.append("Thread id:");
        crashInfos.append(t.getId());
        crashInfos.append("\n");
        crashInfos.append("-------------------------------");
        crashInfos.append("\n");

        // Null means there is no directory or the file could not be created, and the report is
        // dropped.
        File file = getCrashFile(currentTime);
        if (file == null) {
            return;
        }
        try {
            // Append mode keeps the earlier reports of the same day.
            FileWriter writer = new FileWriter(file, true);
            PrintWriter pw = new PrintWriter(writer);
            // Four blank lines separate this report from one already in the file.
            if (file.length() != 0) {
                pw.append("\n");
                pw.append("\n");
                pw.append("\n");
                pw.append("\n");
            }
            pw.append(crashInfos.toString());
            // The stack trace, causes included, follows the header.
            e.printStackTrace(pw);
            // Closing flushes the buffered text to the file.
            pw.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }


    }

    private String formatTime(long timestamp, String format) {
        // Uses the device's default locale and time zone.
        return new SimpleDateFormat(format).format(new Date(timestamp));
    }

    private File getCrashFile(long time) {
        String saveDir = getSaveDirPath();
        if (saveDir != null) {
            // The name is the date plus .txt, so there is one file per day.
            File file = new File(saveDir, formatTime(time, "yyyy-MM-dd") + SUFFIX);
            // A file that already exists is reused; if createNewFile throws, null is returned.
            if (!file.exists() || !file.isFile()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    return null;
                }
            }
            return file;
        }
        return null;
    }

    @SuppressLint("NewApi")
    private String getSaveDirPath() {
        if (mContext == null) {
            return null;
        }
        String saveDirPath = null;
        // Internal storage is used only when external storage is both not mounted and removable;
        // otherwise the path is on external storage. Either way it ends in the package name and
        // Crash.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable()) {
            saveDirPath = mContext.getFilesDir().getAbsolutePath() + File.separator + mContext.getPackageName() + File.separator + CRASH_DIR;
        } else {
            saveDirPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + mContext.getPackageName()
                    + File.separator + CRASH_DIR;
        }
        File file = new File(saveDirPath);
        // The path is returned whether or not mkdirs succeeded. If it failed, getCrashFile returns
        // null and listCrashFiles an empty list.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        return saveDirPath;
    }

    /**
     * 崩溃处理程序构建类对象
     */
    public static class Builder {

        /**
         * Every flag defaults to false. A plain build therefore only installs the handler: it
         * saves nothing and, outside debug, just kills the process.
         */
        public Context context;
        public boolean debug = false;
        public boolean saveToFile = false;
        public Class<?> jumpActivityCls;
        public String mailAddress;
        public boolean openGoogleAnalytics = false;
        public boolean sendMail = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setMailAddress(String mailAddress) {
            this.mailAddress = mailAddress;
            return this;
        }

        public Builder setOpenGoogleAnalytics(boolean openGoogleAnalytics) {
            this.openGoogleAnalytics = openGoogleAnalytics;
            return this;
        }

        public Builder setSaveToFile(boolean saveTofile) {
            this.saveToFile = saveTofile;
            return this;
        }

        public Builder setSendMail(boolean sentMail) {
            this.sendMail = sentMail;
            return this;
        }

        public Builder setJumpActivityCls(Class<?> jumpActivityCls) {
            this.jumpActivityCls = jumpActivityCls;
            return this;
        }

        /**
         * Each call makes a new handler and installs it as the process default. It becomes the
         * getInstance instance only if passed to setSingleInstance.
         */
        public CrashExceptionHandler build() {
            CrashExceptionHandler crashExceptionHandler = new CrashExceptionHandler();
            crashExceptionHandler.setDebug(debug);
            crashExceptionHandler.setMailAddress(mailAddress);
            crashExceptionHandler.setJumpActivitCls(jumpActivityCls);
            crashExceptionHandler.setSaveToFile(saveToFile);
            crashExceptionHandler.init(context, openGoogleAnalytics);
            return crashExceptionHandler;
        }
    }


    /**
     * CLEAR_TASK with NEW_TASK starts the target as the root of a fresh task, removing the
     * activities left in that task. The resolveActivity check skips the start when nothing
     * resolves for the class.
     */
    private void jumpTargetActivity(Class<?> cls) {
        if (cls != null) {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClass(mContext, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Replaces the shared instance; passing null makes the next getInstance create a new bare one.
     */
    public static void setSingleInstance(CrashExceptionHandler instance) {
        CrashExceptionHandler.instance = instance;
    }

}
