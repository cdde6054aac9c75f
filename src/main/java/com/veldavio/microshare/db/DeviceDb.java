package com.veldavio.microshare.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the TDevice table. saveDevice inserts a device or replaces the row with the
 * same deviceID; the device list reads the saved devices back after a restart.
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

    public List<TDevice> getDevices() {
        List<TDevice> devices = new ArrayList<>();
        try (Cursor cursor = DBHelper.get().getReadableDatabase().query(DBHelper.TABLE_DEVICE,
                null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                TDevice device = new TDevice();
                device.setDeviceID(cursor.getString(cursor.getColumnIndexOrThrow("deviceID")));
                device.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("deviceName")));
                device.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("userName")));
                device.setPassWord(cursor.getString(cursor.getColumnIndexOrThrow("passWord")));
                device.setDeviceType(cursor.getInt(cursor.getColumnIndexOrThrow("deviceType")));
                devices.add(device);
            }
        }
        return devices;
    }

    public void deleteDevice(String deviceID) {
        DBHelper.get().getWritableDatabase().delete(DBHelper.TABLE_DEVICE, "deviceID = ?", new String[]{deviceID});
    }
}
