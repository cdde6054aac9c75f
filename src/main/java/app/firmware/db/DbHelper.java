package app.firmware.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 固件升级数据库：固件信息(e)、设备升级记录(f)、用户(g)和已下载固件记录
 */
public class DbHelper extends SQLiteOpenHelper
{
	public static final String DB_NAME = "firmware.db";
	public static final int DB_VERSION = 1;
	
	private static DbHelper instance;
	
	private DbHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public static synchronized DbHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	public SQLiteDatabase getDatabase()
	{
		return getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		DbEntity[] entities = new DbEntity[] { new FirmwareRecord2(), new DeviceUpgradeRecord(),
				new UserEntity(), new FirmwareRecord() };
		for (DbEntity entity : entities)
		{
			db.execSQL(entity.getCreateSql());
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
