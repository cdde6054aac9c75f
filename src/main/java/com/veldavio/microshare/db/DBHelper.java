package com.veldavio.microshare.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. It holds the TDevice table of cameras kept on the phone. The
 * Application calls init once; DeviceDb reads and writes through get().
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "microshare.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_DEVICE = "TDevice";

    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
    }

    public static DBHelper get() {
        if (instance == null) {
            throw new IllegalStateException("DBHelper.init has not been called");
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_DEVICE + " ("
                + "deviceID TEXT PRIMARY KEY, "
                + "deviceName TEXT, "
                + "userName TEXT, "
                + "passWord TEXT, "
                + "deviceType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
