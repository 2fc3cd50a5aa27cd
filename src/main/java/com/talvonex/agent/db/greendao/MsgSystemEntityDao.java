/*
 * Handles MsgSystemEntity and the MSG_SYSTEM_ENTITY table through the same greenDAO hooks that
 * MsgEntityDao uses: creating and dropping the table, binding fields to statement parameters, and
 * reading rows back into objects. The nine columns keep one order across Properties, createTable,
 * both bindValues overloads and both readEntity forms, so column n is bound at n + 1 and read at
 * offset + n. An insert with a null id lets SQLite assign the row id, which updateKeyAfterInsert
 * then copies into the entity.
 */
package com.talvonex.agent.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvonex.agent.db.entity.MsgSystemEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MSG_SYSTEM_ENTITY".
*/
public class MsgSystemEntityDao extends AbstractDao<MsgSystemEntity, Long> {

    /**
     * Must match the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MSG_SYSTEM_ENTITY";

    /**
     * Properties of entity MsgSystemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * Ordinals 0 to 8 fix each column's position. For example, Link_data (ordinal 7) is bound
         * at parameter 8 and read at cursor index offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property TplId = new Property(2, int.class, "tplId", false, "TPL_ID");
        /**
         * MsgType is a long here, bound with bindLong and read with getLong, unlike the int
         * MsgType in MsgEntityDao; both are stored in an INTEGER column.
         */
        public final static Property MsgType = new Property(3, long.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgId = new Property(4, String.class, "msgId", false, "MSG_ID");
        public final static Property Tpl_data = new Property(5, String.class, "tpl_data", false, "TPL_DATA");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property Link_data = new Property(7, String.class, "link_data", false, "LINK_DATA");
        public final static Property Read = new Property(8, int.class, "read", false, "READ");
    };


    /**
     * Both constructors only hand the configuration to AbstractDao; the second also passes the
     * owning DaoSession.
     */
    public MsgSystemEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MsgSystemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept unchanged, so edits to the column list
        // below do not reach it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the rowid alias. MSG_ID, TPL_DATA and LINK_DATA are the only other columns that
        // may hold NULL; every remaining column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_SYSTEM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"TPL_ID\" INTEGER NOT NULL ," + // 2: tplId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 3: msgType
                "\"MSG_ID\" TEXT," + // 4: msgId
                "\"TPL_DATA\" TEXT," + // 5: tpl_data
                "\"TIME\" INTEGER NOT NULL ," + // 6: time
                "\"LINK_DATA\" TEXT," + // 7: link_data
                "\"READ\" INTEGER NOT NULL );"); // 8: read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_SYSTEM_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgSystemEntity entity) {
        // Clears the previous values so that null fields left unbound become NULL instead of
        // keeping the last entity's data.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns a fresh row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getTplId());
        stmt.bindLong(4, entity.getMsgType());
 
        // Each null String is skipped and therefore stored as NULL.
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(5, msgId);
        }
 
        String tpl_data = entity.getTpl_data();
        if (tpl_data != null) {
            stmt.bindString(6, tpl_data);
        }
        stmt.bindLong(7, entity.getTime());
 
        String link_data = entity.getLink_data();
        if (link_data != null) {
            stmt.bindString(8, link_data);
        }
        stmt.bindLong(9, entity.getRead());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgSystemEntity entity) {
        // Mirrors the DatabaseStatement overload on Android's SQLiteStatement; the two must be
        // kept identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getTplId());
        stmt.bindLong(4, entity.getMsgType());
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(5, msgId);
        }
 
        String tpl_data = entity.getTpl_data();
        if (tpl_data != null) {
            stmt.bindString(6, tpl_data);
        }
        stmt.bindLong(7, entity.getTime());
 
        String link_data = entity.getLink_data();
        if (link_data != null) {
            stmt.bindString(8, link_data);
        }
        stmt.bindLong(9, entity.getRead());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the id column is NULL; otherwise it returns that column's value as the
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgSystemEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow the MsgSystemEntity constructor's parameter order, and only the id
        // and the three TEXT columns are null-checked.
        MsgSystemEntity entity = new MsgSystemEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getInt(offset + 2), // tplId
            cursor.getLong(offset + 3), // msgType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tpl_data
            cursor.getLong(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // link_data
            cursor.getInt(offset + 8) // read
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgSystemEntity entity, int offset) {
        // Refreshes an existing instance using the same offsets as the constructor path, so the
        // two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setTplId(cursor.getInt(offset + 2));
        entity.setMsgType(cursor.getLong(offset + 3));
        entity.setMsgId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTpl_data(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setLink_data(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRead(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgSystemEntity entity, long rowId) {
        // The insert's rowId is the new _id; writing it back makes hasKey return true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgSystemEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgSystemEntity entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update rows and refresh entities in place.
        return true;
    }
    
}
