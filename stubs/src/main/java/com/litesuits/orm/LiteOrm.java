/*
 * Replacement of LiteOrm (com.litesuits.orm), which no registry serves: the members the app calls,
 * over Android's SQLite. An entity's table is named by @Table (else its class name); each instance
 * field that is not static or transient is a column (named by @Column, else the field's name).
 * Strings, numbers and booleans are stored as they are, anything else as Gson JSON. The key is the
 * @PrimaryKey field (else a field named "id"): update and delete find a row by it, save replaces it.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LiteOrm {

    private static final Gson GSON = new Gson();

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> created = new HashSet<>();

    private LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /** Inserts the entity, or replaces the row with its key. */
    public synchronized long save(Object entity) {
        return insert(entity, ConflictAlgorithm.Replace);
    }

    public synchronized int save(Collection<?> entities) {
        int n = 0;
        for (Object entity : entities) {
            if (save(entity) != -1) {
                n++;
            }
        }
        return n;
    }

    public synchronized long insert(Object entity) {
        return insert(entity, ConflictAlgorithm.None);
    }

    public synchronized long insert(Object entity, ConflictAlgorithm conflict) {
        Mapping m = table(entity.getClass());
        ContentValues values = m.values(entity);
        if (m.key != null && m.autoKey && ((Number) get(m.key, entity)).longValue() == 0) {
            values.remove(m.keyColumn);
        }
        long id = db().insertWithOnConflict(m.table, null, values, conflictCode(conflict));
        if (id != -1 && m.key != null && m.autoKey && ((Number) get(m.key, entity)).longValue() == 0) {
            set(m.key, entity, m.key.getType() == int.class || m.key.getType() == Integer.class ? (Object) (int) id : (Object) id);
        }
        return id;
    }

    /** Updates the row with the entity's key. */
    public synchronized int update(Object entity) {
        return update(entity, ConflictAlgorithm.None);
    }

    public synchronized int update(Object entity, ConflictAlgorithm conflict) {
        Mapping m = table(entity.getClass());
        m.requireKey();
        return db().updateWithOnConflict(m.table, m.values(entity), m.keyColumn + "=?",
                new String[]{String.valueOf(get(m.key, entity))}, conflictCode(conflict));
    }

    public synchronized int update(Collection<?> entities, ConflictAlgorithm conflict) {
        int n = 0;
        for (Object entity : entities) {
            n += update(entity, conflict);
        }
        return n;
    }

    public synchronized <T> ArrayList<T> query(Class<T> clazz) {
        return query(QueryBuilder.create(clazz));
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Mapping m = table(builder.getQueryClass());
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db().query(m.table, null, builder.getWhereClause(), builder.getWhereArgs(),
                null, null, builder.getOrderBy(), builder.getLimit())) {
            while (cursor.moveToNext()) {
                list.add(m.read(builder.getQueryClass(), cursor));
            }
        }
        return list;
    }

    public synchronized <T> T queryById(String id, Class<T> clazz) {
        Mapping m = table(clazz);
        m.requireKey();
        ArrayList<T> list = query(QueryBuilder.create(clazz).whereEquals(m.keyColumn, id));
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> T queryById(long id, Class<T> clazz) {
        return queryById(String.valueOf(id), clazz);
    }

    public synchronized long queryCount(Class<?> clazz) {
        Mapping m = table(clazz);
        try (Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + m.table, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** Deletes the row with the entity's key. */
    public synchronized int delete(Object entity) {
        Mapping m = table(entity.getClass());
        m.requireKey();
        return db().delete(m.table, m.keyColumn + "=?", new String[]{String.valueOf(get(m.key, entity))});
    }

    public synchronized int delete(Collection<?> entities) {
        int n = 0;
        for (Object entity : entities) {
            n += delete(entity);
        }
        return n;
    }

    /** Deletes every row of the class's table. */
    public synchronized int delete(Class<?> clazz) {
        return db().delete(table(clazz).table, null, null);
    }

    public synchronized int deleteAll(Class<?> clazz) {
        return delete(clazz);
    }

    public synchronized int delete(WhereBuilder where) {
        return db().delete(table(where.getTableClass()).table, where.getWhereClause(), where.getWhereArgs());
    }

    public synchronized void close() {
        helper.close();
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private static int conflictCode(ConflictAlgorithm conflict) {
        switch (conflict) {
            case Rollback:
                return SQLiteDatabase.CONFLICT_ROLLBACK;
            case Abort:
                return SQLiteDatabase.CONFLICT_ABORT;
            case Fail:
                return SQLiteDatabase.CONFLICT_FAIL;
            case Ignore:
                return SQLiteDatabase.CONFLICT_IGNORE;
            case Replace:
                return SQLiteDatabase.CONFLICT_REPLACE;
            default:
                return SQLiteDatabase.CONFLICT_NONE;
        }
    }

    /** The class's table, made (or given its missing columns) on first use. */
    private Mapping table(Class<?> clazz) {
        Mapping m = new Mapping(clazz);
        if (created.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(m.table).append(" (");
            boolean first = true;
            for (Map.Entry<String, Field> e : m.columns.entrySet()) {
                sql.append(first ? "" : ", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
                if (e.getValue() == m.key) {
                    sql.append(m.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                first = false;
            }
            db().execSQL(sql.append(')').toString());
            Set<String> have = new HashSet<>();
            try (Cursor cursor = db().rawQuery("PRAGMA table_info(" + m.table + ")", null)) {
                while (cursor.moveToNext()) {
                    have.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            }
            for (Map.Entry<String, Field> e : m.columns.entrySet()) {
                if (!have.contains(e.getKey())) {
                    db().execSQL("ALTER TABLE " + m.table + " ADD COLUMN " + e.getKey() + " " + sqlType(e.getValue().getType()));
                }
            }
        }
        return m;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How one entity class maps to its table. */
    private static class Mapping {
        final String table;
        final Map<String, Field> columns = new LinkedHashMap<>();
        Field key;
        String keyColumn;
        boolean autoKey;

        Mapping(Class<?> clazz) {
            Table t = clazz.getAnnotation(Table.class);
            table = t != null ? t.value() : clazz.getName().replace('.', '_').replace('$', '_');
            Field idField = null;
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    Column col = f.getAnnotation(Column.class);
                    String name = col != null ? col.value() : f.getName();
                    if (columns.containsKey(name)) {
                        continue;
                    }
                    columns.put(name, f);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null && key == null) {
                        key = f;
                        keyColumn = name;
                        autoKey = pk.value() == AssignType.AUTO_INCREMENT;
                    } else if ("id".equals(name) && idField == null) {
                        idField = f;
                    }
                }
            }
            if (key == null && idField != null) {
                key = idField;
                keyColumn = "id";
            }
        }

        void requireKey() {
            if (key == null) {
                throw new IllegalStateException(table + " has no primary key");
            }
        }

        ContentValues values(Object entity) {
            ContentValues v = new ContentValues();
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Object value = get(e.getValue(), entity);
                String name = e.getKey();
                if (value == null) {
                    v.putNull(name);
                } else if (value instanceof String) {
                    v.put(name, (String) value);
                } else if (value instanceof Integer || value instanceof Short) {
                    v.put(name, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    v.put(name, (Long) value);
                } else if (value instanceof Double || value instanceof Float) {
                    v.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    v.put(name, (Boolean) value ? 1 : 0);
                } else {
                    v.put(name, GSON.toJson(value));
                }
            }
            return v;
        }

        <T> T read(Class<T> clazz, Cursor cursor) {
            try {
                java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int i = cursor.getColumnIndex(e.getKey());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Field f = e.getValue();
                    Class<?> type = f.getType();
                    Object value;
                    if (type == String.class) {
                        value = cursor.getString(i);
                    } else if (type == int.class || type == Integer.class) {
                        value = cursor.getInt(i);
                    } else if (type == long.class || type == Long.class) {
                        value = cursor.getLong(i);
                    } else if (type == short.class || type == Short.class) {
                        value = cursor.getShort(i);
                    } else if (type == double.class || type == Double.class) {
                        value = cursor.getDouble(i);
                    } else if (type == float.class || type == Float.class) {
                        value = cursor.getFloat(i);
                    } else if (type == boolean.class || type == Boolean.class) {
                        value = cursor.getInt(i) != 0;
                    } else {
                        value = GSON.fromJson(cursor.getString(i), f.getGenericType());
                    }
                    f.set(entity, value);
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
