/*
 * Builds one greenDAO session over a database handle and gives each of the three entity DAOs
 * (DeviceInfo, AppStatusInfo, PageActionInfo) its own copy of the shared config, with an identity
 * scope of the requested type. Each DAO is also registered under its entity class, so the base
 * session's generic entity calls can route an object to the right DAO. clear() empties the three
 * identity caches.
 */
package com.fensanix.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DeviceInfoDao deviceInfoDao;

    private final AppStatusInfoDao appStatusInfoDao;

    private final PageActionInfoDao pageActionInfoDao;

    private final DaoConfig deviceInfoDaoConfig;

    private final DaoConfig appStatusInfoDaoConfig;

    private final DaoConfig pageActionInfoDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning means the identity scope set up next belongs to this session and not to the
        // config shared in the map. A map with no entry for this DAO class makes get return null,
        // and the constructor then throws.
        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        appStatusInfoDaoConfig = daoConfigMap.get(AppStatusInfoDao.class).clone();
        appStatusInfoDaoConfig.initIdentityScope(type);

        pageActionInfoDaoConfig = daoConfigMap.get(PageActionInfoDao.class).clone();
        pageActionInfoDaoConfig.initIdentityScope(type);

        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        appStatusInfoDao = new AppStatusInfoDao(appStatusInfoDaoConfig, this);
        pageActionInfoDao = new PageActionInfoDao(pageActionInfoDaoConfig, this);

        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(AppStatusInfo.class, appStatusInfoDao);
        registerDao(PageActionInfo.class, pageActionInfoDao);
    }
    
    public void clear() {
        deviceInfoDaoConfig.getIdentityScope().clear();
        appStatusInfoDaoConfig.getIdentityScope().clear();
        pageActionInfoDaoConfig.getIdentityScope().clear();
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public AppStatusInfoDao getAppStatusInfoDao() {
        return appStatusInfoDao;
    }

    public PageActionInfoDao getPageActionInfoDao() {
        return pageActionInfoDao;
    }

}
