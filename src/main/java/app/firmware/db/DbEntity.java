package app.firmware.db;

import android.content.Context;

/**
 * 数据库表记录：DbHelper 用 getCreateSql 建表，save 写入一行
 */
public interface DbEntity
{
	String getCreateSql();
	
	long save(Context context);
}
