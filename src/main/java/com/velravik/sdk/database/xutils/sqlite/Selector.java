package com.velravik.sdk.database.xutils.sqlite;

/**
 * Rows of one entity class that meet the conditions.
 */
public class Selector {
    public final Class<?> entityType;
    public final WhereBuilder whereBuilder = WhereBuilder.b();

    protected Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder.expr(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
