/*
 * Maps SearchRecordEntity objects to the two-column SEARCH_RECORD_ENTITY table for greenDAO's
 * AbstractDao: an autoincrement id plus nullable CONTENT text. Properties fixes the column order,
 * and createTable, bindValues and readEntity all follow it, binding ordinal n at parameter n+1 and
 * reading it at offset+n. A null id is left unbound so SQLite picks the key, which
 * updateKeyAfterInsert then stores on the entity.
 */
package com.talvonex.agent.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvonex.agent.db.entity.SearchRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_RECORD_ENTITY".
 */
public class SearchRecordEntityDao extends AbstractDao<SearchRecordEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_RECORD_ENTITY";

    /**
     * Properties of entity SearchRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key "_id" and ordinal 1 is CONTENT; these positions drive every
         * bind and read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }


    public SearchRecordEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call leave the existing table and its rows as they are.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CONTENT has no NOT NULL, so a record with null content is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RECORD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT );"); // 1: content
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // DROP TABLE removes every stored search record along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecordEntity entity) {
        // Clearing first matters because a null content skips its bind, which would otherwise
        // leave the previous record's text at parameter 2.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving the id unbound means NULL, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /**
     * Mirrors the binding above for the platform statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRecordEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset+0; a NULL yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchRecordEntity readEntity(Cursor cursor, int offset) {
        // Both columns are nullable, so each is checked with isNull before it is read.
        SearchRecordEntity entity = new SearchRecordEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchRecordEntity entity, int offset) {
        // Fills the given object instead of creating one, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchRecordEntity entity, long rowId) {
        // Stores the inserted row id on the object so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchRecordEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchRecordEntity entity) {
        // An entity counts as stored here only once its id is set; a null entity throws.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update rows in place by id.
        return true;
    }
    
}
