/*
 * Maps UserInfoDBEntity objects to and from rows of the USER_INFO_DBENTITY table for greenDAO. The
 * Properties constants, the CREATE TABLE column list, the bind indexes and the cursor reads all
 * follow one column order, from uid at 0 to itemType at 8. Writes go through bindValues and reads
 * through readKey and the two readEntity methods. After an insert, updateKeyAfterInsert writes the
 * new row id back into the entity. Columns can't be reordered or added in one place alone; all of
 * these must change together.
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
 * DAO for table "USER_INFO_DBENTITY".
*/
public class UserInfoDBEntityDao extends AbstractDao<UserInfoDBEntity, Long> {

    /**
     * Table name, shared with the hard-coded SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO_DBENTITY";

    /**
     * Properties of entity UserInfoDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by the cursor reads. The key flag true
         * marks uid as the primary key, stored in the "_id" column.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(2, Integer.class, "gender", false, "GENDER");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property NumTwitter = new Property(4, Long.class, "numTwitter", false, "NUM_TWITTER");
        public final static Property NumMedia = new Property(5, Long.class, "numMedia", false, "NUM_MEDIA");
        public final static Property NumRelative = new Property(6, Long.class, "numRelative", false, "NUM_RELATIVE");
        public final static Property LastReadDateline = new Property(7, Long.class, "lastReadDateline", false, "LAST_READ_DATELINE");
        /**
         * The only primitive property, which is why its column is declared NOT NULL and it is
         * always bound and read without a null check.
         */
        public final static Property ItemType = new Property(8, int.class, "itemType", false, "ITEM_TYPE");
    }


    /**
     * Builds the DAO without a session.
     */
    public UserInfoDBEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO tied to a DaoSession.
     */
    public UserInfoDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix serves both statements, so a call with ifNotExists true can repeat without
        // failing on the table or the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: uid
                "\"NAME\" TEXT," + // 1: name
                "\"GENDER\" INTEGER," + // 2: gender
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"NUM_TWITTER\" INTEGER," + // 4: numTwitter
                "\"NUM_MEDIA\" INTEGER," + // 5: numMedia
                "\"NUM_RELATIVE\" INTEGER," + // 6: numRelative
                "\"LAST_READ_DATELINE\" INTEGER," + // 7: lastReadDateline
                "\"ITEM_TYPE\" INTEGER NOT NULL );"); // 8: itemType
        // Unique ascending index on "_id", created with the same optional IF NOT EXISTS prefix.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_INFO_DBENTITY__id ON \"USER_INFO_DBENTITY\"" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoDBEntity entity) {
        // Clearing first matters because a statement is reused: a null field is left unbound, and
        // it must read as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so each is the property ordinal plus one. With uid null, "_id"
        // stays NULL, and as an INTEGER PRIMARY KEY SQLite then assigns the row id itself.
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(3, gender);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        Long numTwitter = entity.getNumTwitter();
        if (numTwitter != null) {
            stmt.bindLong(5, numTwitter);
        }
 
        Long numMedia = entity.getNumMedia();
        if (numMedia != null) {
            stmt.bindLong(6, numMedia);
        }
 
        Long numRelative = entity.getNumRelative();
        if (numRelative != null) {
            stmt.bindLong(7, numRelative);
        }
 
        Long lastReadDateline = entity.getLastReadDateline();
        if (lastReadDateline != null) {
            stmt.bindLong(8, lastReadDateline);
        }
        // Always bound because itemType is a primitive int, which satisfies the NOT NULL column.
        stmt.bindLong(9, entity.getItemType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoDBEntity entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type;
        // both must be edited together.
        stmt.clearBindings();
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(3, gender);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        Long numTwitter = entity.getNumTwitter();
        if (numTwitter != null) {
            stmt.bindLong(5, numTwitter);
        }
 
        Long numMedia = entity.getNumMedia();
        if (numMedia != null) {
            stmt.bindLong(6, numMedia);
        }
 
        Long numRelative = entity.getNumRelative();
        if (numRelative != null) {
            stmt.bindLong(7, numRelative);
        }
 
        Long lastReadDateline = entity.getLastReadDateline();
        if (lastReadDateline != null) {
            stmt.bindLong(8, lastReadDateline);
        }
        stmt.bindLong(9, entity.getItemType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so a joined query with offset
        // 3 reads the key from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoDBEntity readEntity(Cursor cursor, int offset) {
        // Every nullable column is null-checked before reading, because getLong or getInt would
        // turn NULL into 0. itemType, at offset + 8, is read directly.
        UserInfoDBEntity entity = new UserInfoDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // gender
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // numTwitter
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // numMedia
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // numRelative
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastReadDateline
            cursor.getInt(offset + 8) // itemType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoDBEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, including setting fields back to
        // null where the column is NULL.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGender(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumTwitter(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNumMedia(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setNumRelative(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLastReadDateline(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setItemType(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoDBEntity entity, long rowId) {
        // Because "_id" is an INTEGER PRIMARY KEY, the SQLite row id is the key value, so it is
        // stored straight into uid.
        entity.setUid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfoDBEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfoDBEntity entity) {
        // Unlike getKey, this does not check for a null entity, so a null argument throws
        // NullPointerException.
        return entity.getUid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on this entity type.
        return true;
    }
    

}
