/*
 * Keeps account names in table g, where account is UNIQUE and _id autoincrements. It offers
 * insert, delete, id lookup by account, and a dump of all rows to the debug log. Every method
 * takes the database from DbHelper for the given context, and save and delete also log their
 * result with the table name as tag.
 */
package app.firmware.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.upgrade.log.LogTags;

import com.velravik.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UserEntity implements DbEntity
{

    public static final String TABLE_NAME = "g";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_ACCOUNT = "account";

    /**
     * account is declared before _id, and UNIQUE makes a second insert of the same account fail.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ACCOUNT + " TEXT UNIQUE,"
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT " + ")";

    /**
     * Reads all rows into UserEntity objects with id filled from _id, closes the cursor, then logs
     * each one's toString.
     */
    public static void logAll(Context context)
    {
        List<UserEntity> list = new ArrayList<UserEntity>();
        SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        try
        {
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    String account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
                    int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                    UserEntity user = new UserEntity(account);
                    user.id = id;
                    list.add(user);
                }
            }
        }
        catch (Exception e)
        {
            // 查询出错时只输出已读取的记录
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        for (UserEntity user : list)
        {
            LogUtil.d(LogTags.TAG, user.toString());
        }
    }

    @Override
    public String getCreateSql()
    {
        LogUtil.d(TABLE_NAME, CREATE_TABLE_SQL);
        return CREATE_TABLE_SQL;
    }

    /**
     * Uses plain insert, which returns the new _id, or -1 when the row cannot be added, e.g.
     * because the account is already stored.
     */
    @Override
    public long save(Context context)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCOUNT, account);
        SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
        long result = db.insert(TABLE_NAME, null, values);
        LogUtil.d(TABLE_NAME, "save num row :" + result);
        return result;
    }

    /**
     * Returns the number of rows removed; for a non-null account the UNIQUE column allows at most
     * 1.
     */
    public int delete(Context context)
    {
        SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
        int result = db.delete(TABLE_NAME, COLUMN_ACCOUNT + "=?", new String[] { account });
        LogUtil.d(TABLE_NAME, "delete num row :" + result);
        return result;
    }

    public int id;

    public String account;

    public UserEntity(String account)
    {
        this.account = account;
    }

    /**
     * Returns the _id stored for account, or -1 when no row matches or reading throws; this.id is
     * left unchanged.
     */
    public int findId(Context context)
    {
        int result = -1;
        SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_ACCOUNT + "=?", new String[] { account }, null, null, null);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                result = id;
            }
        }
        catch (Exception e)
        {
            // 查询出错时返回-1
            result = -1;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public String toString()
    {
        // Gives e.g. "UserEntity : _id = 7; account = user1".
        return "UserEntity : _id = " + id + "; account = " + account;
    }

    public UserEntity()
    {

    }
}
