/*
 * Maps PageActionInfo to the PAGE_ACTION_INFO SQLite table for greenDAO's AbstractDao, which calls
 * these hooks. bindValues fills its insert and update statements, readKey and readEntity turn a
 * cursor row back into a key or entity, and updateKeyAfterInsert stores the new row id. Three
 * orderings must stay aligned: the Properties ordinals, the columns in createTable, and the
 * positions used by bindValues (ordinal plus one, since statement parameters count from 1) and
 * readEntity (offset plus ordinal). The static createTable and dropTable work on a raw
 * SQLiteDatabase and need no DAO instance.
 */
package com.fensanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PAGE_ACTION_INFO".
*/
public class PageActionInfoDao extends AbstractDao<PageActionInfo, Long> {

    /**
     * Must equal the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "PAGE_ACTION_INFO";

    /**
     * Properties of entity PageActionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0, primary-key flag true and column "_id"; the ordinal is also this column's
         * position in the cursor rows readEntity reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataId = new Property(1, String.class, "dataId", false, "DATA_ID");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property AppId = new Property(5, String.class, "appId", false, "APP_ID");
        public final static Property AppVersion = new Property(6, String.class, "appVersion", false, "APP_VERSION");
        public final static Property Ua = new Property(7, String.class, "ua", false, "UA");
        public final static Property ClientIp = new Property(8, String.class, "clientIp", false, "CLIENT_IP");
        public final static Property ClientPort = new Property(9, String.class, "clientPort", false, "CLIENT_PORT");
        public final static Property Host = new Property(10, String.class, "host", false, "HOST");
        public final static Property WebUrl = new Property(11, String.class, "webUrl", false, "WEB_URL");
        public final static Property OpenTime = new Property(12, String.class, "openTime", false, "OPEN_TIME");
        public final static Property ExitTime = new Property(13, String.class, "exitTime", false, "EXIT_TIME");
        /**
         * Integer type here pairs with the INTEGER column and the bindLong/getInt calls below.
         */
        public final static Property IsOpenPage = new Property(14, Integer.class, "isOpenPage", false, "IS_OPEN_PAGE");
        public final static Property Latitude = new Property(15, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(16, Double.class, "longitude", false, "LONGITUDE");
        public final static Property PageSessionId = new Property(17, String.class, "pageSessionId", false, "PAGE_SESSION_ID");
        public final static Property PageName = new Property(18, String.class, "pageName", false, "PAGE_NAME");
        /**
         * Ordinal 19 is the last, so each entity spans 20 columns and 20 statement parameters.
         */
        public final static Property BundleId = new Property(19, String.class, "bundleId", false, "BUNDLE_ID");
    };


    public PageActionInfoDao(DaoConfig config) {
        super(config);
    }
    
    public PageActionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing with a "table already exists" error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, binding NULL into it makes SQLite pick
        // a key larger than any used before, so ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE_ACTION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATA_ID\" TEXT," + // 1: dataId
                "\"SESSION_ID\" TEXT," + // 2: sessionId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"DEVICE_ID\" TEXT," + // 4: deviceId
                "\"APP_ID\" TEXT," + // 5: appId
                "\"APP_VERSION\" TEXT," + // 6: appVersion
                "\"UA\" TEXT," + // 7: ua
                "\"CLIENT_IP\" TEXT," + // 8: clientIp
                "\"CLIENT_PORT\" TEXT," + // 9: clientPort
                "\"HOST\" TEXT," + // 10: host
                "\"WEB_URL\" TEXT," + // 11: webUrl
                "\"OPEN_TIME\" TEXT," + // 12: openTime
                "\"EXIT_TIME\" TEXT," + // 13: exitTime
                "\"IS_OPEN_PAGE\" INTEGER," + // 14: isOpenPage
                "\"LATITUDE\" REAL," + // 15: latitude
                "\"LONGITUDE\" REAL," + // 16: longitude
                "\"PAGE_SESSION_ID\" TEXT," + // 17: pageSessionId
                "\"PAGE_NAME\" TEXT," + // 18: pageName
                "\"BUNDLE_ID\" TEXT);"); // 19: bundleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE_ACTION_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PageActionInfo entity) {
        // The same compiled statement is reused for many entities; without clearing, a null field
        // here would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            // Parameter 2 is Properties.DataId ordinal 1 plus one; every later field follows the
            // same rule.
            stmt.bindString(2, dataId);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(6, appId);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(7, appVersion);
        }
 
        String ua = entity.getUa();
        if (ua != null) {
            stmt.bindString(8, ua);
        }
 
        String clientIp = entity.getClientIp();
        if (clientIp != null) {
            stmt.bindString(9, clientIp);
        }
 
        String clientPort = entity.getClientPort();
        if (clientPort != null) {
            stmt.bindString(10, clientPort);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(11, host);
        }
 
        String webUrl = entity.getWebUrl();
        if (webUrl != null) {
            stmt.bindString(12, webUrl);
        }
 
        String openTime = entity.getOpenTime();
        if (openTime != null) {
            stmt.bindString(13, openTime);
        }
 
        String exitTime = entity.getExitTime();
        if (exitTime != null) {
            stmt.bindString(14, exitTime);
        }
 
        Integer isOpenPage = entity.getIsOpenPage();
        if (isOpenPage != null) {
            // The Integer is unboxed and widened to long, so 1 is stored as INTEGER 1.
            stmt.bindLong(15, isOpenPage);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Latitude and longitude bind as REAL through bindDouble, matching their column types.
            stmt.bindDouble(16, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(17, longitude);
        }
 
        String pageSessionId = entity.getPageSessionId();
        if (pageSessionId != null) {
            stmt.bindString(18, pageSessionId);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(19, pageName);
        }
 
        String bundleId = entity.getBundleId();
        if (bundleId != null) {
            // Parameter 20 is the last: bundleId, ordinal 19.
            stmt.bindString(20, bundleId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the isNull check makes an
        // SQL NULL key come back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PageActionInfo readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-arguments constructor, reading columns offset+0 to
        // offset+19 in constructor parameter order, with each NULL column turned into null.
        PageActionInfo entity = new PageActionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ua
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // clientIp
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clientPort
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // host
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // webUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // openTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // exitTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isOpenPage
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // latitude
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // longitude
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pageSessionId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pageName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // bundleId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PageActionInfo entity, int offset) {
        // Refresh variant: overwrites every field of an existing instance, so a column that is now
        // NULL also clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUa(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClientIp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClientPort(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHost(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWebUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpenTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExitTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Read with getInt to match the Integer field; widening back to long happens only on the
        // write side.
        entity.setIsOpenPage(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLatitude(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setLongitude(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setPageSessionId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPageName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBundleId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PageActionInfo entity, long rowId) {
        // rowId is the id SQLite gave the new row; writing it back lets the same object be updated
        // or deleted by key afterwards. For example, the first insert into an empty table gives
        // rowId 1, so the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PageActionInfo entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // The entity is mutable: readEntity with an existing instance and updateKeyAfterInsert
        // both write into it through its setters.
        return true;
    }
    
}
