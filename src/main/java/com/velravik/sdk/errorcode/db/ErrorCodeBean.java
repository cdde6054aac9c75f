/*
 * Row form of ErrorCode, mapped by the xutils annotations to the error_code table. ErrorCodePortDb
 * reuses the column name constants to build its where clauses, so renaming one changes both the
 * schema and every query on that column.
 */
package com.velravik.sdk.errorcode.db;

import com.velravik.sdk.database.xutils.annotation.Column;
import com.velravik.sdk.database.xutils.annotation.Id;
import com.velravik.sdk.database.xutils.annotation.Table;

@Table(name = ErrorCodeBean.TABLE_NAME)
public class ErrorCodeBean {

    public static final String TABLE_NAME = "error_code";

    public static final String LANGUAGE_TYPE = "languageType";
    public static final String CODE_NUM = "codeNum";
    public static final String CODE_TYPE = "codeType";
    public static final String CODE_STRING = "codeString";

    /**
     * Row key. These annotations do not make the lookup triple unique, so a lookup can match
     * several rows.
     */
    @Id
    public int id;

    @Column(column = LANGUAGE_TYPE)
    public String languageType;

    @Column(column = CODE_NUM)
    public int codeNum;

    /**
     * Holds CodeType.getInt() rather than the enum, so the values are 1 to 4.
     */
    @Column(column = CODE_TYPE)
    public int codeType;

    @Column(column = CODE_STRING)
    public String codeString;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public int getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(int codeNum) {
        this.codeNum = codeNum;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getCodeString() {
        return codeString;
    }

    public void setCodeString(String codeString) {
        this.codeString = codeString;
    }
}
