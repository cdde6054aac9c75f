/*
 * Value object for one error message: a code number, a category from CodeType and a language tag
 * identify it, and codeString holds its text. ErrorCodePortDb maps it to database rows and back.
 * The parser chain fills in codeString and caches the object under the same three keys.
 */
package com.velravik.sdk.errorcode.db;

public class ErrorCode {

    public ErrorCode() {

    }

    /**
     * Copies all four fields, so the copy equals the source and also carries its text.
     */
    public ErrorCode(ErrorCode errorCode) {
        setLanguageType(errorCode.getLanguageType());
        setCodeNum(errorCode.getCodeNum());
        setCodeType(errorCode.getCodeType());
        setCodeString(errorCode.getCodeString());
    }

    /**
     * typeId is the value written to the database column; typeName is what toString and the log
     * lines show.
     */
    public enum CodeType {
        SDK(1, "sdk"),
        PLATFORM(2, "platform"),
        DEVICE(3, "com.velravik.sdk.device"),
        OTHER(4, "other");

        public int typeId;
        public String typeName;

        CodeType(int type, String name) {
            this.typeId = type;
            this.typeName = name;
        }

        public int getInt() {
            return typeId;
        }

        public String getString() {
            return typeName;
        }

        @Override
        public String toString() {
            return typeName;
        }
    }

    public String languageType;
    public int codeNum;
    public CodeType codeType;
    public String codeString;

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

    public CodeType getCodeType() {
        return codeType;
    }

    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }

    public String getCodeString() {
        return codeString;
    }

    public void setCodeString(String codeString) {
        this.codeString = codeString;
    }

    /**
     * Identity is codeNum, codeType and languageType, and codeString is ignored, matching
     * hashCode. Only objects whose class is exactly ErrorCode can be equal, and a null
     * languageType throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        final Class<?> objCls = obj.getClass();
        if (ErrorCode.class != objCls) return false;

        final ErrorCode errorCode = (ErrorCode) obj;

        return this.codeNum == errorCode.getCodeNum()
                && this.codeType == errorCode.getCodeType()
                && this.languageType.equals(errorCode.getLanguageType());
    }

    @Override
    public int hashCode() {
        // Example: code 5, SDK (id 1), language "en" gives 31*5 = 155, plus 17*1 = 172, plus
        // "en".hashCode() 3241, for 3413. A null codeType or languageType throws.
        int result = 31 * this.codeNum;

        result += 17 * this.codeType.getInt();

        result += this.languageType.hashCode();

        return result;
    }
}
