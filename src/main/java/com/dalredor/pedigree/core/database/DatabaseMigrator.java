package com.dalredor.pedigree.core.database;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps the rows of the given DAO tables across a schema upgrade: each table is copied to a side
 * table, the whole schema is dropped and recreated through the callback, and the columns that
 * still exist are copied back. Tables not listed lose their rows.
 */
public final class DatabaseMigrator {

    public static final DatabaseMigrator INSTANCE = new DatabaseMigrator();

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private DatabaseMigrator() {}

    @SafeVarargs
    public final void migrate(Database db, TableCallback callback, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // 1. copy every listed table that exists in the old schema
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // Only the table name is taken from the DAO config.
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = table + TEMP_SUFFIX;
            // A side table left over from an interrupted run is dropped, so that CREATE TABLE AS
            // cannot fail on it.
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
            if (tableExists(db, table)) {
                // CREATE TABLE AS copies the rows and column names but no keys or constraints.
                // That is enough for a holding copy.
                db.execSQL("CREATE TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
                saved.add(table);
            }
        }

        // 2. new schema
        callback.onDropAllTables(db, true);
        callback.onCreateAllTables(db, false);

        // 3. copy back the columns both schemas share; a new NOT NULL column without default gets 0 or ""
        for (String table : saved) {
            String temp = table + TEMP_SUFFIX;
            // SQLite compares column names without case, so the match ignores case too.
            Set<String> oldColumns = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(temp) + ")", null)) {
                while (cursor.moveToNext()) {
                    oldColumns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            }
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            List<Object> args = new ArrayList<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    boolean had = oldColumns.contains(name);
                    // NOT NULL with no default means an insert that leaves this column out would
                    // fail, so it must get a value.
                    boolean needsValue = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) != 0
                            && cursor.isNull(cursor.getColumnIndexOrThrow("dflt_value"));
                    // New columns that allow NULL or have a default are left out and take NULL or
                    // that default.
                    if (!had && !needsValue) {
                        continue;
                    }
                    if (into.length() > 0) {
                        into.append(',');
                        select.append(',');
                    }
                    into.append(quote(name));
                    if (needsValue) {
                        // Old values are kept, and only NULLs are replaced by the bound argument.
                        select.append(had ? "COALESCE(" + quote(name) + ",?)" : "?");
                        String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                        // Only the declared type TEXT gets "". Every other type, such as INTEGER
                        // or REAL, gets 0.
                        args.add("TEXT".equalsIgnoreCase(type) ? (Object) "" : (Object) 0L);
                    } else {
                        select.append(quote(name));
                    }
                }
            }
            // into is empty only when no column qualifies. The saved rows then go when the side
            // table is dropped.
            if (into.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select
                        + " FROM " + quote(temp), args.toArray());
            }
            // The side table is dropped even when nothing was copied back, so a later run starts
            // without it.
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static String quote(String name) {
        // Quotes are doubled so a name containing a quote stays one identifier.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Drops and recreates the whole schema, e.g. through DaoMaster.dropAllTables/createAllTables.
     */
    public interface TableCallback {

        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }
}
