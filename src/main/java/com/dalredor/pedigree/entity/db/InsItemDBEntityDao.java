/*
 * Maps InsItemDBEntity objects to rows of the INS_ITEM_DBENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by the entity's tid. createTable and dropTable manage the schema, the
 * bindValues overloads copy an entity into a statement, and readKey and readEntity rebuild keys
 * and entities from a cursor. All of them rely on one fixed column order: tid, type, uid,
 * dateline, lastReadDateline, data. After an insert, updateKeyAfterInsert writes the row id back
 * into tid, which getKey and hasKey then read.
 */
package com.dalredor.pedigree.entity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INS_ITEM_DBENTITY".
*/
public class InsItemDBEntityDao extends AbstractDao<InsItemDBEntity, Long> {

    public static final String TABLENAME = "INS_ITEM_DBENTITY";

    /**
     * Properties of entity InsItemDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes tid the key; each ordinal is also the column's
         * cursor offset and one less than its 1-based bind index.
         */
        public final static Property Tid = new Property(0, Long.class, "tid", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Uid = new Property(2, Long.class, "uid", false, "UID");
        public final static Property Dateline = new Property(3, Long.class, "dateline", false, "DATELINE");
        public final static Property LastReadDateline = new Property(4, Long.class, "lastReadDateline", false, "LAST_READ_DATELINE");
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
    }

    public InsItemDBEntityDao(DaoConfig config) {
        super(config);
    }
    
    public InsItemDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the same prefix guards the table and both indexes, so calling this on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite treats it as the rowid: an
        // insert with a null tid gets a fresh rowid, and ids of deleted rows may be handed out
        // again.
        db.execSQL("CREATE TABLE " + constraint + "\"INS_ITEM_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: tid
                "\"TYPE\" INTEGER," + // 1: type
                "\"UID\" INTEGER," + // 2: uid
                "\"DATELINE\" INTEGER," + // 3: dateline
                "\"LAST_READ_DATELINE\" INTEGER," + // 4: lastReadDateline
                "\"DATA\" TEXT);"); // 5: data
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_INS_ITEM_DBENTITY__id ON \"INS_ITEM_DBENTITY\"" +
                " (\"_id\" ASC);");
        // This index is not unique, so one uid may own many rows.
        db.execSQL("CREATE INDEX " + constraint + "IDX_INS_ITEM_DBENTITY_UID ON \"INS_ITEM_DBENTITY\"" +
                " (\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INS_ITEM_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InsItemDBEntity entity) {
        // The statement is reused, and a null field below is simply not bound, so without this
        // clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(1, tid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        Long dateline = entity.getDateline();
        if (dateline != null) {
            stmt.bindLong(4, dateline);
        }
 
        Long lastReadDateline = entity.getLastReadDateline();
        if (lastReadDateline != null) {
            stmt.bindLong(5, lastReadDateline);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw Android SQLiteStatement; both
     * must follow the column order, or fields are written into the wrong columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InsItemDBEntity entity) {
        stmt.clearBindings();
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(1, tid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        Long dateline = entity.getDateline();
        if (dateline != null) {
            stmt.bindLong(4, dateline);
        }
 
        Long lastReadDateline = entity.getLastReadDateline();
        if (lastReadDateline != null) {
            stmt.bindLong(5, lastReadDateline);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InsItemDBEntity readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each read checks isNull first, since getInt or getLong on
        // NULL gives 0. The offset lets the entity start mid-row: with offset 3, tid comes from
        // cursor column 3 and data from column 8.
        InsItemDBEntity entity = new InsItemDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // dateline
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastReadDateline
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InsItemDBEntity entity, int offset) {
        // Refreshes an existing instance in place with the same offset rules, overwriting all six
        // fields.
        entity.setTid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDateline(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLastReadDateline(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InsItemDBEntity entity, long rowId) {
        // Copies the SQLite row id into tid so later updates and deletes address the row just
        // inserted.
        entity.setTid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InsItemDBEntity entity) {
        if(entity != null) {
            return entity.getTid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InsItemDBEntity entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument; a null tid
        // counts as having no key.
        return entity.getTid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh instances in place through the three-argument readEntity.
        return true;
    }
    
}
