package app.firmware.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 已下载到手机的固件文件记录，按下载地址和md5查找。url、md5字段及其列名取自FirmwareRecord2
 */
public class FirmwareRecord extends FirmwareRecord2
{
	public static final String TABLE_NAME = "firmware_record";
	public static final String COLUMN_FILE_NAME = "file_name";
	public static final String COLUMN_FILE_PATH = "file_path";
	
	// @formatter:off
	public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" +
			COLUMN_URL + " text," +
			COLUMN_MD5 + " text," +
			COLUMN_FILE_NAME + " text," +
			COLUMN_FILE_PATH + " text," +
			"primary key(" + COLUMN_URL + "," + COLUMN_MD5 + ")" +
			")";
	//@formatter:on
	
	public String fileName;
	public String filePath;
	
	public FirmwareRecord(String url, String md5, String fileName, String filePath)
	{
		this.url = url;
		this.md5 = md5;
		this.fileName = fileName;
		this.filePath = filePath;
	}
	
	public FirmwareRecord()
	{
		
	}
	
	@Override
	public String getCreateSql()
	{
		return CREATE_TABLE_SQL;
	}
	
	/**
	 * 同一url和md5只保留一行，再次保存时覆盖文件名和路径
	 */
	@Override
	public long save(Context context)
	{
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_URL, url);
		values.put(COLUMN_MD5, md5);
		values.put(COLUMN_FILE_NAME, fileName);
		values.put(COLUMN_FILE_PATH, filePath);
		return db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * 没有记录或读取出错时返回null
	 */
	public static FirmwareRecord find(Context context, String url, String md5)
	{
		if (url == null || md5 == null)
		{
			return null;
		}
		SQLiteDatabase db = DbHelper.getInstance(context).getDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, COLUMN_URL + "=? and " + COLUMN_MD5 + "=?",
				new String[] { url, md5 }, null, null, null);
		try (cursor)
		{
			if (cursor != null && cursor.moveToFirst())
			{
				return new FirmwareRecord(url, md5,
						cursor.getString(cursor.getColumnIndex(COLUMN_FILE_NAME)),
						cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH)));
			}
		}
		catch (Exception e)
		{
			// 读取出错时返回null
		}
		return null;
	}
}
