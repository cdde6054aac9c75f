/*
 * Builds the app's storage folder paths under the app-specific external files directory. The
 * static initializer creates each folder when the class is first initialized, which happens on the
 * first use of any path other than the literal APP_DIR. saveBitmap writes JPEG files into the
 * image folder.
 */
package app.device;

import android.graphics.Bitmap;
import android.os.Environment;

import com.veldavio.microshare.MicroShareApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.camera.config.CommonUtil;

public class StoragePaths {
	/**
	 * getExternalFilesDir(null) returns null when shared storage is unavailable; getPath() then
	 * throws, and class initialization fails.
	 */
	public static final String ROOT_PATH = MicroShareApplication.get().getApplicationContext().getExternalFilesDir(null).getPath();
	public static final String APP_DIR = "microsharess";
	public static final String APP_PATH = ROOT_PATH+"/"+APP_DIR+"/";
	public static final String LOG_PATH = ROOT_PATH+"/"+APP_DIR+"/Log/";
	public static final String IMAGE_PATH = ROOT_PATH+"/"+APP_DIR+"/image/";
	public static final String VIDEO_PATH = ROOT_PATH+"/"+APP_DIR+"/video/";
	public static final String DB_PATH = ROOT_PATH+"/"+APP_DIR+"/db/";
	public static final String CACHE_PATH = ROOT_PATH+"/"+APP_DIR+"/cache/";
	public static final String HEAD_PATH = ROOT_PATH + "/" + APP_DIR + "/head/";
	
	static{
		// mkdirs also creates missing parent folders; each folder is created only if it does not
		// exist yet.
		File app = new File(APP_PATH);
		if(!app.exists()){
			app.mkdirs();
		}

		File log= new File(LOG_PATH);
		if(!log.exists()){
			log.mkdirs();
		}

		File imageDir = new File(IMAGE_PATH);
		if(!imageDir.exists()){
			imageDir.mkdirs();
		}

		File videoDir = new File(VIDEO_PATH);
		if(!videoDir.exists()){
			videoDir.mkdirs();
		}

		File dbDir = new File(DB_PATH);
		if(!dbDir.exists()){
			dbDir.mkdirs();
		}

		File cacheDir = new File(CACHE_PATH);
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}

		File headDir = new File(HEAD_PATH);
		if(!headDir.exists()){
			headDir.mkdirs();
		}
		String name="HEAD_PATH";
		CommonUtil.logShix(1,name);
	}

	public static boolean isExternalStorageMounted() {
		// Only fully mounted storage counts; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String saveBitmap(Bitmap bitmap, String name) {
		if(isExternalStorageMounted()) {
			File dir = new File(IMAGE_PATH);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			// IMAGE_PATH already ends in "/", so the result looks like ".../image//a.jpg", which
			// the file system resolves as one separator.
			String imageUrl = IMAGE_PATH +"/"+ name;
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(imageUrl);
				// Quality 100 JPEG bytes are written whatever extension the name has.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (FileNotFoundException e) {
				// If the file cannot be opened, nothing is written, but the path is still returned
				// below.
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						// Flushed and closed in finally so the stream is closed after a failed
						// write too.
						out.flush();
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return imageUrl;
		} else {
			// null when external storage is not mounted.
			return null;
		}
	}
}
