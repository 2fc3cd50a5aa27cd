/*
 * Maps MsgEntity objects to and from rows of the MSG_ENTITY SQLite table by filling in greenDAO's
 * AbstractDao hooks, keyed by a Long row id. createTable and dropTable manage the schema. The
 * bindValues overloads copy an entity's fields into the parameters of a prepared insert or update
 * statement, and readKey and readEntity rebuild keys and entities from cursor rows. After an
 * insert, updateKeyAfterInsert stores the generated row id back into the entity so later updates
 * and deletes can find it. All of these share one column order, fixed by the ordinals in
 * Properties, so a column that is added or moved must be changed in every method at once.
 */
package com.talvonex.agent.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvonex.agent.db.entity.MsgEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_ENTITY".
 */
public class MsgEntityDao extends AbstractDao<MsgEntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable, which repeat it as a literal
     * instead of using this constant.
     */
    public static final String TABLENAME = "MSG_ENTITY";

    /**
     * Properties of entity MsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: it matches the column order in createTable,
         * is read at cursor index offset + n, and is bound at parameter n + 1. The boolean marks
         * the primary key, and the last argument is the SQL column name used by queries built from
         * these properties.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive-typed properties such as this one map to NOT NULL INTEGER columns, while
         * String-typed ones map to TEXT columns that may hold NULL, which is why only the String
         * fields get null checks when binding and reading.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Fid = new Property(2, long.class, "fid", false, "FID");
        public final static Property SrcId = new Property(3, long.class, "srcId", false, "SRC_ID");
        public final static Property DstId = new Property(4, long.class, "dstId", false, "DST_ID");
        public final static Property MsgType = new Property(5, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Guid = new Property(6, String.class, "guid", false, "GUID");
        public final static Property Msgid = new Property(7, long.class, "msgid", false, "MSGID");
        public final static Property Recordid = new Property(8, long.class, "recordid", false, "RECORDID");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(10, long.class, "time", false, "TIME");
        public final static Property Success = new Property(11, int.class, "success", false, "SUCCESS");
        public final static Property Read_time = new Property(12, long.class, "read_time", false, "READ_TIME");
        public final static Property Ctype = new Property(13, int.class, "ctype", false, "CTYPE");
        public final static Property Content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(15, String.class, "url", false, "URL");
        public final static Property LocalPath = new Property(16, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Width = new Property(17, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(18, int.class, "height", false, "HEIGHT");
        public final static Property Label = new Property(19, String.class, "label", false, "LABEL");
        public final static Property Longitude = new Property(20, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(21, String.class, "latitude", false, "LATITUDE");
        public final static Property MsgData = new Property(22, String.class, "msgData", false, "MSG_DATA");
        public final static Property DownloadState = new Property(23, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property ContentType = new Property(24, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Remark = new Property(25, String.class, "remark", false, "REMARK");
        public final static Property State = new Property(26, int.class, "state", false, "STATE");
    }


    /**
     * Both constructors only hand the configuration to AbstractDao; the second also passes the
     * owning DaoSession.
     */
    public MsgEntityDao(DaoConfig config) {
        super(config);
    }

    public MsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, so later edits to this column
        // list do not reach a table that was already created.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, the bind indices and the cursor
        // offsets. Because _id is declared INTEGER PRIMARY KEY, it is SQLite's rowid alias, so an
        // insert with a NULL id gets a new value that AUTOINCREMENT never reuses.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FID\" INTEGER NOT NULL ," + // 2: fid
                "\"SRC_ID\" INTEGER NOT NULL ," + // 3: srcId
                "\"DST_ID\" INTEGER NOT NULL ," + // 4: dstId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 5: msgType
                "\"GUID\" TEXT," + // 6: guid
                "\"MSGID\" INTEGER NOT NULL ," + // 7: msgid
                "\"RECORDID\" INTEGER NOT NULL ," + // 8: recordid
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"TIME\" INTEGER NOT NULL ," + // 10: time
                "\"SUCCESS\" INTEGER NOT NULL ," + // 11: success
                "\"READ_TIME\" INTEGER NOT NULL ," + // 12: read_time
                "\"CTYPE\" INTEGER NOT NULL ," + // 13: ctype
                "\"CONTENT\" TEXT," + // 14: content
                "\"URL\" TEXT," + // 15: url
                "\"LOCAL_PATH\" TEXT," + // 16: localPath
                "\"WIDTH\" INTEGER NOT NULL ," + // 17: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 18: height
                "\"LABEL\" TEXT," + // 19: label
                "\"LONGITUDE\" TEXT," + // 20: longitude
                "\"LATITUDE\" TEXT," + // 21: latitude
                "\"MSG_DATA\" TEXT," + // 22: msgData
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 23: downloadState
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 24: contentType
                "\"REMARK\" TEXT," + // 25: remark
                "\"STATE\" INTEGER NOT NULL );"); // 26: state
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, SQLite reports an error when the table is missing; with it, dropping a
        // missing table does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement. SQL parameters are 1-based, so the property
     * with ordinal n is bound at n + 1; for example, Guid (ordinal 6) is bound at index 7 and
     * State (ordinal 26) at index 27.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgEntity entity) {
        // Clearing first matters because the statement is reused: a parameter skipped below for a
        // null field would otherwise keep the previous entity's value instead of being NULL.
        stmt.clearBindings();

        // A null id is left unbound, so index 1 is NULL and SQLite assigns the next row id; a
        // non-null id is written or matched exactly as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so these values are bound unconditionally into the
        // NOT NULL columns; int values widen to long for bindLong.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getSrcId());
        stmt.bindLong(5, entity.getDstId());
        stmt.bindLong(6, entity.getMsgType());
 
        // Nullable String fields are bound only when set, so a null one stays unbound and is
        // stored as NULL in its TEXT column.
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(7, guid);
        }
        stmt.bindLong(8, entity.getMsgid());
        stmt.bindLong(9, entity.getRecordid());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getTime());
        stmt.bindLong(12, entity.getSuccess());
        stmt.bindLong(13, entity.getRead_time());
        stmt.bindLong(14, entity.getCtype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(16, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(17, localPath);
        }
        stmt.bindLong(18, entity.getWidth());
        stmt.bindLong(19, entity.getHeight());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(20, label);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(21, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(22, latitude);
        }
 
        String msgData = entity.getMsgData();
        if (msgData != null) {
            stmt.bindString(23, msgData);
        }
        stmt.bindLong(24, entity.getDownloadState());
        stmt.bindLong(25, entity.getContentType());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(26, remark);
        }
        // The highest index, 27, equals the column count, so a new column needs a bind at 28 here
        // and in the SQLiteStatement overload.
        stmt.bindLong(27, entity.getState());
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's own
     * SQLiteStatement. The two must stay identical, or rows written through one path would differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getSrcId());
        stmt.bindLong(5, entity.getDstId());
        stmt.bindLong(6, entity.getMsgType());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(7, guid);
        }
        stmt.bindLong(8, entity.getMsgid());
        stmt.bindLong(9, entity.getRecordid());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getTime());
        stmt.bindLong(12, entity.getSuccess());
        stmt.bindLong(13, entity.getRead_time());
        stmt.bindLong(14, entity.getCtype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(16, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(17, localPath);
        }
        stmt.bindLong(18, entity.getWidth());
        stmt.bindLong(19, entity.getHeight());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(20, label);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(21, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(22, latitude);
        }
 
        String msgData = entity.getMsgData();
        if (msgData != null) {
            stmt.bindString(23, msgData);
        }
        stmt.bindLong(24, entity.getDownloadState());
        stmt.bindLong(25, entity.getContentType());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(26, remark);
        }
        stmt.bindLong(27, entity.getState());
    }

    /**
     * Reads the primary key from this entity's first column in the row and returns null when that
     * column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, reading column n at offset + n, where offset is the
        // index of this entity's first column in the row (0 for a plain query). Only the id and
        // TEXT columns are checked with isNull. The arguments are positional, so their order must
        // match the MsgEntity constructor's parameters exactly.
        MsgEntity entity = new MsgEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // fid
            cursor.getLong(offset + 3), // srcId
            cursor.getLong(offset + 4), // dstId
            cursor.getInt(offset + 5), // msgType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // guid
            cursor.getLong(offset + 7), // msgid
            cursor.getLong(offset + 8), // recordid
            cursor.getInt(offset + 9), // type
            cursor.getLong(offset + 10), // time
            cursor.getInt(offset + 11), // success
            cursor.getLong(offset + 12), // read_time
            cursor.getInt(offset + 13), // ctype
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // content
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // url
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // localPath
            cursor.getInt(offset + 17), // width
            cursor.getInt(offset + 18), // height
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // label
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // longitude
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // latitude
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // msgData
            cursor.getInt(offset + 23), // downloadState
            cursor.getInt(offset + 24), // contentType
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // remark
            cursor.getInt(offset + 26) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgEntity entity, int offset) {
        // Overwrites every field of an existing entity using the same offsets as the constructor
        // path above, so the two readers must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFid(cursor.getLong(offset + 2));
        entity.setSrcId(cursor.getLong(offset + 3));
        entity.setDstId(cursor.getLong(offset + 4));
        entity.setMsgType(cursor.getInt(offset + 5));
        entity.setGuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgid(cursor.getLong(offset + 7));
        entity.setRecordid(cursor.getLong(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setTime(cursor.getLong(offset + 10));
        entity.setSuccess(cursor.getInt(offset + 11));
        entity.setRead_time(cursor.getLong(offset + 12));
        entity.setCtype(cursor.getInt(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWidth(cursor.getInt(offset + 17));
        entity.setHeight(cursor.getInt(offset + 18));
        entity.setLabel(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLongitude(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLatitude(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMsgData(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDownloadState(cursor.getInt(offset + 23));
        entity.setContentType(cursor.getInt(offset + 24));
        entity.setRemark(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setState(cursor.getInt(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgEntity entity, long rowId) {
        // Because _id aliases SQLite's rowid, the rowId returned by the insert is the new primary
        // key. Storing it makes hasKey true and lets getKey find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgEntity entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException. A false result means the entity has no row id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows and refresh loaded entities in place
        // through the three-argument readEntity.
        return true;
    }
    
}
