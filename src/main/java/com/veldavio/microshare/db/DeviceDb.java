package com.veldavio.microshare.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the TDevice table. saveDevice inserts a device or replaces the row with the
 * same deviceID.
 */
public class DeviceDb {

    private static DeviceDb instance;

    public static synchronized DeviceDb getInstance() {
        if (instance == null) {
            instance = new DeviceDb();
        }
        return instance;
    }

    public void saveDevice(TDevice device) {
        ContentValues values = new ContentValues();
        values.put("deviceID", device.getDeviceID());
        values.put("deviceName", device.getDeviceName());
        values.put("userName", device.getUserName());
        values.put("passWord", device.getPassWord());
        values.put("deviceType", device.getDeviceType());
        DBHelper.get().getWritableDatabase().insertWithOnConflict(DBHelper.TABLE_DEVICE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isExistDevice(String deviceID) {
        try (Cursor cursor = DBHelper.get().getReadableDatabase().query(DBHelper.TABLE_DEVICE,
                new String[]{"deviceID"}, "deviceID = ?", new String[]{deviceID}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }
}
