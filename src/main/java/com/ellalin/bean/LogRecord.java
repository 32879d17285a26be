/*
 * Holds one stored log line. It carries the row id, the user, the date, the message, and the
 * class, method and parameters the line came from, all set once through the constructor.
 */
package com.ellalin.bean;

/**
 * One stored log line.
 */
public class LogRecord {
    private int _id;
    private String userID;
    private String username;
    private String date;
    private String message;
    private String className;
    private String methodName;
    private String params;

    public LogRecord(int _id, String userID, String username, String date, String message, String className,
                     String methodName, String params) {
        this._id = _id;
        this.userID = userID;
        this.username = username;
        this.date = date;
        this.message = message;
        this.className = className;
        this.methodName = methodName;
        this.params = params;
    }
}
