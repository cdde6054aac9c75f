package com.velravik.sdk.database.xutils.sqlite;

/**
 * Chosen columns of the rows of one entity class that meet the conditions; read as DbModel.
 */
public class DbModelSelector {
    public final Selector selector;
    public String[] columnNames;

    protected DbModelSelector(Class<?> entityType) {
        selector = Selector.from(entityType);
    }

    public static DbModelSelector from(Class<?> entityType) {
        return new DbModelSelector(entityType);
    }

    /**
     * Columns to read; with none given, all are read.
     */
    public DbModelSelector select(String... columnNames) {
        this.columnNames = columnNames;
        return this;
    }

    public DbModelSelector where(String columnName, String op, Object value) {
        selector.where(columnName, op, value);
        return this;
    }

    public DbModelSelector and(String columnName, String op, Object value) {
        selector.and(columnName, op, value);
        return this;
    }

    public Selector getSelector() {
        return selector;
    }

    public String[] getColumnNames() {
        return columnNames;
    }
}
