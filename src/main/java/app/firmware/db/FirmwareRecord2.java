/*
 * Persists firmware entries (version, changelog, fwType, fid) in table e, whose _id comes from
 * autoincrement, and reads them back. save inserts the instance's fields, findId and delete match
 * rows on the version plus fwType pair, findById builds a new record from a given _id, and logAll
 * writes every row to the debug log. Each method fetches the database from DbHelper for the given
 * context and closes its cursor in finally.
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

/**
 * 固件信息的数据库记录
 */

public class FirmwareRecord2 implements DbEntity
{
	public static final String TABLE_NAME = "e";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_VERSION = "version";
	public static final String COLUMN_CHANGELOG = "changelog";
	//固件类型
	public static final String COLUMN_FW_TYPE = "fwType";
	public static final String COLUMN_FID = "fid";
	//@formatter:off
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_MD5 = "md5";
	
	public static final String CREATE_TABLE_SQL = "create table " + 
			TABLE_NAME +
			"(" + 
			COLUMN_ID + " integer primary key autoincrement," +
			COLUMN_VERSION + " text," +
			COLUMN_FW_TYPE + " integer," +
			COLUMN_CHANGELOG + " text," +
			COLUMN_FID + " text" +
			")";
	//@formatter:on
	
	public static void logAll(Context context)
	{
		// Rows are collected into the list and logged only after the cursor has been closed in
		// finally.
		List<FirmwareRecord2> list = new ArrayList<FirmwareRecord2>();
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null,
				null, null, null);
		try
		{
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
					String version = cursor.getString(cursor.getColumnIndex(COLUMN_VERSION));
					String changeLog = cursor.getString(cursor.getColumnIndex(COLUMN_CHANGELOG));
					int fwType = cursor.getInt(cursor.getColumnIndex(COLUMN_FW_TYPE));
					String fileId = cursor.getString(cursor.getColumnIndex(COLUMN_FID));
					
					FirmwareRecord2 record = new FirmwareRecord2(version,changeLog, fwType, fileId);
					record.id = id;
					list.add(record);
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
		for (FirmwareRecord2 record : list)
		{
			LogUtil.d(LogTags.TAG, record.toString());
		}
	}

	@Override
	public String getCreateSql()
	{
		// The statement is logged with the table name as tag before it is returned.
		LogUtil.d(TABLE_NAME, CREATE_TABLE_SQL);
		return CREATE_TABLE_SQL;
	}
	
	/**
	 * Inserts a new row and returns its autoincrement _id, or -1 on failure. The returned id is
	 * not stored into this.id, so a caller that needs it must assign it or call findId.
	 */
	@Override
	public long save(Context context)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMN_VERSION, version);
		values.put(COLUMN_CHANGELOG, changeLog);
		values.put(COLUMN_FW_TYPE, fwType);
		values.put(COLUMN_FID, fileId);
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		return db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}
	
	
	/**
	 * id stays 0 until a caller sets it; logAll and findById fill it from _id.
	 */
	public int id;
	public String url;
	public String md5;
	public String version;
	public String changeLog;
	public int fwType;
	public String fileId;
	
	public FirmwareRecord2()
	{
		
	}
	
	public FirmwareRecord2(String version, String changeLog, int fwType, String fileId)
	{
		this.version = version;
		this.changeLog = changeLog;
		this.fwType = fwType;
		this.fileId = fileId;
	}
	
	/**
	 * Deletes every row with this version and fwType and returns how many were removed. fwType is
	 * bound as text, e.g. "3", and SQLite's integer affinity on the column lets it match a stored
	 * 3.
	 */
	public long delete(Context context)
	{
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		return db.delete(TABLE_NAME, COLUMN_VERSION + "=? and " + COLUMN_FW_TYPE + "=?",
				new String[] { version, String.valueOf(fwType) });
	}
	
	/**
	 * Returns the _id of the first row the query yields for this version and fwType, or -1 when
	 * none matches or reading fails. The table puts no uniqueness on that pair, so when rows share
	 * it the result follows the query's row order.
	 */
	public int findId(Context context)
	{
		int result = -1;
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, COLUMN_VERSION + "=? And " + COLUMN_FW_TYPE + "=?",
				new String[] { version, String.valueOf(fwType) }, null, null, null);
		try
		{
			if (cursor != null && cursor.moveToNext())
			{
				int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				result = id;
			}
		}
		catch (Exception e)
		{
			// 查询出错时返回-1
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
	
	/**
	 * Neither reads nor changes this instance. It returns a new record loaded from the row with
	 * the given _id, with id set to that argument, or null when no row exists or reading throws.
	 */
	public FirmwareRecord2 findById(Context context, int id)
	{
		FirmwareRecord2 result = null;
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, COLUMN_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null);
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				String version = cursor.getString(cursor.getColumnIndex(COLUMN_VERSION));
				String changeLog = cursor.getString(cursor.getColumnIndex(COLUMN_CHANGELOG));
				int fwType = cursor.getInt(cursor.getColumnIndex(COLUMN_FW_TYPE));
				String fileId = cursor.getString(cursor.getColumnIndex(COLUMN_FID));
				result = new FirmwareRecord2(version,changeLog, fwType, fileId);
				LogUtil.d("fwdebug", "queryFirmwave fileId  = " + fileId);
				result.id = id;
			}
		}
		catch (Exception e)
		{
			// 查询出错时返回null
			result = null;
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
		// Gives e.g. "FirmWaveInfo : id = 5; version = 1.2; changeLog = ...; fwType = 3;fileId =
		// abc", with no space before fileId.
		return "FirmWaveInfo : id = " + id + "; version = " + version + "; changeLog = "+changeLog+"; fwType = " + fwType +";"+
				"fileId = " + fileId;
	}
	
}
