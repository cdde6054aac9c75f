/*
 * Stores one row per device id in table f, holding an upgrade state and an upgrade time, and reads
 * them back through the database that DbHelper returns for the given context. save inserts a new
 * row, update rewrites state and time on an existing row, and the static getters look rows up by
 * device id. A device must be saved before update has any row to change. Lookups that find nothing
 * return 0, or leave the id out of the map.
 */
package app.firmware.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类记录设备的升级时间和升级状态
 */
public class DeviceUpgradeRecord implements DbEntity
{
	public static final String TABLE_NAME = "f";
	/**
	 * device_id is the primary key, so the table holds at most one row per device.
	 */
	public static final String COLUMN_DEVICE_ID = "device_id";
	// 升级时间
	public static final String COLUMN_UPGRADE_TIME = "upgrade_time";
	// 升级状态
	public static final String COLUMN_STATE = "state";
	
	// @formatter:off
	public static final String CREATE_TABLE_SQL = "create table " + 
			TABLE_NAME +
			"(" + 
			COLUMN_DEVICE_ID + " varchar(40) primary key," +
			COLUMN_STATE + " integer default 0," +
			COLUMN_UPGRADE_TIME + " integer " +
			")";
	//@formatter:on
	
	public String deviceId;
	public long upgradeTime;
	public int state;
	
	@Override
	public String getCreateSql()
	{
		return CREATE_TABLE_SQL;
	}
	
	/**
	 * Writes state and upgradeTime onto the row whose device_id equals deviceId and returns the
	 * number of rows changed: 1 when that row exists and 0 when it doesn't, because no row is
	 * inserted here.
	 */
	public long update(Context context)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATE, state);
		values.put(COLUMN_UPGRADE_TIME, upgradeTime);
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		return db.update(TABLE_NAME, values, COLUMN_DEVICE_ID + "=?", new String[] { deviceId });
	}
	
	public DeviceUpgradeRecord()
	{
		
	}
	
	/**
	 * The argument order is deviceId, then state, then upgradeTime.
	 */
	public DeviceUpgradeRecord(String deviceId, int state, long upgradeTime)
	{
		this.deviceId = deviceId;
		this.state = state;
		this.upgradeTime = upgradeTime;
	}
	
	@Override
	public long save(Context context)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMN_DEVICE_ID, deviceId);
		values.put(COLUMN_STATE, state);
		values.put(COLUMN_UPGRADE_TIME, upgradeTime);
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		// An existing device_id makes this a no-op returning -1, and the stored state and time
		// stay as they were, so use update to change them.
		return db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}
	
	/**
	 * Returns the stored upgrade_time for deviceId, or 0 when no row matches or reading the cursor
	 * throws, so a result of 0 cannot tell a missing device from a stored time of 0.
	 */
	public static long getUpgradeTime(Context context, String deviceId)
	{
		long result = 0;
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, COLUMN_DEVICE_ID + "=?", new String[] {
				deviceId }, null, null, null);
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				long upgradeTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPGRADE_TIME));
				result = upgradeTime;
			}
		}
		catch (Exception e)
		{
			// 查询出错时返回0
			result = 0;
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
	 * 获取升级状态
	 * 
	 * @see DeviceUpgradeRecord#COLUMN_STATE
	 */
	public static int getState(Context context, String deviceId)
	{
		// A missing row and a row whose state is the column default 0 both yield 0.
		int result = 0;
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, COLUMN_DEVICE_ID + "=?", new String[] {
				deviceId }, null, null, null);
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				int state = cursor.getInt(cursor.getColumnIndex(COLUMN_STATE));
				result = state;
			}
		}
		catch (Exception e)
		{
			// 查询出错时返回0
			result = 0;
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
	 * Scans every row of the table and keeps those whose device_id is in deviceIds, testing with
	 * List.contains, so the cost grows with rows times ids. Ids with no row are absent from the
	 * map rather than mapped to 0, and an empty list still scans the table and returns an empty
	 * map.
	 */
	public static Map<String, Integer> getStatesByDeviceIds(Context context, List<String> deviceIds)
	{
		Map<String, Integer> result = new HashMap<String, Integer>();
		if (deviceIds==null)
		{
			return result;
		}
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null,
				null, null, null);
		try
		{
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					String deviceId = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICE_ID));
					int state = cursor.getInt(cursor.getColumnIndex(COLUMN_STATE));
					if (deviceIds.contains(deviceId))
					{
						result.put(deviceId, state);
					}
				}
			}
		}
		catch (Exception e)
		{
			// 查询出错时返回已读取的结果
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
}
