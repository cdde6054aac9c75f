/*
 * Stores error-code text in a local SQLite table through the database that DbService provides, and
 * looks it up again. One shared instance is created by the first getInstance call after init has
 * supplied a context. Its table creation is attempted before the instance is published. Writes
 * convert ErrorCode to ErrorCodeBean, and queries and deletes match on code number, type id and
 * language. Every data method is synchronized on the instance, and database errors are printed and
 * swallowed, not thrown.
 */
package com.velravik.sdk.errorcode.db;

import android.content.Context;

import com.velravik.sdk.database.DbService;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.sqlite.WhereBuilder;

import java.util.List;

public class ErrorCodePortDb extends DbService {

    public ErrorCodePortDb(Context context) {
        super(context);
    }

    /**
     * Volatile so that the double-checked getInstance never sees a half-built instance.
     */
    public static volatile ErrorCodePortDb mErrorCodePortDb;

    /**
     * Set by init; it must be set before the first getInstance.
     */
    public static Context sContext;

    private void createDB() {
        try {
            getDb().createTableIfNotExist(ErrorCodeBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void init(Context cxt) {
        sContext = cxt;
    }

    /**
     * Throws IllegalStateException until init has been called. Once an instance exists, later init
     * calls do not change its context.
     */
    public static final ErrorCodePortDb getInstance() {
        if (mErrorCodePortDb == null) {
            if (sContext == null) {
                throw new IllegalStateException("ErrorCodePortDb should call method init() first");
            }

            synchronized (ErrorCodePortDb.class) {
                if (mErrorCodePortDb == null) {
                    ErrorCodePortDb db = new ErrorCodePortDb(sContext);
                    // The table is created before the assignment, so other threads see the
                    // instance only after creation has been tried.
                    db.createDB();
                    mErrorCodePortDb = db;
                }
            }
        }
        return mErrorCodePortDb;
    }

    public synchronized void addItem(ErrorCode errorCode) {
        ErrorCodeBean codeBean = new ErrorCodeBean();
        codeBean.setCodeNum(errorCode.getCodeNum());
        codeBean.setCodeString(errorCode.getCodeString());
        codeBean.setCodeType(errorCode.getCodeType().getInt());
        codeBean.setLanguageType(errorCode.getLanguageType());

        try {
            getDb().save(codeBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void addItems(List<ErrorCode> list) {
        // Each item is saved on its own. A failed save is printed and the loop goes on, so some
        // items may be stored and others not. A null codeType throws and ends the loop.
        for (ErrorCode errorCode : list) {
            ErrorCodeBean codeBean = new ErrorCodeBean();
            codeBean.setCodeNum(errorCode.getCodeNum());
            codeBean.setCodeString(errorCode.getCodeString());
            codeBean.setCodeType(errorCode.getCodeType().getInt());
            codeBean.setLanguageType(errorCode.getLanguageType());

            try {
                getDb().save(codeBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized String queryErrorCode(ErrorCode errorCode) {
        List<ErrorCodeBean> list = null;
        try {
            list = getDb().findAll(
                    Selector.from(ErrorCodeBean.class).where(ErrorCodeBean.CODE_NUM, "=", errorCode.getCodeNum())
                            .and(ErrorCodeBean.CODE_TYPE, "=", errorCode.getCodeType().getInt())
                            .and(ErrorCodeBean.LANGUAGE_TYPE, "=", errorCode.getLanguageType()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed query leaves list null and is treated like no match.
        if (list == null || list.size() == 0) {
            // 三条件未查询到
            return null;
        } else if (list.size() > 1) {
            // 三条件查询重复
            deleteType(errorCode);
            return null;
        } else {
            // 查询到
            return list.get(0).getCodeString();
        }
    }

    public synchronized void deleteItem(ErrorCode errorCode) {
        try {
            getDb().delete(ErrorCodeBean.class,
                    WhereBuilder.b().expr(ErrorCodeBean.CODE_NUM, "=", errorCode.getCodeNum())
                            .and(ErrorCodeBean.CODE_TYPE, "=", errorCode.getCodeType().getInt())
                            .and(ErrorCodeBean.LANGUAGE_TYPE, "=", errorCode.getLanguageType())
            );
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all codes of one type and language, whatever their codeNum.
     */
    public synchronized void deleteType(ErrorCode errorCode) {
        try {
            getDb().delete(ErrorCodeBean.class,
                    WhereBuilder.b().expr(ErrorCodeBean.CODE_TYPE, "=", errorCode.getCodeType().getInt())
                            .and(ErrorCodeBean.LANGUAGE_TYPE, "=", errorCode.getLanguageType())
            );
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
