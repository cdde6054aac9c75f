package com.velravik.sdk.database.xutils.table;

import java.util.HashMap;
import java.util.Map;

/**
 * One result row as column name to text value.
 */
public class DbModel {
    public final Map<String, String> dataMap = new HashMap<>();

    public void add(String columnName, String value) {
        dataMap.put(columnName, value);
    }

    /**
     * Throws NumberFormatException when the column is absent, null or not a number.
     */
    public int getInt(String columnName) {
        return Integer.parseInt(dataMap.get(columnName));
    }
}
