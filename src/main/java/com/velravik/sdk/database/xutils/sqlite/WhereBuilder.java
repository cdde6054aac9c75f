package com.velravik.sdk.database.xutils.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * WHERE clause of column conditions joined by AND. Each value goes in as a "?" parameter; an empty
 * builder matches every row.
 */
public class WhereBuilder {
    public final StringBuilder clause = new StringBuilder();
    public final List<String> args = new ArrayList<>();

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().expr(columnName, op, value);
    }

    /**
     * Adds "column op ?" with the value as parameter. A null value with "=" becomes IS NULL, and
     * with "!=" or "<>" IS NOT NULL.
     */
    public WhereBuilder expr(String columnName, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append('"').append(columnName).append('"');
        if (value == null) {
            String trimmedOp = op.trim();
            if ("=".equals(trimmedOp) || "==".equals(trimmedOp)) {
                clause.append(" IS NULL");
            } else if ("!=".equals(trimmedOp) || "<>".equals(trimmedOp)) {
                clause.append(" IS NOT NULL");
            } else {
                clause.append(' ').append(op).append(" NULL");
            }
        } else {
            clause.append(' ').append(op).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return expr(columnName, op, value);
    }

    /**
     * The clause without "WHERE", or null when there is no condition.
     */
    public String getClause() {
        return clause.length() > 0 ? clause.toString() : null;
    }

    public String[] getArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    /**
     * Values as stored: a boolean as 1 or 0, a date as epoch milliseconds.
     */
    public static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return value.toString();
    }
}
