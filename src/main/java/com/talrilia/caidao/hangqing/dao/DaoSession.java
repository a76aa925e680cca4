/*
 * Builds the data-access objects for four entity tables (stock info, stock suspension info,
 * dividend info and finance info) over one SQLite database. The constructor clones each table's
 * config from the supplied map and gives each clone an identity scope of the requested type. It
 * then creates the matching DAO with this session as owner and registers it under its entity
 * class. Callers reach a table through its getter, and clear() drops cached entities from all four
 * scopes.
 */
package com.talrilia.caidao.hangqing.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig hxStockInfoDaoConfig;
    private final DaoConfig hxStockSuspensionInfoDaoConfig;
    private final DaoConfig hxDividendInfoDaoConfig;
    private final DaoConfig hxFinanceInfoDaoConfig;

    private final HxStockInfoDao hxStockInfoDao;
    private final HxStockSuspensionInfoDao hxStockSuspensionInfoDao;
    private final HxDividendInfoDao hxDividendInfoDao;
    private final HxFinanceInfoDao hxFinanceInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the four DAO classes; a missing one makes get
        // return null and the clone call throw NullPointerException. The identity scope is set up
        // on the clone, not on the map's entry.
        hxStockInfoDaoConfig = daoConfigMap.get(HxStockInfoDao.class).clone();
        hxStockInfoDaoConfig.initIdentityScope(type);

        hxStockSuspensionInfoDaoConfig = daoConfigMap.get(HxStockSuspensionInfoDao.class).clone();
        hxStockSuspensionInfoDaoConfig.initIdentityScope(type);

        hxDividendInfoDaoConfig = daoConfigMap.get(HxDividendInfoDao.class).clone();
        hxDividendInfoDaoConfig.initIdentityScope(type);

        hxFinanceInfoDaoConfig = daoConfigMap.get(HxFinanceInfoDao.class).clone();
        hxFinanceInfoDaoConfig.initIdentityScope(type);

        hxStockInfoDao = new HxStockInfoDao(hxStockInfoDaoConfig, this);
        hxStockSuspensionInfoDao = new HxStockSuspensionInfoDao(hxStockSuspensionInfoDaoConfig, this);
        hxDividendInfoDao = new HxDividendInfoDao(hxDividendInfoDaoConfig, this);
        hxFinanceInfoDao = new HxFinanceInfoDao(hxFinanceInfoDaoConfig, this);

        // Registering by entity class lets the base session's generic calls find the right DAO
        // from an entity's type.
        registerDao(HxStockInfo.class, hxStockInfoDao);
        registerDao(HxStockSuspensionInfo.class, hxStockSuspensionInfoDao);
        registerDao(HxDividendInfo.class, hxDividendInfoDao);
        registerDao(HxFinanceInfo.class, hxFinanceInfoDao);
    }
    
    /**
     * Only cached objects are dropped; no database rows change.
     */
    public void clear() {
        hxStockInfoDaoConfig.getIdentityScope().clear();
        hxStockSuspensionInfoDaoConfig.getIdentityScope().clear();
        hxDividendInfoDaoConfig.getIdentityScope().clear();
        hxFinanceInfoDaoConfig.getIdentityScope().clear();
    }

    public HxStockInfoDao getHxStockInfoDao() {
        return hxStockInfoDao;
    }

    public HxStockSuspensionInfoDao getHxStockSuspensionInfoDao() {
        return hxStockSuspensionInfoDao;
    }

    public HxDividendInfoDao getHxDividendInfoDao() {
        return hxDividendInfoDao;
    }

    public HxFinanceInfoDao getHxFinanceInfoDao() {
        return hxFinanceInfoDao;
    }

}
