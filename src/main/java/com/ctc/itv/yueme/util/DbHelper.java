package com.ctc.itv.yueme.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ctc.itv.yueme.mvp.model.jsondata.IntelNewNameDT;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.melvetra.root.BaseApplication;
import com.smart.db.DbQuery;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * The app's local database: the one object store (com.smart.db.DbQuery, file "smart.db"), opened
 * on first use, under the names this front-end calls it by.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String NAME = "smart.db";
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, NAME, null, 1);
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context.getApplicationContext());
        }
        if (DbQuery.instance == null) {
            DbQuery.init(context, NAME);
        }
        return instance;
    }

    private static void open() {
        getInstance(BaseApplication.getContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts the object, or replaces the row that has its key. */
    public static long save(Object o) {
        open();
        return DbQuery.save(o);
    }

    public static long insert(Object o) {
        return save(o);
    }

    public static <T> List<T> findAll(Class<T> type) {
        open();
        return DbQuery.queryAll(type);
    }

    public static <T> List<T> query(Class<T> type) {
        return findAll(type);
    }

    public static <T> List<T> query(Class<T> type, String where, String[] args) {
        open();
        return DbQuery.query(type, where, args);
    }

    /** count rows from the start-th. */
    public static <T> List<T> query(Class<T> type, int start, int count) {
        open();
        return DbQuery.queryRange(type, new HashMap<String, String>(), start, start + count);
    }

    public static long count(Class<?> type) {
        return findAll(type).size();
    }

    /** Deletes count rows from the start-th, oldest first. */
    public static int trim(Class<?> type, long start, long count, String orderBy) {
        List<?> rows = query(type, (int) start, (int) count);
        delete(rows);
        return rows.size();
    }

    public static void delete(List<?> list) {
        for (Object o : list) {
            delete(o);
        }
    }

    public static void delete(Object o) {
        open();
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(PrimaryKey.class) != null) {
                    try {
                        field.setAccessible(true);
                        DbQuery.deleteByField(o.getClass(), field.getName(), String.valueOf(field.get(o)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }

    public static void deleteAll(Class<?> type) {
        open();
        DbQuery.deleteAll(type);
    }

    /** Keeps one name per access point MAC. */
    public static void saveNewName(IntelNewNameDT name) {
        open();
        DbQuery.deleteByField(IntelNewNameDT.class, "MAC", name.MAC);
        DbQuery.save(name);
    }
}
