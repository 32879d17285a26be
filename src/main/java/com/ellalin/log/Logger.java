/*
 * A static logging facade: each public writer builds a LogConfig from explicit class and method
 * names or from a caller stack frame, plus the simple names of the given classes, and passes it
 * with a Level to log. log prints to logcat when console output is on, then stamps the current
 * time and hands the record to LogDao. ERROR records are stored whenever a config exists, while
 * VERBOSE and INFO records are stored only when their config is found in the matching registered
 * list. init must run before any database call, and the query and delete methods pass straight
 * through to the same LogDao.
 */
package com.ellalin.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ellalin.bean.LogConfig;
import com.ellalin.bean.LogRecord;
import com.ellalin.dao.LogDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 默认异常时写入数据库<br>
 * 默认可以控制台输出<br>
 * 默认自动写入与自动输出未设置一律false
 */
public class Logger {
    /**
     * Only read and written through getGLOBAL and setGLOBAL; log2Console uses its own fixed tags
     * instead.
     */
    private static String GLOBAL_TAG = "HBB";
    /**
     * User ID and name start empty and are stamped onto every console line and database insert
     * made after they are set, from any thread, because they are static.
     */
    private static String mUserID = "";
    private static String mUsername = "";

    /**
     * Whitelist for VERBOSE records; when it is null or empty, no VERBOSE record is written to the
     * database.
     */
    private static List<LogConfig> mLogConfigs; // 日志
    /**
     * Whitelist for INFO records, with the same null or empty behaviour as mLogConfigs.
     */
    private static List<LogConfig> mActionLogConfigs; // 行为日志
    /**
     * Stays null until init runs; a database write before that throws inside log and comes back as
     * false, while the query and delete methods throw to the caller.
     */
    private static LogDao mLogDao;

    /**
     * Shared by all writers; it is created lazily by getDateFormatter or replaced by
     * setDateFormatter.
     */
    private static SimpleDateFormat formatter;
    private static boolean isConsoleEnable = true;

    /**
     * Must be called before any record is stored or queried.
     */
    public static void init(Context ctx) {
    	mLogDao = new LogDao(ctx);
    }
    
    public static void setUsername(String mUsername) {
        Logger.mUsername = mUsername;
    }

    public static String getUsername() {
        return mUsername;
    }

    public static void setUserID(String mUserID) {
        Logger.mUserID = mUserID;
    }

    public static String getUserID() {
        return mUserID;
    }
    
    public static String getGLOBAL() {
        return GLOBAL_TAG;
    }

    public static void setGLOBAL(String GLOBAL) {
        Logger.GLOBAL_TAG = GLOBAL;
    }

    public static void setLogConfig(List<LogConfig> logConfigs) {
        Logger.mLogConfigs = logConfigs;
    }

    public static List<LogConfig> getLogConfig() {
        return mLogConfigs;
    }

    public static List<LogConfig> getActionLogConfigs() {
        return mActionLogConfigs;
    }

    public static void setActionLogConfigs(List<LogConfig> actionLogConfigs) {
        Logger.mActionLogConfigs = actionLogConfigs;
    }

    public static boolean isConsoleEnable() {
        return isConsoleEnable;
    }

    public static void setConsoleEnable(boolean isConsoleEnable) {
        Logger.isConsoleEnable = isConsoleEnable;
    }

    /**
     * A null or empty pattern falls back to the default; a malformed pattern makes
     * SimpleDateFormat throw IllegalArgumentException here.
     */
    @SuppressLint("SimpleDateFormat")
    public static void setDateFormatter(String format) {
        if (TextUtils.isEmpty(format)) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat(format);
        }
    }

    @SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat getDateFormatter() {
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return formatter;
    }

    /**
     * getLevel exposes the number, but routing in autoWrite, log2DB and log2Console switches on
     * the constant itself.
     */
    public enum Level {
        VERBOSE(2, "V"), INFO(3, "I"), ERROR(4, "E");

        int level;
        String levelString;

        Level(int level, String levelString) {
            this.level = level;
            this.levelString = levelString;
        }

        public int getLevel() {
            return level;
        }

        public String getStr() {
            return levelString;
        }
    }

    /**
     * Only VERBOSE and INFO are filtered by a whitelist; ERROR and a null config both end up
     * returning false.
     */
    private static boolean autoWrite(Level level, LogConfig config) {
        if (config == null) {
            return false;
        } else {
            switch (level) {
                case VERBOSE: // 日志
                    return isConfigContained(config);
                case INFO: // 行为日志
                    return isActionConfigContained(config);
                default:
            }
        }
        return false;
    }

    /**
     * Console output happens first and does not depend on the config; any exception from
     * formatting the time or from the DAO is printed and turned into false, so callers only see
     * the boolean.
     */
    private static boolean log(Level level, String msg, LogConfig config) {
        if (isConsoleEnable)
            log2Console(level, msg);

        boolean success = false;
        try {
            String time;
            // SimpleDateFormat is not thread-safe, so calls to format are serialized on the class
            // lock.
            synchronized (Logger.class) {
                time = getDateFormatter().format(new Date());
            }
            success = log2DB(level, time, msg, config);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private static boolean log2DB(Level level, String time, String msg, LogConfig config)
            throws Exception {
        // A null config stores nothing and returns false.
        if (config != null) {
            switch (level) {
                case VERBOSE: {
                    if (autoWrite(level, config)) {
                        return mLogDao.insertLogRecord(mUserID, mUsername, time, msg, config);
                    }
                }
                    break;
                // Exceptions skip the whitelist check and are inserted whenever a config exists.
                case ERROR: {
                    return mLogDao.insertExceptionRecord(mUserID, mUsername, time, msg, config);
                }
                case INFO: {
                    if (autoWrite(level, config)) {
                        return mLogDao.insertActionRecord(mUserID, mUsername, time, msg, config);
                    }
                }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Each line joins the user ID, the name and the message; for ID "7" and name "guest", the
     * message "disk full" prints as "7\t guest\tdisk full".
     */
    private static void log2Console(Level level, String message) {
        switch (level) {
            case VERBOSE:
                Log.v("LogAction", mUserID + "\t " + mUsername + "\t" + message);
                break;
            case INFO:
                Log.i("UserAcion", mUserID + "\t " + mUsername + "\t" + message);
                break;
            case ERROR:
                Log.e("Exception", mUserID + "\t " + mUsername + "\t" + message);
                break;
            default:
                break;
        }
    }

    // 异常日志
    private static boolean error(String msg, LogConfig config) {
        return log(Level.ERROR, msg, config);
    }
    
    
	/**
	 * The frame comes from stack2ConfigException. e.getMessage() may be null, and the console then
	 * shows "null".
	 */
	@SafeVarargs
	public static boolean writeExceptionUnit(Exception e, Class<?>... clazz) {
        LogConfig config = stack2ConfigException(clazz);

        return error(e.getMessage(), config);
    }
	
	public static boolean writeExceptionUnit(String str, Class<?>... clazz) {
		LogConfig config = stack2ConfigException(clazz);
        return error(str, config);
	}
	
	/**
	 * 更加准确到一个功能一个Exception路径，这样可以根据模块去搜索
	 */
	public static boolean writeExceptionUnit(String str, String className, String methodName, Class<?>... clazz) {
		 // Passing the class and method names explicitly avoids stack inspection, so the record
		 // does not depend on call depth.
		 String[] keys = clazz2Arr(clazz);

		 return error(str, new LogConfig(className, methodName, keys));
	}

	/**
	 * Keys are simple names only, so classes named Foo in two different packages give the same
	 * key.
	 */
	private static String[] clazz2Arr(Class<?>... clazz) {
		String[] keys = new String[clazz.length];

        for (int i = 0; i < clazz.length; i++) {
            keys[i] = clazz[i].getSimpleName();
        }
        
		return keys;
	}
	
	/**
	 * Calls stack2Config directly, at the same depth as the other stack-based writers, so the same
	 * caller frame is picked.
	 */
	public static boolean writeException(String str, Class<?>... clazz) {
		return error(str, stack2Config(clazz));
	}
	
	public static boolean writeException(Exception e, Class<?>... clazz) {
        LogConfig config = stack2Config(clazz);
        return error(e.getMessage(), config);
    }
	
	// 行为日志
    private static boolean info(String msg, LogConfig config) {
        return log(Level.INFO, msg, config);
    }
    
    /**
     * Printed to the console regardless, but stored only when the caller's config is in
     * mActionLogConfigs.
     */
    public static boolean autoWriteUserBehaviour(String msg, Class<?>... clazz) {
        return info(msg, stack2Config(clazz));
    }
    
    public static boolean autoWriteUserBehaviour(String msg, String className, String methodName, Class<?>... clazz) {
        return info(msg, new LogConfig(className, methodName, clazz2Arr(clazz)));
    }

    // 基本日志
    private static boolean verbose(String msg, LogConfig config) {
        return log(Level.VERBOSE, msg, config);
    }

    /**
     * Printed to the console regardless, but stored only when the caller's config is in
     * mLogConfigs.
     */
    @SafeVarargs
    public static boolean autoWriteLog(String msg, Class<?>... clazz) {
        return verbose(msg, stack2Config(clazz));
    }
    
    public static boolean autoWriteLog(String msg, String className, String methodName, Class<?>... clazz) {
        return verbose(msg, new LogConfig(className, methodName, clazz2Arr(clazz)));
    }
    
    /**
     * This and the following query and delete methods delegate straight to LogDao and propagate
     * its exceptions.
     */
    public static List<LogRecord> getAllExceptionRecord() throws Exception {
        return mLogDao.getAllExceptionRecord();
    }

    public static List<LogRecord> getExceptionRecordsbyDate(Date date) throws Exception {
        return mLogDao.getExceptionRecordsByDate(date);
    }

    public static boolean delAllExceptionRecord() throws Exception {
        return mLogDao.deleteAllExceptionRecord();
    }

    public static List<LogRecord> getAllActionRecord() throws Exception {
        return mLogDao.getAllActionRecord();
    }

    public static List<LogRecord> getActionRecordsbyDate(Date date) throws Exception {
        return mLogDao.getActionRecordsByDate(date);
    }

    public static boolean delAllActionRecord() throws Exception {
        return mLogDao.deleteAllActionRecord();
    }

    public static boolean delAllLogRecord() throws Exception {
        return mLogDao.deleteAllLogRecord();
    }

    public static List<LogRecord> getAllLogRecord() throws Exception {
        return mLogDao.getAllLogRecord();
    }

    public static List<LogRecord> getLogRecordsbyDate(Date date) throws Exception {
        return mLogDao.getLogRecordsByDate(date);
    }
    
    // Builds the config from a fixed stack frame, so the call depth of the public methods matters
    private static LogConfig stack2Config(Class<?>... clazz) {
    	// The fixed index picks the intended frame only while each public writer calls this method
    	// directly, with no helper in between.
    	StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
    	String[] keys = new String[clazz.length];
    	
        for (int i = 0; i < clazz.length; i++) {
            keys[i] = clazz[i].getSimpleName();
        }
        String className = ste.getClassName();
        String methodName = ste.getMethodName();
        
        return new LogConfig(className, methodName, keys);
    }
    
    private static LogConfig stack2ConfigException(Class<?>... clazz) {
    	String[] keys = new String[clazz.length];
    	
        for (int i = 0; i < clazz.length; i++) {
            keys[i] = clazz[i].getSimpleName();
        }
        
    	
		// This reads one frame further out than stack2Config does, while writeExceptionUnit also
		// calls it directly, so it names the frame one call above the one stack2Config would pick.
		StackTraceElement ste = Thread.currentThread().getStackTrace()[5];
    	
        String className = ste.getClassName();
        String methodName = ste.getMethodName();
        
        return new LogConfig(className, methodName, keys);
    }

	
    /**
     * A match depends on LogConfig's equals; a null or empty list gives false.
     */
    private static boolean isConfigContained(LogConfig config) {
        if (mLogConfigs != null && mLogConfigs.size() > 0) {
            return mLogConfigs.contains(config);
        }
        return false;
    }

    private static boolean isActionConfigContained(LogConfig config) {
        if (mActionLogConfigs != null && mActionLogConfigs.size() > 0) {
            return mActionLogConfigs.contains(config);
        }
        return false;
    }

}
