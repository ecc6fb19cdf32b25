// Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: a working replacement written
// from this app's calls. A small object store on SQLite: one table per entity class (its full name with dots as
// underscores), one column per plain field (String, numbers, boolean), keyed on the field named "id".
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext();
        String path = app.getDatabasePath(DB_NAME).getPath();
        DbUtils dbUtils = INSTANCES.get(path);
        if (dbUtils == null || !dbUtils.db.isOpen()) {
            dbUtils = new DbUtils(app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, dbUtils);
        }
        return dbUtils;
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            save(entity);
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            db.beginTransaction();
            try {
                for (Object entity : entities) {
                    createTableIfNotExist(entity.getClass());
                    save(entity);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }

    /** every stored row, or null while nothing of this class was ever stored */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        try {
            if (!tableExists(entityType)) {
                return null;
            }
            Cursor cursor = db.query(quote(tableName(entityType)), null, null, null, null, null, "rowid");
            try {
                List<T> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    list.add(read(entityType, cursor));
                }
                return list;
            } finally {
                cursor.close();
            }
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }

    public <T> T findById(Class<T> entityType, Object id) throws DbException {
        try {
            if (id == null || !tableExists(entityType)) {
                return null;
            }
            Cursor cursor = db.query(quote(tableName(entityType)), null, quote(idField(entityType).getName()) + " = ?",
                    new String[]{String.valueOf(id)}, null, null, null);
            try {
                return cursor.moveToFirst() ? read(entityType, cursor) : null;
            } finally {
                cursor.close();
            }
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            if (tableExists(entityType)) {
                db.delete(quote(tableName(entityType)), null, null);
            }
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }

    // ---- mapping ----

    private void save(Object entity) throws DbException {
        Field idField = idField(entity.getClass());
        Object id = get(idField, entity);
        // an int/long id of 0 is given by the database and written back
        boolean autoId = isInteger(idField.getType()) && (id == null || ((Number) id).longValue() == 0);
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (field.equals(idField) && autoId) {
                continue;
            }
            put(values, quote(field.getName()), get(field, entity));
        }
        long rowId = db.insertWithOnConflict(quote(tableName(entity.getClass())), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            throw new DbException("could not store " + entity.getClass().getName());
        }
        if (autoId) {
            Class<?> type = idField.getType();
            set(idField, entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
    }

    private <T> T read(Class<T> entityType, Cursor cursor) throws DbException {
        T entity;
        try {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
        for (Field field : columns(entityType)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else {
                value = cursor.getInt(index) != 0;
            }
            set(field, entity, value);
        }
        return entity;
    }

    private void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (tableExists(entityType)) {
            return;
        }
        Field idField = idField(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(entityType))).append(" (");
        boolean first = true;
        for (Field field : columns(entityType)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(field.getName())).append(' ');
            if (field.equals(idField)) {
                sql.append(isInteger(field.getType()) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : columnType(field.getType()) + " PRIMARY KEY");
            } else {
                sql.append(columnType(field.getType()));
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        tables.add(tableName(entityType));
    }

    private boolean tableExists(Class<?> entityType) {
        String name = tableName(entityType);
        if (tables.contains(name)) {
            return true;
        }
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name});
        try {
            if (cursor.moveToFirst()) {
                tables.add(name);
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** non-static, non-transient fields of a storable type, the class's own and its superclasses' */
    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> entityType) throws DbException {
        for (Field field : columns(entityType)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        throw new DbException(entityType.getName() + " has no id field");
    }

    /**
     * This stub maps only String, int, long, float, double, their boxed forms and boolean to a
     * column. Other field types, such as short, byte[] or java.util.Date, are left out of the
     * table without any error. xUtils 2 stores those types through its column converters.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (isInteger(type) || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else {
            values.put(key, (Boolean) value ? 1 : 0);
        }
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) throws DbException {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }
}
