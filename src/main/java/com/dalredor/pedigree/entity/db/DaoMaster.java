/*
 * Central entry point for the five entity tables. The constructor registers each DAO class so the
 * base class builds its config map, and newSession hands that map to a DaoSession, which copies
 * it. The static createAllTables and dropAllTables helpers run each DAO's table statements in a
 * fixed order. The nested open helpers call them when the platform creates or upgrades the
 * database file, based on SCHEMA_VERSION. newDevSession chains helper, writable database, master
 * and session in one call.
 */
package com.dalredor.pedigree.entity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

	/**
	 * Stored in the database file; opening a file that holds an older version triggers onUpgrade,
	 * which in DevOpenHelper wipes every table, so raise it only together with a schema change.
	 */
	public static final int SCHEMA_VERSION = 9;

	public DaoMaster(SQLiteDatabase database) {
		this(new StandardDatabase(database));
	}

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(Database db, boolean ifNotExists) {
		FeedMediaDBEntityDao.createTable(db, ifNotExists);
		FriendDBEntityDao.createTable(db, ifNotExists);
		InsItemDBEntityDao.createTable(db, ifNotExists);
		InsPublishDBEntityDao.createTable(db, ifNotExists);
		UserInfoDBEntityDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(Database db, boolean ifExists) {
		FeedMediaDBEntityDao.dropTable(db, ifExists);
		FriendDBEntityDao.dropTable(db, ifExists);
		InsItemDBEntityDao.dropTable(db, ifExists);
		InsPublishDBEntityDao.dropTable(db, ifExists);
		UserInfoDBEntityDao.dropTable(db, ifExists);
	}
    
    /**
     * WARNING: Drops all tables on upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();

        return new DaoMaster(db).newSession();
    }

	/**
	 * Each registerDaoClass call adds one config to daoConfigMap. DaoSession looks up all five of
	 * these classes in that map, so the two lists have to name the same DAOs.
	 */
	public DaoMaster(Database db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(FeedMediaDBEntityDao.class);
		registerDaoClass(FriendDBEntityDao.class);
		registerDaoClass(InsItemDBEntityDao.class);
		registerDaoClass(InsPublishDBEntityDao.class);
		registerDaoClass(UserInfoDBEntityDao.class);
	}

	/**
	 * Uses IdentityScopeType.Session as the default session type.
	 */
	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	public static abstract class OpenHelper extends DatabaseOpenHelper {

		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(Database db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// Passes false, so CREATE TABLE carries no IF NOT EXISTS; this path runs for a new
			// file or right after every table was dropped, where none of the tables exist.
			createAllTables(db, false);
		}
	}

	/** WARNING: Drops all tables on upgrade! */
	public static class DevOpenHelper extends OpenHelper {

		public DevOpenHelper(Context context, String name) {
			super(context, name);
		}

		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(Database db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Drops with IF EXISTS so a table missing from the old schema does not abort the
			// upgrade. Every stored row is lost, and onCreate then rebuilds the current schema.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

}
