/*
 * Maps InsPublishDBEntity objects to the INS_PUBLISH_DBENTITY table through greenDAO's
 * AbstractDao, keyed by id. The schema, the bind order and the cursor offsets all follow the seven
 * Property ordinals: id, itemType, tid, uid, flag, data, dateline. Boxed fields are bound only
 * when non-null and are read back through isNull checks. The two int fields are always bound and
 * read directly. updateKeyAfterInsert fills id after an insert, which getKey and hasKey then
 * report.
 */
package com.dalredor.pedigree.entity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class InsPublishDBEntityDao extends AbstractDao<InsPublishDBEntity, Long> {

    public static final String TABLENAME = "INS_PUBLISH_DBENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemType = new Property(1, int.class, "itemType", false, "ITEM_TYPE");
        /**
         * Here tid is an ordinary column with no unique constraint, not the key as in
         * InsItemDBEntityDao, so several rows may share one tid.
         */
        public final static Property Tid = new Property(2, Long.class, "tid", false, "TID");
        public final static Property Uid = new Property(3, Long.class, "uid", false, "UID");
        public final static Property Flag = new Property(4, int.class, "flag", false, "FLAG");
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
        public final static Property Dateline = new Property(6, Long.class, "dateline", false, "DATELINE");
    }

    public InsPublishDBEntityDao(DaoConfig config) {
        super(config);
    }

    public InsPublishDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so ids of deleted
        // rows are not reused. ITEM_TYPE and FLAG are NOT NULL to match the entity's int fields.
        // No indexes are created, so queries on TID or UID scan the whole table.
        db.execSQL("CREATE TABLE " + constraint + "\"INS_PUBLISH_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 1: itemType
                "\"TID\" INTEGER," + // 2: tid
                "\"UID\" INTEGER," + // 3: uid
                "\"FLAG\" INTEGER NOT NULL ," + // 4: flag
                "\"DATA\" TEXT," + // 5: data
                "\"DATELINE\" INTEGER);"); // 6: dateline
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INS_PUBLISH_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InsPublishDBEntity entity) {
        // Clears earlier bindings so that any null boxed field below ends up NULL rather than
        // holding the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally, since the int cannot be null and its column rejects NULL.
        stmt.bindLong(2, entity.getItemType());

        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(3, tid);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(4, uid);
        }
        stmt.bindLong(5, entity.getFlag());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }

        Long dateline = entity.getDateline();
        if (dateline != null) {
            stmt.bindLong(7, dateline);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InsPublishDBEntity entity) {
        // Mirrors the DatabaseStatement overload for a plain SQLiteStatement; the two must change
        // together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getItemType());

        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(3, tid);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(4, uid);
        }
        stmt.bindLong(5, entity.getFlag());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }

        Long dateline = entity.getDateline();
        if (dateline != null) {
            stmt.bindLong(7, dateline);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public InsPublishDBEntity readEntity(Cursor cursor, int offset) {
        // itemType and flag use getInt with no isNull check, relying on their NOT NULL columns.
        // With offset 2, for example, id comes from cursor column 2 and dateline from column 8.
        InsPublishDBEntity entity = new InsPublishDBEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // itemType
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // tid
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // uid
                cursor.getInt(offset + 4), // flag
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // data
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // dateline
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InsPublishDBEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Overwrites every field of the given instance, so values set on it before the call are
        // lost.
        entity.setItemType(cursor.getInt(offset + 1));
        entity.setTid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFlag(cursor.getInt(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateline(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InsPublishDBEntity entity, long rowId) {
        // Writes the new row id into id; without it the entity would keep a null key, and hasKey
        // would return false after a successful insert.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(InsPublishDBEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InsPublishDBEntity entity) {
        // Needs a non-null entity, unlike getKey, which returns null for a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
