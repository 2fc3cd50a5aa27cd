/*
 * Maps ValueEntity objects, each an optional key string, an optional value string and a long
 * number, to rows of the VALUE_ENTITY table for greenDAO's AbstractDao. The base class calls these
 * methods to create or drop the table, to bind fields into statements (index = ordinal plus one)
 * and to read rows back (column = ordinal plus offset). After an insert, updateKeyAfterInsert
 * writes the assigned row id into the entity.
 */
package com.talvonex.agent.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvonex.agent.db.entity.ValueEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VALUE_ENTITY".
 */
public class ValueEntityDao extends AbstractDao<ValueEntity, Long> {

    /**
     * createTable and dropTable repeat this name literally, so a rename must change them as well.
     */
    public static final String TABLENAME = "VALUE_ENTITY";

    /**
     * Properties of entity ValueEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's position in the table, in bindings and in cursor
         * reads. Id is the only primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * KEY and VALUE are nullable TEXT. Quoting the names in the CREATE statement keeps names
         * such as KEY from being parsed as SQL keywords.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Num = new Property(3, long.class, "num", false, "NUM");
    }


    public ValueEntityDao(DaoConfig config) {
        super(config);
    }

    public ValueEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against an existing table without error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order has to match the ordinals, because binding and reading are positional.
        db.execSQL("CREATE TABLE " + constraint + "\"VALUE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT," + // 2: value
                "\"NUM\" INTEGER NOT NULL );"); // 3: num
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALUE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ValueEntity entity) {
        // Clearing resets all four parameters to NULL, so null key or value fields left unbound
        // below are stored as NULL.
        stmt.clearBindings();

        // A null id binds as NULL, which makes SQLite assign the next AUTOINCREMENT row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        // num is primitive and NOT NULL, so it is always bound: ordinal 3 goes to index 4.
        stmt.bindLong(4, entity.getNum());
    }

    /**
     * Same bindings as above for Android's SQLiteStatement, and both overloads must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ValueEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        stmt.bindLong(4, entity.getNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Gives null for a NULL _id instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ValueEntity readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset in constructor order. With offset 2, key comes from
        // column 3 and num from column 5.
        ValueEntity entity = new ValueEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.getLong(offset + 3) // num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ValueEntity entity, int offset) {
        // Refreshes an existing instance from the same four columns the constructor path reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNum(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ValueEntity entity, long rowId) {
        // Copies the new row id into the entity so hasKey turns true and later updates find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ValueEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ValueEntity entity) {
        // Needs a non-null entity and is false until an id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
