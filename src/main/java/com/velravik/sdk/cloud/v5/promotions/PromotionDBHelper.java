/*
 * Opens the SQLite file service.db and creates its promotion table, whose rows hold a device id,
 * an activity id and a happen_day integer beside an autoincrement _id. getInstance hands out one
 * shared helper through double-checked locking on the volatile mInstance, and PromotionDBManager
 * reaches the table through that helper.
 */
package com.velravik.sdk.cloud.v5.promotions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PromotionDBHelper extends SQLiteOpenHelper {

  public static final String DATABASE_NAME = "service.db";
  public static final String DATABASE_TABLE_NAME = "promotion";
  public static final int DATABASE_VERSION = 1;

  public static volatile PromotionDBHelper mInstance;

  public PromotionDBHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  // 获取数据库实例
  public static PromotionDBHelper getInstance(Context context) {
    // Only the Context from the first call is kept; later calls return the same helper whatever
    // Context they pass.
    if (mInstance == null) {
      synchronized (PromotionDBHelper.class) {
        if (mInstance == null) {
          mInstance = new PromotionDBHelper(context);
        }
      }
    }
    return mInstance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    String sql = "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_NAME + "("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "device_id VARCHAR, "
        + "activity_id INTEGER, "
        + "happen_day INTEGER"
        + ")";
    db.execSQL(sql);
  }

  /**
   * Empty, so raising DATABASE_VERSION neither alters nor recreates the table, and onCreate runs
   * only when the database file is first created.
   */
  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  /**
   * Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade, so opening
   * with a lower version keeps the table as it is.
   */
  @Override public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  public static final String SQL_DELETE_ENTRIES =
      "DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME;
}
