/*
 * Reads and writes log rows in three tables of the database opened through DBHelper. The verbose,
 * exception and action methods each pass their table-name constant to four shared methods: insert
 * one row, delete all rows, read all rows, or read rows matching a day. Each call asks the helper
 * for a database. Reads map each row's columns by name into a LogRecord. On insert, the config's
 * parameter array is flattened into one comma-joined string.
 */
package com.ellalin.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellalin.bean.LogConfig;
import com.ellalin.bean.LogRecord;
import com.ellalin.db.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日志数据访问接口
 */
public class LogDao {
	/**
	 * Created only in the Context constructor and used by every operation to get a readable or
	 * writable database.
	 */
	private DBHelper mDbHelper;

	/**
	 * Throws if called, so a LogDao can only be built through the constructor that takes a
	 * Context.
	 */
	@SuppressWarnings("unused")
	private LogDao() {
		// 构造函数私有化
		throw new AssertionError();
	}

	/**
	 * Uses the helper's fixed database name and version. The tables are created the first time a
	 * database is actually opened.
	 */
	public LogDao(Context context) {
		mDbHelper = new DBHelper(context);
	}
	
	/**
	 * Writes to the table for all log levels. The exception and action variants below differ only
	 * in the table constant they pass.
	 */
	public boolean insertLogRecord(String userID, String username, String date,
			String message, LogConfig config) throws Exception {

		return insertRecord(DBHelper.VERBOSE_TABLE_NAME, userID, username, date, message, config);
	}
	
	public boolean deleteAllLogRecord() throws Exception{
		return deleteRecord(DBHelper.VERBOSE_TABLE_NAME); 
	}
	
	public List<LogRecord> getAllLogRecord() throws Exception {

		return getAllRecord(DBHelper.VERBOSE_TABLE_NAME);
	}

	/**
	 * Matches only on the day part of the given Date, as explained in getRecordsByDate.
	 */
	public List<LogRecord> getLogRecordsByDate(Date date) throws Exception {
		return getRecordsByDate(DBHelper.VERBOSE_TABLE_NAME, date);
	}
	
	public boolean insertExceptionRecord(String userID, String username, String date,
			String message, LogConfig config) throws Exception {

		return insertRecord(DBHelper.EXCEPTION_TABLE_NAME, userID, username, date, message, config);
	}
	
	public boolean deleteAllExceptionRecord() throws Exception {
		return deleteRecord(DBHelper.EXCEPTION_TABLE_NAME);
	}
	
	public List<LogRecord> getAllExceptionRecord() throws Exception {
		return getAllRecord(DBHelper.EXCEPTION_TABLE_NAME);
	}

	
	public List<LogRecord> getExceptionRecordsByDate(Date date) throws Exception {
		return getRecordsByDate(DBHelper.EXCEPTION_TABLE_NAME, date);
	}
	
	public boolean insertActionRecord(String userID, String username, String date,
			String message, LogConfig config) throws Exception {

		return insertRecord(DBHelper.ACTION_TABLE_NAME, userID, username, date, message, config);
	}
	
	public boolean deleteAllActionRecord() throws Exception {
		return deleteRecord(DBHelper.ACTION_TABLE_NAME);
	}
	
	public List<LogRecord> getAllActionRecord() throws Exception {
		return getAllRecord(DBHelper.ACTION_TABLE_NAME);
	}

	
	public List<LogRecord> getActionRecordsByDate(Date date) throws Exception {
		return getRecordsByDate(DBHelper.ACTION_TABLE_NAME, date);
	}

	/**
	 * Stores the arguments plus the config's class name, method name and joined parameters. config
	 * and its parameter array must be non-null, because arr2String reads the array's length.
	 */
	public boolean insertRecord(String tableName, String userID, String username, String date,
			String message, LogConfig config) throws Exception {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DBHelper.USER_ID, userID);
		values.put(DBHelper.DATE, date);
		values.put(DBHelper.USERNAME, username);
		values.put(DBHelper.MESSAGE, message);
		values.put(DBHelper.CLASS_NAME, config.getClassName());
		values.put(DBHelper.METHOD_NAME,config.getMethodName() );
		values.put(DBHelper.PARAMS, arr2String(config.getParam()));
		// 插入ContentValues 的数据
		long rowId = db.insert(tableName, null, values);
		// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so any other
		// row id means success.
		if (rowId != -1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A null where clause deletes every row. The result is true only if at least one row was
	 * removed, so clearing an already empty table returns false.
	 */
	public boolean deleteRecord(String tableName) throws Exception {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int rowsAffected = db.delete(tableName, null, null);
		if (rowsAffected > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public List<LogRecord> getAllRecord(String tableName) throws Exception {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// All-null arguments select every column and every row, with no ordering requested.
		Cursor cursor = db.query(tableName, null,null, null,
				null, null, null);
		// When the cursor is non-null, an empty table still yields an empty list rather than null.
		List<LogRecord> list = null;
		if (cursor != null) {
			list = new ArrayList<LogRecord>();
			while (cursor.moveToNext()) {
				// Column indices are looked up by name, so the order of columns in the table does
				// not matter here.
				int _id = cursor.getInt(cursor.getColumnIndex(DBHelper._ID));
				String userID = cursor.getString(cursor
						.getColumnIndex(DBHelper.USER_ID));
				String date = cursor.getString(cursor
						.getColumnIndex(DBHelper.DATE));
				String message = cursor.getString(cursor
						.getColumnIndex(DBHelper.MESSAGE));
				String username = cursor.getString(cursor
						.getColumnIndex(DBHelper.USERNAME));
				String className = cursor.getString(cursor
						.getColumnIndex(DBHelper.CLASS_NAME));
				String methodName = cursor.getString(cursor
						.getColumnIndex(DBHelper.METHOD_NAME));
				String params = cursor.getString(cursor
						.getColumnIndex(DBHelper.PARAMS));
				LogRecord record = new LogRecord(_id, userID, username, date, message, className, methodName, params);
				list.add(record);
			}
		}
		cursor.close();
		return list;
	}

	@SuppressLint("SimpleDateFormat")
	public List<LogRecord> getRecordsByDate(String tableName, Date date) throws Exception {
		// Formats the day as year-month-day with dashes, which is the text searched for within the
		// stored date column.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = simpleDate.format(date);
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		//模糊查询
		Cursor cursor = db.rawQuery("SELECT * FROM " + tableName+ " WHERE date LIKE '%" + dateString +"%'", null);
		List<LogRecord> list = null;
		if (cursor != null) {
			list = new ArrayList<LogRecord>();
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex(DBHelper._ID));
				String userID = cursor.getString(cursor
						.getColumnIndex(DBHelper.USER_ID));
				// Keeps the full stored text, which may hold more than the day used for matching.
				String datetime = cursor.getString(cursor
						.getColumnIndex(DBHelper.DATE));
				String message = cursor.getString(cursor
						.getColumnIndex(DBHelper.MESSAGE));
				String username = cursor.getString(cursor
						.getColumnIndex(DBHelper.USERNAME));
				String className = cursor.getString(cursor
						.getColumnIndex(DBHelper.CLASS_NAME));
				String methodName = cursor.getString(cursor
						.getColumnIndex(DBHelper.METHOD_NAME));
				String params = cursor.getString(cursor
						.getColumnIndex(DBHelper.PARAMS));
				LogRecord record = new LogRecord(_id, userID, username, datetime, message, className, methodName, params);
				list.add(record);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Joins the elements with commas and no trailing comma. For example, {"a","b","c"} becomes
	 * "a,b,c", {"x"} becomes "x", and an empty array gives "".
	 */
	private String arr2String(String[] arr){
		StringBuilder sBuilder = new StringBuilder();
		for(int i=0;i<arr.length;i++){
			// Only the last element is appended without a following comma.
			if(i == arr.length-1){
				sBuilder.append(arr[i]);
			}else{
				sBuilder.append(arr[i]+",");
			}
		}
		return sBuilder.toString();
	}
}
