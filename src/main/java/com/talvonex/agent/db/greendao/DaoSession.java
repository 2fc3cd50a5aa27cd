/*
 * Holds one DAO per entity type for a single session, each built on its own copy of the
 * configuration that DaoMaster registered. The constructor clones every shared DaoConfig and gives
 * the clone an identity scope of the requested type. It then builds the DAO on that clone and
 * registers the DAO under its entity class, so the base session's generic insert, load and query
 * methods can find it. clear empties all seven caches at once, and the getters return the same DAO
 * instances for the session's whole life.
 */
package com.talvonex.agent.db.greendao;

import com.talvonex.agent.db.entity.MsgEntity;
import com.talvonex.agent.db.entity.MsgSystemEntity;
import com.talvonex.agent.db.entity.MsgViewEntity;
import com.talvonex.agent.db.entity.SearchRecordEntity;
import com.talvonex.agent.db.entity.SellerEntity;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.db.entity.ValueEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies, so the cache each one holds belongs to this session alone.
     */
    private final DaoConfig msgEntityDaoConfig;
    private final DaoConfig msgSystemEntityDaoConfig;
    private final DaoConfig msgViewEntityDaoConfig;
    private final DaoConfig searchRecordEntityDaoConfig;
    private final DaoConfig sellerEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig valueEntityDaoConfig;

    private final MsgEntityDao msgEntityDao;
    private final MsgSystemEntityDao msgSystemEntityDao;
    private final MsgViewEntityDao msgViewEntityDao;
    private final SearchRecordEntityDao searchRecordEntityDao;
    private final SellerEntityDao sellerEntityDao;
    private final UserEntityDao userEntityDao;
    private final ValueEntityDao valueEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope out of the map shared by every session of the
        // DaoMaster; setting it on the shared config would let sessions see each other's cached
        // entities. A map without this DAO class makes get return null and the clone call throw
        // NullPointerException.
        msgEntityDaoConfig = daoConfigMap.get(MsgEntityDao.class).clone();
        // IdentityScopeType.Session creates a cache keyed by primary key, while None leaves the
        // DAO without a cache so each load builds a new object.
        msgEntityDaoConfig.initIdentityScope(type);

        msgSystemEntityDaoConfig = daoConfigMap.get(MsgSystemEntityDao.class).clone();
        msgSystemEntityDaoConfig.initIdentityScope(type);

        msgViewEntityDaoConfig = daoConfigMap.get(MsgViewEntityDao.class).clone();
        msgViewEntityDaoConfig.initIdentityScope(type);

        searchRecordEntityDaoConfig = daoConfigMap.get(SearchRecordEntityDao.class).clone();
        searchRecordEntityDaoConfig.initIdentityScope(type);

        sellerEntityDaoConfig = daoConfigMap.get(SellerEntityDao.class).clone();
        sellerEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        valueEntityDaoConfig = daoConfigMap.get(ValueEntityDao.class).clone();
        valueEntityDaoConfig.initIdentityScope(type);

        // The configs must be complete before this point, since each DAO reads its table
        // properties and identity scope from the config it is given.
        msgEntityDao = new MsgEntityDao(msgEntityDaoConfig, this);
        msgSystemEntityDao = new MsgSystemEntityDao(msgSystemEntityDaoConfig, this);
        msgViewEntityDao = new MsgViewEntityDao(msgViewEntityDaoConfig, this);
        searchRecordEntityDao = new SearchRecordEntityDao(searchRecordEntityDaoConfig, this);
        sellerEntityDao = new SellerEntityDao(sellerEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        valueEntityDao = new ValueEntityDao(valueEntityDaoConfig, this);

        // Maps the entity class to its DAO, so session calls such as insert(entity) or
        // load(SellerEntity.class, key) reach the right table.
        registerDao(MsgEntity.class, msgEntityDao);
        registerDao(MsgSystemEntity.class, msgSystemEntityDao);
        registerDao(MsgViewEntity.class, msgViewEntityDao);
        registerDao(SearchRecordEntity.class, searchRecordEntityDao);
        registerDao(SellerEntity.class, sellerEntityDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(ValueEntity.class, valueEntityDao);
    }
    
    public void clear() {
        // Only the in-memory caches are emptied and database rows are untouched. Entity objects
        // handed out earlier stay usable, but later loads return new objects instead of them.
        msgEntityDaoConfig.clearIdentityScope();
        msgSystemEntityDaoConfig.clearIdentityScope();
        msgViewEntityDaoConfig.clearIdentityScope();
        searchRecordEntityDaoConfig.clearIdentityScope();
        sellerEntityDaoConfig.clearIdentityScope();
        userEntityDaoConfig.clearIdentityScope();
        valueEntityDaoConfig.clearIdentityScope();
    }

    public MsgEntityDao getMsgEntityDao() {
        return msgEntityDao;
    }

    public MsgSystemEntityDao getMsgSystemEntityDao() {
        return msgSystemEntityDao;
    }

    public MsgViewEntityDao getMsgViewEntityDao() {
        return msgViewEntityDao;
    }

    public SearchRecordEntityDao getSearchRecordEntityDao() {
        return searchRecordEntityDao;
    }

    public SellerEntityDao getSellerEntityDao() {
        return sellerEntityDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public ValueEntityDao getValueEntityDao() {
        return valueEntityDao;
    }

}
