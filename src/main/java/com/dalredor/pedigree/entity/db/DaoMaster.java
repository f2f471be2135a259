package com.dalredor.pedigree.entity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import k.a.a.b_2;
import k.a.a.i.g_2;
import k.a.a.j.d_2;

public class DaoMaster extends b_2 {

	/**
	 * Bumping this number makes existing installs run onUpgrade; with DevOpenHelper that drops
	 * every table and all stored rows.
	 */
	public static final int SCHEMA_VERSION = 9;

	public DaoMaster(SQLiteDatabase database) {
		this(new g_2(database));
	}

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(k.a.a.i.a db, boolean ifNotExists) {
		// Each DAO creates its own table and indexes; a new entity must be added here, in
		// dropAllTables and in the constructor registration, or its table is never created or
		// dropped.
		FeedMediaDBEntityDao.createTable(db, ifNotExists);
		FriendDBEntityDao.createTable(db, ifNotExists);
		InsItemDBEntityDao.createTable(db, ifNotExists);
		InsPublishDBEntityDao.createTable(db, ifNotExists);
		UserInfoDBEntityDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(k.a.a.i.a db, boolean ifExists) {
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
        // Opens the database through DevOpenHelper, so a schema version change wipes all data on
        // first open.
        k.a.a.i.a db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();

        return new DaoMaster(db).newSession();
    }

	public DaoMaster(k.a.a.i.a db) {
		super(db, SCHEMA_VERSION);
		// Every DAO registered here gets an entry in daoConfigMap; DaoSession looks each one up by
		// class and would fail on a missing entry.
		registerDaoClass(FeedMediaDBEntityDao.class);
		registerDaoClass(FriendDBEntityDao.class);
		registerDaoClass(InsItemDBEntityDao.class);
		registerDaoClass(InsPublishDBEntityDao.class);
		registerDaoClass(UserInfoDBEntityDao.class);
	}

	/**
	 * Uses d_2.Session as the default session type.
	 */
	public DaoSession newSession() {
		return new DaoSession(db, d_2.Session, daoConfigMap);
	}

	public DaoSession newSession(d_2 type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	public static abstract class OpenHelper extends k.a.a.i.b_2 {

		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(k.a.a.i.a db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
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
		public void onUpgrade(k.a.a.i.a db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Tables are dropped before onCreate recreates them with ifNotExists false; reversing
			// the order would fail because the tables still exist.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

}
