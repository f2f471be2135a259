/*
 * Maps FriendDBEntity objects to the FRIEND_DBENTITY table for greenDAO's AbstractDao, which calls
 * the bind, read and key methods here during writes and queries. The entity's uid is the table's
 * _id primary key. Everything else, from Properties ordinals to bind slots and cursor offsets,
 * follows the order uid, name, gender, avatar, itemType. DaoMaster runs createTable and dropTable
 * when the schema is built or rebuilt.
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
 * DAO for table "FRIEND_DBENTITY".
*/
public class FriendDBEntityDao extends AbstractDao<FriendDBEntity, Long> {

    public static final String TABLENAME = "FRIEND_DBENTITY";

    /**
     * Properties of entity FriendDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * uid is the key and is stored as _id; the other ordinals are 0-based column positions
         * added to the cursor offset.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(2, Integer.class, "gender", false, "GENDER");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        /**
         * Declared as primitive int, which matches the NOT NULL column and the binding and reading
         * with no null check.
         */
        public final static Property ItemType = new Property(4, int.class, "itemType", false, "ITEM_TYPE");
    }


    public FriendDBEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FriendDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No AUTOINCREMENT here. A uid set by the caller is stored as given. When uid is null,
        // SQLite picks the rowid itself and may reuse one freed by a delete.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: uid
                "\"NAME\" TEXT," + // 1: name
                "\"GENDER\" INTEGER," + // 2: gender
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"ITEM_TYPE\" INTEGER NOT NULL );"); // 4: itemType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FRIEND_DBENTITY__id ON \"FRIEND_DBENTITY\"" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendDBEntity entity) {
        // Resets all slots to NULL first, so a null field skipped below is stored as NULL instead
        // of a value left from an earlier bind.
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
        // Bound unconditionally because itemType is an int and the column rejects NULL.
        stmt.bindLong(5, entity.getItemType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendDBEntity entity) {
        // Mirror of the overload above for the platform statement; keep the slot numbers
        // identical.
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
        stmt.bindLong(5, entity.getItemType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public FriendDBEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, uid is read from column 0, name from 1, gender from 2, avatar from 3 and
        // itemType from 4. A row that places these after five other columns passes offset 5 and
        // reads itemType from column 9.
        FriendDBEntity entity = new FriendDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // gender
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.getInt(offset + 4) // itemType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FriendDBEntity entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGender(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemType(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FriendDBEntity entity, long rowId) {
        // Writes the rowid assigned on insert back as uid, which for a null uid is the id SQLite
        // chose.
        entity.setUid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FriendDBEntity entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendDBEntity entity) {
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
