/*
 * Maps MsgViewEntity objects to rows of the MSG_VIEW_ENTITY table for greenDAO's AbstractDao,
 * which calls these hooks for its reads and writes. The column order fixed in Properties is the
 * contract shared by createTable, both bindValues methods and both readEntity methods: statements
 * bind ordinal n at parameter n+1, and cursors read it at offset+n. A null id is left unbound so
 * SQLite picks the key, and updateKeyAfterInsert then copies that key back onto the entity. Adding
 * or moving a field means changing all of these together.
 */
package com.talvonex.agent.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvonex.agent.db.entity.MsgViewEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_VIEW_ENTITY".
 */
public class MsgViewEntityDao extends AbstractDao<MsgViewEntity, Long> {

    /**
     * Must match the table name quoted in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "MSG_VIEW_ENTITY";

    /**
     * Properties of entity MsgViewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which sets both its bind index and its
         * cursor offset. The true flag marks "_id" as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Fid = new Property(2, long.class, "fid", false, "FID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property AvatarUrl = new Property(5, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property Unview = new Property(8, int.class, "unview", false, "UNVIEW");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
        public final static Property Sort = new Property(10, int.class, "sort", false, "SORT");
    }


    /**
     * Both constructors hand the config to AbstractDao; the second also passes the session this
     * DAO belongs to.
     */
    public MsgViewEntityDao(DaoConfig config) {
        super(config);
    }

    public MsgViewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone. With false, SQLite raises an
        // error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns and String fields get nullable TEXT. AUTOINCREMENT
        // keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_VIEW_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FID\" INTEGER NOT NULL ," + // 2: fid
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"NAME\" TEXT," + // 4: name
                "\"AVATAR_URL\" TEXT," + // 5: avatarUrl
                "\"CONTENT\" TEXT," + // 6: content
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"UNVIEW\" INTEGER NOT NULL ," + // 8: unview
                "\"STATE\" INTEGER NOT NULL ," + // 9: state
                "\"SORT\" INTEGER NOT NULL );"); // 10: sort
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_VIEW_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgViewEntity entity) {
        // The statement is reused across entities and null fields skip their bind. Without this
        // clear, a name left from the previous entity would stay bound at index 5.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are 1-based, so ordinal n binds at n+1. For example, uid (ordinal 1) binds at
        // 2 and sort (ordinal 10) binds at 11.
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getType());
 
        // A null name stays unbound and is stored as NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getUnview());
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getSort());
    }

    /**
     * Same binding for the platform statement type; keep it in step with the method above so rows
     * match whichever path is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgViewEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getFid());
        stmt.bindLong(4, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(6, avatarUrl);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getUnview());
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a cursor row, for example after
        // another table's columns in a join. The key sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgViewEntity readEntity(Cursor cursor, int offset) {
        // The nullable columns go through isNull so a stored NULL comes back as null. The NOT NULL
        // columns are read directly.
        MsgViewEntity entity = new MsgViewEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // fid
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getLong(offset + 7), // time
            cursor.getInt(offset + 8), // unview
            cursor.getInt(offset + 9), // state
            cursor.getInt(offset + 10) // sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgViewEntity entity, int offset) {
        // Refills an existing object in place with the same order as above. spannableContent is
        // transient and is not touched, so it keeps its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFid(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setUnview(cursor.getInt(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
        entity.setSort(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgViewEntity entity, long rowId) {
        // Writing the new row id back lets later updates and deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgViewEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgViewEntity entity) {
        // Unlike getKey, this reads the entity directly, so passing null throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows by their key.
        return true;
    }
    
}
