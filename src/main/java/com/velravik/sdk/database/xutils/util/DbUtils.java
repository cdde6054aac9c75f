package com.velravik.sdk.database.xutils.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velravik.sdk.database.xutils.annotation.Column;
import com.velravik.sdk.database.xutils.annotation.Id;
import com.velravik.sdk.database.xutils.annotation.Table;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.DbModelSelector;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.sqlite.WhereBuilder;
import com.velravik.sdk.database.xutils.table.DbModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small object store on an app SQLite database. An entity class is a table: its fields of plain
 * types (numbers, boolean, String, byte[], Date) are the columns, named by @Column or by the field,
 * and @Id (or a field "id"/"_id") is the key. Tables are created on the first save. Every value is
 * passed to SQLite as a parameter. One DbUtils is shared per database name.
 */
public class DbUtils {
    public static final String DEFAULT_DB_NAME = "xUtils.db";
    public static final int DEFAULT_DB_VERSION = 1;

    public static final Map<String, DbUtils> daoMap = new HashMap<>();
    public static final Map<Class<?>, TableInfo> tableMap = new ConcurrentHashMap<>();

    /**
     * Called when an existing database has another version than the one asked for.
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public Context context;
    public String dbName;
    public SQLiteDatabase database;

    private DbUtils(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public static DbUtils create(Context context) {
        return create(context, DEFAULT_DB_NAME, DEFAULT_DB_VERSION, null);
    }

    /**
     * Opens (or creates) the database. A new database just takes dbVersion; an existing one of
     * another version is handed to the listener first.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils dao = daoMap.get(dbName);
        if (dao == null) {
            dao = new DbUtils(context.getApplicationContext(), dbName);
            daoMap.put(dbName, dao);
        }
        SQLiteDatabase db = dao.getDatabase();
        int oldVersion = db.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(dao, oldVersion, dbVersion);
            }
            db.setVersion(dbVersion);
        }
        return dao;
    }

    /**
     * The open database; a closed one is opened again.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public void close() {
        synchronized (DbUtils.class) {
            daoMap.remove(dbName);
        }
        synchronized (this) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            database = null;
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            getDatabase().execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.get(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        boolean first = true;
        if (table.id != null) {
            sql.append(quote(table.id.name)).append(table.id.autoIncrement
                    ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + table.id.sqlType + " PRIMARY KEY");
            first = false;
        }
        for (ColumnInfo column : table.columns) {
            if (!first) {
                sql.append(", ");
            }
            sql.append(quote(column.name)).append(' ').append(column.sqlType);
            first = false;
        }
        sql.append(")");
        execNonQuery(sql.toString());
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{TableInfo.get(entityType).name});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts the entity as a new row. A database-numbered key is not written back to it.
     */
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        TableInfo table = TableInfo.get(entity.getClass());
        ContentValues values = table.toValues(entity, null);
        if (table.id != null && !table.id.autoIncrement) {
            table.id.put(values, entity);
        }
        try {
            getDatabase().insertOrThrow(quote(table.name), null, values);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes the named columns (all when none are named) of the entity to the row with its key.
     */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = TableInfo.get(entity.getClass());
        if (table.id == null) {
            throw new DbException("no id in " + entity.getClass().getName());
        }
        update(entity, WhereBuilder.b(table.id.name, "=", table.id.get(entity)), updateColumnNames);
    }

    /**
     * Writes the named columns (all when none are named) of the entity to every row that meets
     * the conditions.
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        TableInfo table = TableInfo.get(entity.getClass());
        try {
            getDatabase().update(quote(table.name), table.toValues(entity, updateColumnNames),
                    whereBuilder.getClause(), whereBuilder.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        try {
            getDatabase().delete(quote(TableInfo.get(entityType).name), whereBuilder.getClause(), whereBuilder.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes the rows the selector finds.
     */
    public void delete(Selector selector) throws DbException {
        delete(selector.getEntityType(), selector.getWhereBuilder());
    }

    /**
     * Null when the table does not exist yet.
     */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /**
     * Null when the table does not exist yet, otherwise the rows found (maybe none).
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, null);
    }

    /**
     * The first row found, or null.
     */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = query(selector, "1");
        return list == null || list.isEmpty() ? null : (T) list.get(0);
    }

    /**
     * Null when the table does not exist yet, otherwise one DbModel per row found.
     */
    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        Selector rows = selector.getSelector();
        if (!tableIsExist(rows.getEntityType())) {
            return null;
        }
        String[] columns = selector.getColumnNames();
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns == null || columns.length == 0) {
            sql.append('*');
        } else {
            for (int i = 0; i < columns.length; i++) {
                sql.append(i > 0 ? ", " : "").append(quote(columns[i]));
            }
        }
        sql.append(" FROM ").append(quote(TableInfo.get(rows.getEntityType()).name));
        appendWhere(sql, rows.getWhereBuilder());
        List<DbModel> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql.toString(), rows.getWhereBuilder().getArgs());
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                result.add(model);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private List<Object> query(Selector selector, String limit) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        TableInfo table = TableInfo.get(selector.getEntityType());
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
        appendWhere(sql, selector.getWhereBuilder());
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        List<Object> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql.toString(), selector.getWhereBuilder().getArgs());
            while (cursor.moveToNext()) {
                result.add(table.fromCursor(cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static void appendWhere(StringBuilder sql, WhereBuilder whereBuilder) {
        if (whereBuilder.getClause() != null) {
            sql.append(" WHERE ").append(whereBuilder.getClause());
        }
    }

    public static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Table name, key and columns of an entity class, found once per class.
     */
    public static class TableInfo {
        public Class<?> entityType;
        public String name;
        public ColumnInfo id;
        public final List<ColumnInfo> columns = new ArrayList<>();

        public static TableInfo get(Class<?> entityType) {
            TableInfo table = tableMap.get(entityType);
            if (table == null) {
                table = new TableInfo(entityType);
                tableMap.put(entityType, table);
            }
            return table;
        }

        private TableInfo(Class<?> entityType) {
            this.entityType = entityType;
            Table tableAnnotation = entityType.getAnnotation(Table.class);
            name = tableAnnotation != null ? tableAnnotation.name() : entityType.getName().replace('.', '_');
            ColumnInfo namedId = null;
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || sqlTypeOf(field.getType()) == null) {
                        continue;
                    }
                    ColumnInfo column = new ColumnInfo(field);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = column;
                    } else if (namedId == null && ("id".equals(column.name) || "_id".equals(column.name))) {
                        namedId = column;
                        columns.add(column);
                    } else {
                        columns.add(column);
                    }
                }
            }
            if (id == null && namedId != null) {
                id = namedId;
                columns.remove(namedId);
            }
            if (id != null) {
                Class<?> type = id.field.getType();
                id.autoIncrement = type == int.class || type == Integer.class || type == long.class || type == Long.class;
            }
        }

        /**
         * Values of the named columns, or of all columns (key aside) when none are named.
         */
        public ContentValues toValues(Object entity, String[] columnNames) throws DbException {
            ContentValues values = new ContentValues();
            for (ColumnInfo column : columns) {
                if (columnNames == null || columnNames.length == 0 || contains(columnNames, column.name)) {
                    column.put(values, entity);
                }
            }
            return values;
        }

        public Object fromCursor(Cursor cursor) throws DbException {
            try {
                Constructor<?> constructor = entityType.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                if (id != null) {
                    id.read(cursor, entity);
                }
                for (ColumnInfo column : columns) {
                    column.read(cursor, entity);
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            }
        }

        private static boolean contains(String[] names, String name) {
            for (String n : names) {
                if (name.equals(n)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * One field stored as a column.
     */
    public static class ColumnInfo {
        public final Field field;
        public final String name;
        public final String sqlType;
        public boolean autoIncrement;

        public ColumnInfo(Field field) {
            this.field = field;
            field.setAccessible(true);
            Column column = field.getAnnotation(Column.class);
            name = column != null ? column.column() : field.getName();
            sqlType = sqlTypeOf(field.getType());
        }

        public Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        public void put(ContentValues values, Object entity) throws DbException {
            Object value = get(entity);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Character) {
                values.put(name, value.toString());
            } else {
                values.put(name, ((Number) value).longValue());
            }
        }

        public void read(Cursor cursor, Object entity) throws DbException {
            int index = cursor.getColumnIndex(name);
            if (index < 0) {
                return;
            }
            Class<?> type = field.getType();
            try {
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == char.class || type == Character.class) {
                    String text = cursor.getString(index);
                    if (text != null && text.length() > 0) {
                        field.set(entity, text.charAt(0));
                    }
                } else if (type == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                } else if (type == Date.class) {
                    field.set(entity, new Date(cursor.getLong(index)));
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    /**
     * Column type of a field type, or null for types that are not stored.
     */
    public static String sqlTypeOf(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }
}
