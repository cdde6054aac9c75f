package com.velravik.sdk.database.xutils.exception;

/**
 * A database call failed; the cause holds the SQLite error when there is one.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
