package com.ctc.itv.yueme.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.melvetra.root.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database. Each stored class has a table (its @Table name) with a column for each
 * of its number, boolean and text fields; an AUTO_INCREMENT @PrimaryKey is filled in on insert.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, "tywg.db", null, 1);
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = getInstance(BaseApplication.getContext()).getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
        boolean first = true;
        for (Field field : fields(type)) {
            sql.append(first ? "" : ", ").append(field.getName());
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null) {
                sql.append(key.value() == AssignType.AUTO_INCREMENT ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            first = false;
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return "[" + (table != null ? table.value() : type.getSimpleName()) + "]";
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> t = field.getType();
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private static Field autoKey(Class<?> type) {
        for (Field field : fields(type)) {
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null && key.value() == AssignType.AUTO_INCREMENT) {
                return field;
            }
        }
        return null;
    }

    /** Inserts the object, or replaces the row that has its key. */
    public static long save(Object o) {
        try {
            Field key = autoKey(o.getClass());
            ContentValues values = new ContentValues();
            for (Field field : fields(o.getClass())) {
                Object value = field.get(o);
                if (field == key && (value == null || ((Number) value).longValue() <= 0)) {
                    continue;
                }
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value != null) {
                    values.put(field.getName(), value.toString());
                }
            }
            long id = db(o.getClass()).insertWithOnConflict(table(o.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (key != null && id > 0) {
                if (key.getType() == int.class || key.getType() == Integer.class) {
                    key.set(o, (int) id);
                } else {
                    key.set(o, id);
                }
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static long insert(Object o) {
        return save(o);
    }

    public static <T> List<T> findAll(Class<T> type) {
        return query(type, null, null, null);
    }

    public static <T> List<T> query(Class<T> type) {
        return findAll(type);
    }

    public static <T> List<T> query(Class<T> type, String where, String[] args) {
        return query(type, where, args, null);
    }

    /** count rows from the start-th. */
    public static <T> List<T> query(Class<T> type, int start, int count) {
        return query(type, null, null, start + "," + count);
    }

    private static <T> List<T> query(Class<T> type, String where, String[] args, String limit) {
        List<T> list = new ArrayList<>();
        Field key = autoKey(type);
        Cursor cursor = db(type).query(table(type), null, where, args, null, null, key != null ? key.getName() : null, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(read(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static <T> T read(Class<T> type, Cursor cursor) {
        try {
            T o = newInstance(type);
            for (Field field : fields(type)) {
                int i = cursor.getColumnIndex(field.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(o, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(o, cursor.getLong(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(o, cursor.getInt(i) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(o, cursor.getDouble(i));
                } else if (t == float.class || t == Float.class) {
                    field.set(o, cursor.getFloat(i));
                } else if (t == String.class) {
                    field.set(o, cursor.getString(i));
                }
            }
            return o;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            try {
                Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                f.setAccessible(true);
                Object unsafe = f.get(null);
                return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
            } catch (Exception e2) {
                throw new IllegalStateException("Cannot make " + type, e2);
            }
        }
    }

    public static long count(Class<?> type) {
        Cursor cursor = db(type).rawQuery("SELECT COUNT(*) FROM " + table(type), null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Deletes the rows whose key runs from the one given up to count rows. */
    public static int trim(Class<?> type, long fromKey, long count, String orderBy) {
        Field key = autoKey(type);
        if (key == null) {
            return 0;
        }
        return db(type).delete(table(type), key.getName() + " IN (SELECT " + key.getName() + " FROM " + table(type)
                + " WHERE " + key.getName() + ">=? ORDER BY " + key.getName() + " LIMIT ?)",
                new String[]{String.valueOf(fromKey), String.valueOf(count)});
    }

    public static void delete(List<?> list) {
        for (Object o : list) {
            delete(o);
        }
    }

    public static void delete(Object o) {
        try {
            Field key = autoKey(o.getClass());
            if (key != null) {
                db(o.getClass()).delete(table(o.getClass()), key.getName() + "=?", new String[]{String.valueOf(key.get(o))});
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void deleteAll(Class<?> type) {
        db(type).delete(table(type), null, null);
    }

    /** Keeps one name per access point MAC. */
    public static void saveNewName(com.ctc.itv.yueme.mvp.model.jsondata.IntelNewNameDT name) {
        db(name.getClass()).delete(table(name.getClass()), "MAC=?", new String[]{name.MAC});
        save(name);
    }
}
