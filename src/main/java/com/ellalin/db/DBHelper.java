/*
 * Opens and creates a SQLite database holding three log tables that share one schema. The table
 * and column name constants are public so that LogDao can build its values and queries from them.
 * onCreate assembles and runs one CREATE statement per table. The version is fixed at 1 and
 * onUpgrade is empty.
 */
package com.ellalin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Both values are passed to SQLiteOpenHelper, which uses the version to decide between
	 * onCreate and onUpgrade.
	 */
	private static final String DB_NAME = "log.db";
	private static final int VERSION = 1;
	// 保存的是所有等级日志
	public static final String VERBOSE_TABLE_NAME = "log_record";
	// 保存的是异常的日志
	public static final String EXCEPTION_TABLE_NAME = "exception_record";
	// 保存的是行为的日志
	public static final String ACTION_TABLE_NAME = "action_record";

	// 主键id
	public static final String _ID = "_id";
	// 用户Id
	public static final String USER_ID = "userID";
	// 用户名
	public static final String USERNAME = "username";
	// 日志发生的时间
	public static final String DATE = "date";
	// 发生点所在类
	public static final String CLASS_NAME = "className";
	// 发生点所在方法
	public static final String METHOD_NAME = "methodName";
	// 该方法所带参数
	public static final String PARAMS = "params";
	// 日志信息
	public static final String MESSAGE = "message";

	/**
	 * Shorthand that supplies the fixed name, the default cursor factory and the version.
	 */
	public DBHelper(Context context) {
		this(context, DB_NAME, null, VERSION);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created. IF NOT EXISTS
	 * keeps it harmless if a table already exists.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 所有等级日志信息表
		StringBuilder sBuilder = new StringBuilder();
		// Builds "CREATE TABLE IF NOT EXISTS log_record(_id INTEGER PRIMARY KEY
		// AUTOINCREMENT,userID TEXT,username TEXT,date TEXT,className TEXT,methodName TEXT,params
		// TEXT,message TEXT)".
		sBuilder.append("CREATE TABLE IF NOT EXISTS").append(" ")
				.append(VERBOSE_TABLE_NAME).append("(").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(USER_ID)
				.append(" TEXT").append(",").append(USERNAME).append(" TEXT")
				.append(",").append(DATE).append(" TEXT").append(",")
				.append(CLASS_NAME).append(" TEXT").append(",")
				.append(METHOD_NAME).append(" TEXT").append(",").append(PARAMS)
				.append(" TEXT").append(",").append(MESSAGE).append(" TEXT")
				.append(")");
		db.execSQL(sBuilder.toString());
		// A fresh builder for each table stops the next statement from being appended to the
		// previous one.
		sBuilder = new StringBuilder(); // 异常日志信息表
		sBuilder.append("CREATE TABLE IF NOT EXISTS").append(" ")
				.append(EXCEPTION_TABLE_NAME).append("(").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(USER_ID)
				.append(" TEXT").append(",").append(USERNAME).append(" TEXT")
				.append(",").append(DATE).append(" TEXT").append(",")
				.append(CLASS_NAME).append(" TEXT").append(",")
				.append(METHOD_NAME).append(" TEXT").append(",").append(PARAMS)
				.append(" TEXT").append(",").append(MESSAGE).append(" TEXT")
				.append(")");
		db.execSQL(sBuilder.toString());
		// 行为信息表
		sBuilder = new StringBuilder();
		sBuilder.append("CREATE TABLE IF NOT EXISTS").append(" ")
				.append(ACTION_TABLE_NAME).append("(").append(_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(USER_ID)
				.append(" TEXT").append(",").append(USERNAME).append(" TEXT")
				.append(",").append(DATE).append(" TEXT").append(",")
				.append(CLASS_NAME).append(" TEXT").append(",")
				.append(METHOD_NAME).append(" TEXT").append(",").append(PARAMS)
				.append(" TEXT").append(",").append(MESSAGE).append(" TEXT")
				.append(")");
		db.execSQL(sBuilder.toString());
	}

	/**
	 * Empty, so raising VERSION would change no tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
