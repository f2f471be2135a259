/*
 * Maps FeedMediaDBEntity objects to the FEED_MEDIA_DBENTITY table for greenDAO's AbstractDao,
 * which calls the methods here during writes and queries. Column position ties them together. The
 * Properties ordinals, the CREATE TABLE order, the 1-based bind slots and the cursor offsets all
 * follow id, tid, uid, mediaType, mediaCover, mediaUrl, dateline. A column added or moved must
 * change in all of them. DaoMaster runs createTable and dropTable when the schema is built or
 * rebuilt.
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
 * DAO for table "FEED_MEDIA_DBENTITY".
 */
public class FeedMediaDBEntityDao extends AbstractDao<FeedMediaDBEntity, Long> {

    public static final String TABLENAME = "FEED_MEDIA_DBENTITY";

    /**
     * Properties of entity FeedMediaDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the 0-based column position added to the cursor offset; true marks the
         * primary key, stored under the column name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tid = new Property(1, Long.class, "tid", false, "TID");
        public final static Property Uid = new Property(2, Long.class, "uid", false, "UID");
        public final static Property MediaType = new Property(3, Integer.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property MediaCover = new Property(4, String.class, "mediaCover", false, "MEDIA_COVER");
        public final static Property MediaUrl = new Property(5, String.class, "mediaUrl", false, "MEDIA_URL");
        public final static Property Dateline = new Property(6, Long.class, "dateline", false, "DATELINE");
    }


    public FeedMediaDBEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FeedMediaDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the table and both indexes, so with ifNotExists true a
        // repeated call skips all three.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, so each new row gets an
        // id larger than any issued before.
        db.execSQL("CREATE TABLE " + constraint + "\"FEED_MEDIA_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TID\" INTEGER," + // 1: tid
                "\"UID\" INTEGER," + // 2: uid
                "\"MEDIA_TYPE\" INTEGER," + // 3: mediaType
                "\"MEDIA_COVER\" TEXT," + // 4: mediaCover
                "\"MEDIA_URL\" TEXT," + // 5: mediaUrl
                "\"DATELINE\" INTEGER);"); // 6: dateline
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_FEED_MEDIA_DBENTITY_TID ON \"FEED_MEDIA_DBENTITY\"" +
                " (\"TID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_FEED_MEDIA_DBENTITY_UID ON \"FEED_MEDIA_DBENTITY\"" +
                " (\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with it, so no separate DROP INDEX is run.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEED_MEDIA_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedMediaDBEntity entity) {
        // Clearing resets every slot to NULL. A field skipped below because it is null is then
        // written as NULL, not the value bound for a previous entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based, property ordinal plus one, so id goes to slot 1 and dateline to
            // slot 7. A null id leaves slot 1 NULL, and SQLite then assigns the next id on insert.
            stmt.bindLong(1, id);
        }
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(2, tid);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        Integer mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindLong(4, mediaType);
        }
 
        String mediaCover = entity.getMediaCover();
        if (mediaCover != null) {
            stmt.bindString(5, mediaCover);
        }
 
        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(6, mediaUrl);
        }
 
        Long dateline = entity.getDateline();
        if (dateline != null) {
            stmt.bindLong(7, dateline);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedMediaDBEntity entity) {
        // Same binding for the platform statement type; both overloads must use identical slot
        // numbers.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(2, tid);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        Integer mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindLong(4, mediaType);
        }
 
        String mediaCover = entity.getMediaCover();
        if (mediaCover != null) {
            stmt.bindString(5, mediaCover);
        }
 
        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(6, mediaUrl);
        }
 
        Long dateline = entity.getDateline();
        if (dateline != null) {
            stmt.bindLong(7, dateline);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; it is nonzero when other
        // columns come first, as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public FeedMediaDBEntity readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong and getInt return primitives and
        // cannot yield null. With offset 7, id comes from column 7 and dateline from column 13.
        FeedMediaDBEntity entity = new FeedMediaDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // mediaType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mediaCover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mediaUrl
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // dateline
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FeedMediaDBEntity entity, int offset) {
        // Overwrites every field of the given object, including with nulls, so nothing from its
        // earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMediaType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMediaCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMediaUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateline(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FeedMediaDBEntity entity, long rowId) {
        // Receives the rowid SQLite assigned to the insert and stores it as id, so the caller's
        // object now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FeedMediaDBEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeedMediaDBEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
