package com.velravik.sdk.database;

import android.content.Context;

import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.util.DbUtils;

/**
 * All subclasses share velravik.db at version 2, and this class acts as its upgrade listener.
 */
public abstract class DbService implements DbUtils.DbUpgradeListener {

    public static final String DB_NAME = "velravik.db";
    public static final int DB_VERSION = 2;

    public DbUtils mDBUtils;

    public DbService(Context context) {
        mDBUtils = DbUtils.create(context, DB_NAME, DB_VERSION, this);
    }

    public void close() {
        mDBUtils.close();
    }

    public DbUtils getDb() {
        return mDBUtils;
    }

    @Override public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled. Any other pair of versions runs nothing, so a
        // later version bump needs its own branch.
        if (1 == oldVersion && 2 == newVersion) {
            // Each ALTER runs on its own, so one that fails (e.g. a column already exists)
            // does not skip the others; its error is only printed.
            try {

                // 增加device的template模板属性
                db.execNonQuery("alter table dbdevice add template text");
            } catch (DbException e) {
                e.printStackTrace();
            }
            try {
                // 增加device的euid属性
                db.execNonQuery("alter table dbdevice add euid text");
            } catch (DbException e) {
                e.printStackTrace();
            }
            try {

                // 添加user的is_perfect
                db.execNonQuery("alter table user add is_perfect integer");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
