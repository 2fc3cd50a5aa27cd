/*
 * Creates, upgrades and opens the SQLite database behind seven entity tables and hands out
 * DaoSession objects for working with them. The open helpers call createAllTables or dropAllTables
 * when the platform finds a new or outdated database file. The constructor registers each DAO
 * class so that newSession can copy the collected configurations. The usual order is open helper,
 * getWritableDb, new DaoMaster, then newSession.
 */
package com.talvonex.agent.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the helpers as the database version; raising it sends an existing file through
     * onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, as onCreate passes, a table that already exists raises an SQL
        // error.
        MsgEntityDao.createTable(db, ifNotExists);
        MsgSystemEntityDao.createTable(db, ifNotExists);
        MsgViewEntityDao.createTable(db, ifNotExists);
        SearchRecordEntityDao.createTable(db, ifNotExists);
        SellerEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        ValueEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MsgEntityDao.dropTable(db, ifExists);
        MsgSystemEntityDao.dropTable(db, ifExists);
        MsgViewEntityDao.dropTable(db, ifExists);
        SearchRecordEntityDao.dropTable(db, ifExists);
        SellerEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        ValueEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The platform helper compares this version with the one stored in the file to choose
            // between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row in all seven tables is lost, whatever oldVersion was, before
            // onCreate rebuilds the schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Uses DevOpenHelper, so a schema version change wipes all data before the session is
        // returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig and stores it in daoConfigMap under the DAO class.
        // DaoSession looks up every one of them, so a class left out here makes its constructor
        // fail.
        registerDaoClass(MsgEntityDao.class);
        registerDaoClass(MsgSystemEntityDao.class);
        registerDaoClass(MsgViewEntityDao.class);
        registerDaoClass(SearchRecordEntityDao.class);
        registerDaoClass(SellerEntityDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(ValueEntityDao.class);
    }
    
    public DaoSession newSession() {
        // With the Session scope, a row loaded twice by key through this session comes back as the
        // same object until clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
