/*
 * Stand-in for GreenDaoUpgradeHelper's com.github.yuweiguocn.library.greendao.MigrationHelper (not
 * served by any registry): moves the data of greenDAO tables across a schema upgrade. Each table
 * is copied to a temporary table, dropped and created again by its DAO, and the rows are copied
 * back in the columns both versions have. A new NOT NULL column without a default gets 0 (numeric
 * types) or '' (others).
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    /** Logs each step when true. */
    public static boolean DEBUG = false;

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(database, daoClass).tablename);
        }
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
            if (tableExists(db, false, table)) {
                db.execSQL("CREATE TEMPORARY TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
                log("copied " + table + " to " + temp);
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            invoke(daoClass, "dropTable", database, true);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            invoke(daoClass, "createTable", database, false);
        }
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            if (tableExists(db, true, temp)) {
                restore(db, table, temp);
                db.execSQL("DROP TABLE " + quote(temp));
            }
        }
    }

    private static void restore(SQLiteDatabase db, String table, String temp) {
        Set<String> oldColumns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(temp) + ")", null)) {
            while (c.moveToNext()) {
                oldColumns.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        List<String> columns = new ArrayList<>();
        List<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                String type = c.getString(c.getColumnIndexOrThrow("type"));
                boolean notNull = c.getInt(c.getColumnIndexOrThrow("notnull")) != 0;
                boolean hasDefault = !c.isNull(c.getColumnIndexOrThrow("dflt_value"));
                if (oldColumns.contains(name)) {
                    columns.add(quote(name));
                    values.add(quote(name));
                } else if (notNull && !hasDefault) {
                    columns.add(quote(name));
                    values.add(isNumeric(type) ? "0" : "''");
                }
            }
        }
        if (columns.isEmpty()) {
            return;
        }
        String list = join(columns);
        db.execSQL("INSERT INTO " + quote(table) + " (" + list + ") SELECT " + join(values) + " FROM " + quote(temp));
        log("restored " + table + " (" + list + ")");
    }

    private static boolean isNumeric(String type) {
        String t = type == null ? "" : type.toUpperCase(Locale.ROOT);
        return t.contains("INT") || t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB")
                || t.contains("NUM") || t.contains("BOOL");
    }

    private static boolean tableExists(SQLiteDatabase db, boolean temporary, String table) {
        String master = temporary ? "sqlite_temp_master" : "sqlite_master";
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    /** Calls the DAO's generated static dropTable/createTable(Database, boolean). */
    private static void invoke(Class<?> daoClass, String methodName, Database db, boolean flag) {
        try {
            Method method = daoClass.getMethod(methodName, Database.class, boolean.class);
            method.invoke(null, db, flag);
            log(methodName + " " + daoClass.getSimpleName());
        } catch (Exception e) {
            throw new IllegalStateException(methodName + " failed for " + daoClass.getName(), e);
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static void log(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }
}
