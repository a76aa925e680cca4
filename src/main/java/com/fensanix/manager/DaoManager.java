/*
 * Opens the SQLite file once per process and keeps the three entity DAOs plus an async session
 * built on them. insertOrReplace, update and the two list deletes go to the async session and
 * return before the write runs. Every query and the remaining deletes run on the calling thread
 * against the DAOs directly, so a query issued right after an async write may not see it yet.
 */
package com.fensanix.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fensanix.db.AppStatusInfo;
import com.fensanix.db.AppStatusInfoDao;
import com.fensanix.db.DaoMaster;
import com.fensanix.db.DaoSession;
import com.fensanix.db.DeviceInfo;
import com.fensanix.db.DeviceInfoDao;
import com.fensanix.db.PageActionInfo;
import com.fensanix.db.PageActionInfoDao;

import de.greenrobot.dao.async.AsyncSession;

import java.util.List;

/**
 * Process-wide holder of the greenDAO DAOs for the "FensaNix.db" file.
 */
public class DaoManager {
    private static final String DB_NAME = "FensaNix.db";
    /**
     * volatile lets the unsynchronized first null check in newInstance see a fully built instance
     * published by another thread.
     */
    private static volatile DaoManager instance;
    private Context context;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private DeviceInfoDao deviceInfoDao;
    private AppStatusInfoDao appStatusInfoDao;
    private PageActionInfoDao pageActionInfoDao;
    private AsyncSession asyncSession;

    private DaoManager(Context context){
        this.context = context;
        initDaoSession();
    }

    /**
     * Opening a writable database here means the first newInstance call does disk work on its own
     * thread. The DAOs and the async session all come from one session, so they share its identity
     * scopes.
     */
    private void initDaoSession(){
        DaoMaster.DevOpenHelper helper =  new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoSession daoSession =  new DaoMaster(db).newSession();
        deviceInfoDao = daoSession.getDeviceInfoDao();
        appStatusInfoDao = daoSession.getAppStatusInfoDao();
        pageActionInfoDao = daoSession.getPageActionInfoDao();
        asyncSession = daoSession.startAsyncSession();
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static DaoManager newInstance(Context context){
        if(instance == null){
            synchronized (DaoManager.class){
                if(instance == null) {
                    instance = new DaoManager(context);
                }
            }
        }

        return instance;
    }

    public void insertOrReplace(Object object){
        asyncSession.insertOrReplace(object);
    }

    public void update(Object object) {
        asyncSession.update(object);
    }

    public PageActionInfo queryPageInfo(String pageSessionId){
        // unique() returns null when no row matches and throws when more than one does, so
        // pageSessionId is expected to select a single record.
        return pageActionInfoDao.queryBuilder().where(PageActionInfoDao.Properties.PageSessionId.eq(pageSessionId)).unique();
    }

    public DeviceInfo queryDeviceInfo() {
        // Loads every device row and returns the first in query order, or null when the table is
        // empty.
        List<DeviceInfo> deviceInfoList = deviceInfoDao.queryBuilder().list();
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            return deviceInfoList.get(0);
        }
        return null;
    }

    public List<DeviceInfo> queryDeviceInfos() {
        return deviceInfoDao.queryBuilder().list();
    }

    public List<DeviceInfo> queryUnUploadedDeviceInfos() {
        return deviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.IsUpload.eq(false)).list();
    }

    public AppStatusInfo queryAppStatusInfo(String sessionId, int status) {
        return appStatusInfoDao.queryBuilder().where(AppStatusInfoDao.Properties.SessionId.eq(sessionId), AppStatusInfoDao.Properties.AppStatus.eq(status)).unique();
    }

    public List<AppStatusInfo> queryAppStatusInfoList() {
        return appStatusInfoDao.queryBuilder().list();
    }

    /**
     * Same query as queryAppStatusInfo with the status fixed at 2, so it has the same null and
     * multiple-row behaviour.
     */
    public AppStatusInfo queryExistExistStuatus(String sessionId) {
        return appStatusInfoDao.queryBuilder().where(AppStatusInfoDao.Properties.SessionId.eq(sessionId), AppStatusInfoDao.Properties.AppStatus.eq(2)).unique();
    }

    public List<PageActionInfo> queryPageActionInfo() {
        return pageActionInfoDao.queryBuilder().list();
    }

    public List<PageActionInfo> queryCompletePageActionInfo() {
        // An SQL inequality is not true for NULL, so rows with a null open or exit time are left
        // out as well.
        return pageActionInfoDao.queryBuilder().where(PageActionInfoDao.Properties.OpenTime.notEq(""), PageActionInfoDao.Properties.ExitTime.notEq("")).list();
    }

    public void deleteAppStatusInfo(List<AppStatusInfo> appStatusInfoList) {
        appStatusInfoDao.deleteAll();
    }

    public void updateAppStatus(AppStatusInfo onStartAppStatus, AppStatusInfo exitAppStatusInfo) {
        appStatusInfoDao.deleteAll();
        appStatusInfoDao.insert(onStartAppStatus);
    }

    public void deletePageActionInfo(List<PageActionInfo> pageInfoList) {
        asyncSession.deleteInTx(PageActionInfo.class, pageInfoList);
    }

    public void deleteDeviceInfos(List<DeviceInfo> deviceInfoFinalList) {
        asyncSession.deleteInTx(DeviceInfo.class, deviceInfoFinalList);
    }

    public void deleteSyncPageAction(List<PageActionInfo> pageInfoList) {
        pageActionInfoDao.deleteInTx(pageInfoList);
    }
}
