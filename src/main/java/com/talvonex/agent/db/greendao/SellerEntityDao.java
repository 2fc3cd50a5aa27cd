/*
 * Maps SellerEntity objects to rows of the SELLER_ENTITY SQLite table for greenDAO's AbstractDao,
 * which calls these hooks to create and drop the table, to bind an entity's sixteen fields into
 * insert and update statements, and to turn cursor rows back into entities. One sixteen-column
 * order runs through every part: the Properties ordinals, the CREATE TABLE column list, the bind
 * indices (ordinal plus one) and the cursor reads (ordinal plus the offset given). The long _id
 * key is null until the row is stored, and after an insert updateKeyAfterInsert writes the new row
 * id back into the entity.
 */
package com.talvonex.agent.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvonex.agent.db.entity.SellerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SELLER_ENTITY".
 */
public class SellerEntityDao extends AbstractDao<SellerEntity, Long> {

    /**
     * createTable and dropTable spell this same name out literally instead of using the constant,
     * so a rename has to change all three places.
     */
    public static final String TABLENAME = "SELLER_ENTITY";

    /**
     * Properties of entity SellerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name,
         * and the ordinal is the column's position in CREATE TABLE and in every cursor read. Id is
         * the only key and lives in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long can't be null, so it maps to an INTEGER NOT NULL column and is always
         * bound. The String properties such as the next one are nullable TEXT, where a null field
         * is stored as SQL NULL and reads back as null.
         */
        public final static Property Seller_id = new Property(1, long.class, "seller_id", false, "SELLER_ID");
        public final static Property Seller_name = new Property(2, String.class, "seller_name", false, "SELLER_NAME");
        public final static Property Overage = new Property(3, String.class, "overage", false, "OVERAGE");
        public final static Property Lose_money_ratio = new Property(4, String.class, "lose_money_ratio", false, "LOSE_MONEY_RATIO");
        public final static Property Keep_money_ratio = new Property(5, String.class, "keep_money_ratio", false, "KEEP_MONEY_RATIO");
        public final static Property Keep_ratio = new Property(6, String.class, "keep_ratio", false, "KEEP_RATIO");
        public final static Property Lose_ratio = new Property(7, String.class, "lose_ratio", false, "LOSE_RATIO");
        public final static Property Brand_id = new Property(8, long.class, "brand_id", false, "BRAND_ID");
        public final static Property Brand_name = new Property(9, String.class, "brand_name", false, "BRAND_NAME");
        public final static Property Brand_logo = new Property(10, String.class, "brand_logo", false, "BRAND_LOGO");
        public final static Property Service_name = new Property(11, String.class, "service_name", false, "SERVICE_NAME");
        public final static Property Service_phone = new Property(12, String.class, "service_phone", false, "SERVICE_PHONE");
        public final static Property Service_img = new Property(13, String.class, "service_img", false, "SERVICE_IMG");
        public final static Property Service_id = new Property(14, long.class, "service_id", false, "SERVICE_ID");
        /**
         * Stored through an INTEGER NOT NULL column. bindLong widens the int on write and getInt
         * reads it back.
         */
        public final static Property Is_kedo = new Property(15, int.class, "is_kedo", false, "IS_KEDO");
    }


    /**
     * The config carries this table's column metadata and statements, and the second constructor
     * also links the DAO to a DaoSession.
     */
    public SellerEntityDao(DaoConfig config) {
        super(config);
    }

    public SellerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, because statements bind by
        // position and readEntity reads by position. AUTOINCREMENT on _id stops SQLite from
        // reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"SELLER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SELLER_ID\" INTEGER NOT NULL ," + // 1: seller_id
                "\"SELLER_NAME\" TEXT," + // 2: seller_name
                "\"OVERAGE\" TEXT," + // 3: overage
                "\"LOSE_MONEY_RATIO\" TEXT," + // 4: lose_money_ratio
                "\"KEEP_MONEY_RATIO\" TEXT," + // 5: keep_money_ratio
                "\"KEEP_RATIO\" TEXT," + // 6: keep_ratio
                "\"LOSE_RATIO\" TEXT," + // 7: lose_ratio
                "\"BRAND_ID\" INTEGER NOT NULL ," + // 8: brand_id
                "\"BRAND_NAME\" TEXT," + // 9: brand_name
                "\"BRAND_LOGO\" TEXT," + // 10: brand_logo
                "\"SERVICE_NAME\" TEXT," + // 11: service_name
                "\"SERVICE_PHONE\" TEXT," + // 12: service_phone
                "\"SERVICE_IMG\" TEXT," + // 13: service_img
                "\"SERVICE_ID\" INTEGER NOT NULL ," + // 14: service_id
                "\"IS_KEDO\" INTEGER NOT NULL );"); // 15: is_kedo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that isn't there is not an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELLER_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement through greenDAO's Database abstraction. The bind index is the ordinal
     * plus one, because SQL parameters count from 1: seller_id has ordinal 1 and goes to index 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SellerEntity entity) {
        // Clearing first resets every parameter to NULL, so a reused statement keeps nothing from
        // the previous entity. Each null field below is simply left unbound and is therefore
        // written as NULL.
        stmt.clearBindings();

        // A null id stays NULL, which on insert lets SQLite pick the next AUTOINCREMENT row id. A
        // set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields have no null case, so they are bound unconditionally to match their NOT
        // NULL columns.
        stmt.bindLong(2, entity.getSeller_id());
 
        String seller_name = entity.getSeller_name();
        if (seller_name != null) {
            stmt.bindString(3, seller_name);
        }
 
        String overage = entity.getOverage();
        if (overage != null) {
            stmt.bindString(4, overage);
        }
 
        String lose_money_ratio = entity.getLose_money_ratio();
        if (lose_money_ratio != null) {
            stmt.bindString(5, lose_money_ratio);
        }
 
        String keep_money_ratio = entity.getKeep_money_ratio();
        if (keep_money_ratio != null) {
            stmt.bindString(6, keep_money_ratio);
        }
 
        String keep_ratio = entity.getKeep_ratio();
        if (keep_ratio != null) {
            stmt.bindString(7, keep_ratio);
        }
 
        String lose_ratio = entity.getLose_ratio();
        if (lose_ratio != null) {
            stmt.bindString(8, lose_ratio);
        }
        stmt.bindLong(9, entity.getBrand_id());
 
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(10, brand_name);
        }
 
        String brand_logo = entity.getBrand_logo();
        if (brand_logo != null) {
            stmt.bindString(11, brand_logo);
        }
 
        String service_name = entity.getService_name();
        if (service_name != null) {
            stmt.bindString(12, service_name);
        }
 
        String service_phone = entity.getService_phone();
        if (service_phone != null) {
            stmt.bindString(13, service_phone);
        }
 
        String service_img = entity.getService_img();
        if (service_img != null) {
            stmt.bindString(14, service_img);
        }
        stmt.bindLong(15, entity.getService_id());
        // Index 16, the last of the sixteen columns.
        stmt.bindLong(16, entity.getIs_kedo());
    }

    /**
     * Binds exactly the same values as the DatabaseStatement overload, but to a raw Android
     * SQLiteStatement. Both overloads must keep identical indices, or what gets stored would
     * depend on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SellerEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSeller_id());
 
        String seller_name = entity.getSeller_name();
        if (seller_name != null) {
            stmt.bindString(3, seller_name);
        }
 
        String overage = entity.getOverage();
        if (overage != null) {
            stmt.bindString(4, overage);
        }
 
        String lose_money_ratio = entity.getLose_money_ratio();
        if (lose_money_ratio != null) {
            stmt.bindString(5, lose_money_ratio);
        }
 
        String keep_money_ratio = entity.getKeep_money_ratio();
        if (keep_money_ratio != null) {
            stmt.bindString(6, keep_money_ratio);
        }
 
        String keep_ratio = entity.getKeep_ratio();
        if (keep_ratio != null) {
            stmt.bindString(7, keep_ratio);
        }
 
        String lose_ratio = entity.getLose_ratio();
        if (lose_ratio != null) {
            stmt.bindString(8, lose_ratio);
        }
        stmt.bindLong(9, entity.getBrand_id());
 
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(10, brand_name);
        }
 
        String brand_logo = entity.getBrand_logo();
        if (brand_logo != null) {
            stmt.bindString(11, brand_logo);
        }
 
        String service_name = entity.getService_name();
        if (service_name != null) {
            stmt.bindString(12, service_name);
        }
 
        String service_phone = entity.getService_phone();
        if (service_phone != null) {
            stmt.bindString(13, service_phone);
        }
 
        String service_img = entity.getService_img();
        if (service_img != null) {
            stmt.bindString(14, service_img);
        }
        stmt.bindLong(15, entity.getService_id());
        stmt.bindLong(16, entity.getIs_kedo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, and returns null for a NULL _id so that a missing
        // key never appears as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SellerEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from sixteen consecutive columns starting at offset. The offset is
        // nonzero when the row also holds other columns first: with offset 7, seller_id comes from
        // column 8 and is_kedo from column 22. Nullable columns are checked with isNull first, and
        // the arguments must follow the constructor's parameter order since they are passed by
        // position.
        SellerEntity entity = new SellerEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // seller_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seller_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // overage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lose_money_ratio
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // keep_money_ratio
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // keep_ratio
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lose_ratio
            cursor.getLong(offset + 8), // brand_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // brand_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // brand_logo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // service_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // service_phone
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // service_img
            cursor.getLong(offset + 14), // service_id
            cursor.getInt(offset + 15) // is_kedo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SellerEntity entity, int offset) {
        // Overwrites every field of an instance already in memory from the row. It reads the same
        // columns as the constructor path above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeller_id(cursor.getLong(offset + 1));
        entity.setSeller_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOverage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLose_money_ratio(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKeep_money_ratio(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKeep_ratio(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLose_ratio(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBrand_id(cursor.getLong(offset + 8));
        entity.setBrand_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBrand_logo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setService_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setService_phone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setService_img(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setService_id(cursor.getLong(offset + 14));
        entity.setIs_kedo(cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SellerEntity entity, long rowId) {
        // The base class calls this after an insert with the row id SQLite returned. Storing it
        // makes hasKey true, and later updates and deletes use it to find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SellerEntity entity) {
        // A null entity gives a null key rather than an exception, and so does an entity that
        // hasn't been stored yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SellerEntity entity) {
        // This reads entity directly, unlike getKey, so it needs a non-null entity. It returns
        // false until an id has been set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
