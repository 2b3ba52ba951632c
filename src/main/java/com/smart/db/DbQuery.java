package com.smart.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.melvetra.bean.router.IntelNewNameDT;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's object store, in LiteOrm's place: each entity class is a table (its @Table name) of
 * its fields in one SQLite database, made or widened on first use. init must run first
 * (LoadingActivity does).
 */
public class DbQuery {
    public static DbQuery instance;
    private static Context context;
    private static String dbName;
    private static final Map<Class<?>, Entity> entities = new HashMap<Class<?>, Entity>();
    private static final Gson gson = new Gson();

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbQuery(SQLiteDatabase db) {
        this.db = db;
    }

    public static void init(Context ctx, String name) {
        context = ctx.getApplicationContext();
        dbName = name;
        if (instance == null) {
            instance = new DbQuery(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
        }
    }

    public static void closeDatabase() {
        if (instance != null) {
            instance.db.close();
        }
    }

    public static void reopenDatabase() {
        instance = null;
        init(context, dbName);
    }

    /** Inserts, or replaces the row with the same key; an auto key is filled in. */
    public static long save(Object item) {
        return instance.insert(item, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void saveAll(Collection<?> items) {
        instance.insertAll(items, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void insertAll(Collection<?> items) {
        instance.insertAll(items, SQLiteDatabase.CONFLICT_NONE);
    }

    /** Updates the row with the item's key; returns the rows changed. */
    public static int update(Object item) {
        Entity e = instance.table(item.getClass());
        if (e.key == null) {
            return 0;
        }
        return instance.db.update(e.table, e.values(item, true), "`" + e.key.getName() + "`=?",
                new String[]{String.valueOf(e.get(e.key, item))});
    }

    /** Deletes the rows with the items' keys. */
    public static void deleteAll(Collection<?> items) {
        for (Object item : items) {
            Entity e = instance.table(item.getClass());
            instance.db.delete(e.table, "`" + e.key.getName() + "`=?", new String[]{String.valueOf(e.get(e.key, item))});
        }
    }

    public static <T> List<T> queryAll(Class<T> cls) {
        return instance.select(cls, null, null, null, null);
    }

    /** The rows whose column equals value. */
    public static <T> List<T> query(Class<T> cls, String column, String value) {
        return instance.select(cls, "`" + column + "`=?", new String[]{value}, null, null);
    }

    /** The rows that match a where clause with ? placeholders. */
    public static <T> List<T> query(Class<T> cls, String where, String[] whereArgs) {
        return instance.select(cls, where, whereArgs, null, null);
    }

    /** The app-grid rows the gateway offers (isshow=1), in stored order; checkedOnly keeps the ticked ones. */
    public static <T> ArrayList<T> query(Class<T> cls, boolean checkedOnly) {
        return (ArrayList<T>) instance.select(cls, checkedOnly ? "isshow=1 AND ischecked=1" : "isshow=1", null, null, null);
    }

    /** The app-grid rows the gateway does not offer (isshow=0). */
    public static <T> ArrayList<T> queryList(Class<T> cls) {
        return (ArrayList<T>) instance.select(cls, "isshow=0", null, null, null);
    }

    /** The key of the first stored row, or -1 when there is none. */
    public static long queryId(Class<?> cls) {
        Entity e = instance.table(cls);
        if (e.key == null) {
            return -1;
        }
        Cursor c = instance.db.rawQuery("SELECT `" + e.key.getName() + "` FROM `" + e.table + "` LIMIT 1", null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** Keeps one name per access point MAC. */
    public static void saveName(IntelNewNameDT name) {
        deleteByField(IntelNewNameDT.class, "MAC", name.MAC);
        save(name);
    }

    /** Each key is a condition with one placeholder ("category=?"), its value the argument. */
    public static <T> List<T> query(Class<T> cls, Map<String, String> selections) {
        return queryOrdered(cls, selections, null);
    }

    public static <T> List<T> queryOrdered(Class<T> cls, Map<String, String> selections, String orderBy) {
        return instance.select(cls, where(selections), selections.values().toArray(new String[0]), orderBy, null);
    }

    /** Rows start (inclusive) to end (exclusive) of the matches, in the order they were stored. */
    public static <T> List<T> queryRange(Class<T> cls, Map<String, String> selections, int start, int end) {
        return instance.select(cls, where(selections), selections.values().toArray(new String[0]), null,
                start + "," + (end - start));
    }

    /** Counts the rows whose first column is one of values and whose second is one of values2. */
    public static long count(Class<?> cls, String column, String[] values, String column2, String[] values2) {
        Entity e = instance.table(cls);
        String[] args = new String[values.length + values2.length];
        System.arraycopy(values, 0, args, 0, values.length);
        System.arraycopy(values2, 0, args, values.length, values2.length);
        Cursor c = instance.db.rawQuery("SELECT COUNT(*) FROM `" + e.table + "` WHERE `" + column + "` IN ("
                + marks(values.length) + ") AND `" + column2 + "` IN (" + marks(values2.length) + ")", args);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Updates the rows that match a where clause with the item's columns. */
    public static int update(Object item, String where, String[] whereArgs) {
        Entity e = instance.table(item.getClass());
        return instance.db.update(e.table, e.values(item, true), where, whereArgs);
    }

    public static int delete(Class<?> cls, String where, String[] whereArgs) {
        return instance.db.delete(instance.table(cls).table, where, whereArgs);
    }

    public static long count(Class<?> cls, String where, String[] whereArgs) {
        return DatabaseUtils.queryNumEntries(instance.db, instance.table(cls).table, where, whereArgs);
    }

    public static int deleteAll(Class<?> cls) {
        return instance.db.delete(instance.table(cls).table, null, null);
    }

    public static int deleteByField(Class<?> cls, String column, String value) {
        return instance.db.delete(instance.table(cls).table, "`" + column + "`=?", new String[]{value});
    }

    /** The rows whose column equals value (query under the names the smart-home tasks call). */
    public static <T> List<T> queryByColumn(Class<T> cls, String column, String value) {
        return query(cls, column, value);
    }

    public static <T> List<T> queryByField(Class<T> cls, String column, String value) {
        return query(cls, column, value);
    }

    public static int deleteWhere(Class<?> cls, String column, String value) {
        return deleteByField(cls, column, value);
    }

    /** The log-upload strategy: saved as its one row. */
    public static long saveStrategy(Object strategy) {
        return save(strategy);
    }

    private static String where(Map<String, String> selections) {
        StringBuilder sb = new StringBuilder();
        for (String condition : selections.keySet()) {
            sb.append(sb.length() == 0 ? "" : " AND ").append(condition);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static String marks(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    private long insert(Object item, int conflict) {
        Entity e = table(item.getClass());
        long id = db.insertWithOnConflict(e.table, null, e.values(item, false), conflict);
        if (id != -1 && e.auto) {
            e.set(e.key, item, id);
        }
        return id;
    }

    private void insertAll(Collection<?> items, int conflict) {
        db.beginTransaction();
        try {
            for (Object item : items) {
                insert(item, conflict);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private <T> List<T> select(Class<T> cls, String where, String[] args, String orderBy, String limit) {
        Entity e = table(cls);
        List<T> list = new ArrayList<T>();
        Cursor c = db.query(e.table, null, where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                list.add(cls.cast(e.read(c)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Creates the class's table, or adds the columns it lacks, once per open database; one thread
     * at a time, so that a query waits for the table another thread is creating.
     */
    private synchronized Entity table(Class<?> cls) {
        Entity e = entity(cls);
        if (tables.add(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + e.table + "` (");
            for (int i = 0; i < e.fields.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(e.column(e.fields.get(i)));
            }
            db.execSQL(sql.append(")").toString());
            Set<String> present = new HashSet<String>();
            Cursor c = db.rawQuery("PRAGMA table_info(`" + e.table + "`)", null);
            while (c.moveToNext()) {
                present.add(c.getString(1));
            }
            c.close();
            for (Field f : e.fields) {
                if (!present.contains(f.getName())) {
                    db.execSQL("ALTER TABLE `" + e.table + "` ADD COLUMN " + e.column(f));
                }
            }
        }
        return e;
    }

    private static synchronized Entity entity(Class<?> cls) {
        Entity e = entities.get(cls);
        if (e == null) {
            e = new Entity(cls);
            entities.put(cls, e);
        }
        return e;
    }

    private static class Entity {
        final Class<?> cls;
        final String table;
        final List<Field> fields = new ArrayList<Field>();
        Field key;
        boolean auto;

        Entity(Class<?> cls) {
            this.cls = cls;
            Table t = cls.getAnnotation(Table.class);
            table = t != null ? t.value() : cls.getName().replace('.', '_').replace('$', '_');
            for (Class<?> k = cls; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null && key == null) {
                        key = f;
                        auto = pk.value() == AssignType.AUTO_INCREMENT;
                    }
                }
            }
        }

        String column(Field f) {
            Class<?> t = f.getType();
            String type = t == String.class || t == char.class || t == Character.class ? "TEXT"
                    : t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL"
                    : t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class ? "INTEGER"
                    : "TEXT";
            String col = "`" + f.getName() + "` " + type;
            if (f == key) {
                col += auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
            }
            Default d = f.getAnnotation(Default.class);
            if (d != null) {
                col += " DEFAULT '" + d.value().replace("'", "''") + "'";
            }
            return col;
        }

        Object get(Field f, Object item) {
            try {
                return f.get(item);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }

        void set(Field f, Object item, long id) {
            try {
                Class<?> t = f.getType();
                f.set(item, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }

        /** The item's columns; an unset auto key (none, or not above 0) is left to the database, and an update keeps the key. */
        ContentValues values(Object item, boolean forUpdate) {
            ContentValues cv = new ContentValues();
            for (Field f : fields) {
                Object v = get(f, item);
                if (f == key && (forUpdate || (auto && (v == null || ((Number) v).longValue() <= 0)))) {
                    continue;
                }
                String n = f.getName();
                if (v == null) {
                    cv.putNull(n);
                } else if (v instanceof Boolean) {
                    cv.put(n, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(n, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    cv.put(n, ((Number) v).longValue());
                } else if (v instanceof String || v instanceof Character) {
                    cv.put(n, v.toString());
                } else {
                    cv.put(n, gson.toJson(v));
                }
            }
            return cv;
        }

        Object read(Cursor c) {
            Object item = create();
            for (Field f : fields) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                Object v;
                if (t == String.class) {
                    v = c.getString(i);
                } else if (t == int.class || t == Integer.class) {
                    v = c.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    v = c.getLong(i);
                } else if (t == short.class || t == Short.class) {
                    v = c.getShort(i);
                } else if (t == byte.class || t == Byte.class) {
                    v = (byte) c.getInt(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = c.getInt(i) != 0;
                } else if (t == float.class || t == Float.class) {
                    v = c.getFloat(i);
                } else if (t == double.class || t == Double.class) {
                    v = c.getDouble(i);
                } else if (t == char.class || t == Character.class) {
                    String s = c.getString(i);
                    v = s.isEmpty() ? '\0' : s.charAt(0);
                } else {
                    v = gson.fromJson(c.getString(i), f.getGenericType());
                }
                try {
                    f.set(item, v);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
            return item;
        }

        /**
         * A no-argument constructor, or an inner class's, given no outer object; else, as LiteOrm
         * does, the first constructor given zero, false or null for each argument.
         */
        Object create() {
            try {
                for (Constructor<?> ctor : cls.getDeclaredConstructors()) {
                    Class<?>[] p = ctor.getParameterTypes();
                    if (p.length == 0 || (p.length == 1 && p[0] == cls.getEnclosingClass()
                            && !Modifier.isStatic(cls.getModifiers()))) {
                        ctor.setAccessible(true);
                        return p.length == 0 ? ctor.newInstance() : ctor.newInstance(new Object[]{null});
                    }
                }
                Constructor<?> ctor = cls.getDeclaredConstructors()[0];
                Class<?>[] p = ctor.getParameterTypes();
                Object[] args = new Object[p.length];
                for (int i = 0; i < p.length; i++) {
                    args[i] = p[i] == boolean.class ? Boolean.FALSE : p[i] == char.class ? (Object) '\0'
                            : p[i].isPrimitive() ? gson.fromJson("0", p[i]) : null;
                }
                ctor.setAccessible(true);
                return ctor.newInstance(args);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
