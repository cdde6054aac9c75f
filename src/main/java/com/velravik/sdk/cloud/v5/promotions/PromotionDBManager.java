/*
 * Reads and writes promotion rows through the shared PromotionDBHelper, mapping each row to a
 * Promotion whose yyyyMMddHH value is stored in the happen_day column. The constructor opens one
 * writable database that every later call uses, so closeDB must come last; after it the other
 * methods act on a closed database. delete and update match rows by the device_id and activity_id
 * pair.
 */
package com.velravik.sdk.cloud.v5.promotions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PromotionDBManager {

  public PromotionDBHelper helper;
  public SQLiteDatabase db;

  public PromotionDBManager(Context context) {
    helper = PromotionDBHelper.getInstance(context);
    db = helper.getWritableDatabase();
  }

  // 关闭数据库
  public void closeDB() {
    db.close();
  }

  public void delete(Promotion promotion) {
    // Nothing in the table keeps the pair unique, so every matching row is removed; activityId is
    // turned into a string to bind it as a query argument.
    db.delete("promotion", "device_id = ? and activity_id = ?",
        new String[] { promotion.deviceId, String.valueOf(promotion.activityId) });
  }

  public void insert(Promotion promotion) {
    ContentValues values = new ContentValues();
    values.put("device_id", promotion.deviceId);
    values.put("activity_id", promotion.activityId);
    values.put("happen_day", promotion.yyyyMMddHH);
    // SQLiteDatabase.insert returns -1 on failure, and that result is dropped here.
    db.insert("promotion", null, values);
  }

  public List<Promotion> query() {
    java.util.List<Promotion> promotions = new ArrayList<>();
    // Reads every row in no set order; an empty table gives an empty list.
    Cursor cursor = db.rawQuery("SELECT * FROM promotion", null);
    while (cursor.moveToNext()) {
      Promotion promotion = new Promotion();
      promotion.deviceId = cursor.getString(
          cursor.getColumnIndex("device_id"));
      promotion.activityId = cursor.getInt(
          cursor.getColumnIndex("activity_id"));
      promotion.yyyyMMddHH = cursor.getInt(
          cursor.getColumnIndex("happen_day"));
      promotions.add(promotion);
    }
    cursor.close();
    return promotions;
  }

  public List<Promotion> queryByDeviceId(String deviceId) {
    java.util.List<Promotion> promotions = new ArrayList<>();
    // Same row mapping as query, limited to rows whose device_id equals the argument.
    Cursor cursor =
        db.rawQuery("SELECT * FROM promotion WHERE device_id = ?", new String[] { deviceId });
    while (cursor.moveToNext()) {
      Promotion promotion = new Promotion();
      promotion.deviceId = cursor.getString(
          cursor.getColumnIndex("device_id"));
      promotion.activityId = cursor.getInt(
          cursor.getColumnIndex("activity_id"));
      promotion.yyyyMMddHH = cursor.getInt(
          cursor.getColumnIndex("happen_day"));
      promotions.add(promotion);
    }
    cursor.close();
    return promotions;
  }

  /**
   * Changes only happen_day on every row matching the pair; when no row matches, nothing is
   * written and no row is added.
   */
  public void update(Promotion promotion) {
    ContentValues values = new ContentValues();
    values.put("happen_day", promotion.yyyyMMddHH);
    db.update("promotion", values, "device_id = ? and activity_id = ?",
        new String[] { promotion.deviceId, String.valueOf(promotion.activityId) });
  }

  public void insert(List<Promotion> promotions) {
    // All inserts share one transaction, so they are committed together; if the loop throws, for
    // example on a null element, endTransaction runs without setTransactionSuccessful and the rows
    // already added are rolled back.
    db.beginTransaction();
    try {
      for (Promotion promotion : promotions) {
        ContentValues values = new ContentValues();
        values.put("device_id", promotion.deviceId);
        values.put("activity_id", promotion.activityId);
        values.put("happen_day",  promotion.yyyyMMddHH);
        db.insert("promotion", null, values);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
