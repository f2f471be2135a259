/*
 * Opens the greenDAO database and, when the schema version changes, runs DatabaseMigrator for the
 * table behind InsPublishDBEntityDao. SchemaCallback gives the migrator DaoMaster's routines for
 * creating and dropping every generated table.
 */
package com.dalredor.pedigree.core.database;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.dalredor.pedigree.entity.db.DaoMaster;
import com.dalredor.pedigree.entity.db.InsPublishDBEntityDao;

import org.greenrobot.greendao.database.Database;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseHelper extends DaoMaster.OpenHelper {

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        LogUtils.i("创建数据库");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.d("需要升级数据库");

        // Runs after the base upgrade step. The Dao classes listed here name the tables handed to
        // the migrator; at present that is only InsPublishDBEntityDao.
        DatabaseMigrator.INSTANCE.migrate(
                db,
                new SchemaCallback(),
                InsPublishDBEntityDao.class
        );
    }

    /**
     * Adapts DaoMaster's static create and drop routines to the migrator's callback interface. The
     * boolean flags pass straight through as IF NOT EXISTS and IF EXISTS.
     */
    private static final class SchemaCallback implements DatabaseMigrator.TableCallback {

        @Override
        public void onCreateAllTables(Database db, boolean ifNotExists) {
            LogUtils.d("创建所有数据表");
            DaoMaster.createAllTables(db, ifNotExists);
        }

        @Override
        public void onDropAllTables(Database db, boolean ifExists) {
            DaoMaster.dropAllTables(db, ifExists);
        }
    }
}
