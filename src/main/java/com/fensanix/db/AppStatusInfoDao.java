/*
 * Maps AppStatusInfo objects to rows of an 18-column SQLite table and back, as a greenDAO
 * AbstractDao keyed by the Long id. createTable and dropTable manage the table. bindValues writes
 * an entity into a reused statement, and readKey and the two readEntity methods turn a cursor row
 * back into a key or an entity. Column position ties these together: property ordinal n is column
 * n in the CREATE statement, statement parameter n + 1 and cursor column offset + n.
 * updateKeyAfterInsert and getKey let the base class record and look up the generated id.
 */
package com.fensanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "APP_STATUS_INFO".
*/
public class AppStatusInfoDao extends AbstractDao<AppStatusInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "APP_STATUS_INFO";

    /**
     * Properties of entity AppStatusInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only key property. Its column _id is an INTEGER PRIMARY KEY, so it is the SQLite row
         * id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataId = new Property(1, String.class, "dataId", false, "DATA_ID");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property AppId = new Property(5, String.class, "appId", false, "APP_ID");
        public final static Property Timestamp = new Property(6, String.class, "timestamp", false, "TIMESTAMP");
        /**
         * Ordinals must stay in step with the CREATE column order, the bind indexes and the cursor
         * offsets below. For example, appStatus is ordinal 7, bound at parameter 8 and read at
         * offset + 7.
         */
        public final static Property AppStatus = new Property(7, Integer.class, "appStatus", false, "APP_STATUS");
        public final static Property AppVersion = new Property(8, String.class, "appVersion", false, "APP_VERSION");
        public final static Property BundleId = new Property(9, String.class, "bundleId", false, "BUNDLE_ID");
        public final static Property ClientIp = new Property(10, String.class, "clientIp", false, "CLIENT_IP");
        public final static Property ClientPort = new Property(11, String.class, "clientPort", false, "CLIENT_PORT");
        public final static Property Host = new Property(12, String.class, "host", false, "HOST");
        public final static Property LoginDate = new Property(13, String.class, "loginDate", false, "LOGIN_DATE");
        public final static Property IsFirstLogin = new Property(14, Integer.class, "isFirstLogin", false, "IS_FIRST_LOGIN");
        public final static Property IsFirstStart = new Property(15, Integer.class, "isFirstStart", false, "IS_FIRST_START");
        public final static Property Ua = new Property(16, String.class, "ua", false, "UA");
        /**
         * Declared Boolean but held in an INTEGER column as 1 or 0; see bindValues and readEntity.
         */
        public final static Property IsUpload = new Property(17, Boolean.class, "isUpload", false, "IS_UPLOAD");
    };


    /**
     * Used when the DAO is built without a session.
     */
    public AppStatusInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AppStatusInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the call does nothing on a database that already has the table.
        // DaoMaster's onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a row inserted with no id gets a new one that is never reused,
        // even after deletes. Every other column allows NULL, which is how null fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_STATUS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATA_ID\" TEXT," + // 1: dataId
                "\"SESSION_ID\" TEXT," + // 2: sessionId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"DEVICE_ID\" TEXT," + // 4: deviceId
                "\"APP_ID\" TEXT," + // 5: appId
                "\"TIMESTAMP\" TEXT," + // 6: timestamp
                "\"APP_STATUS\" INTEGER," + // 7: appStatus
                "\"APP_VERSION\" TEXT," + // 8: appVersion
                "\"BUNDLE_ID\" TEXT," + // 9: bundleId
                "\"CLIENT_IP\" TEXT," + // 10: clientIp
                "\"CLIENT_PORT\" TEXT," + // 11: clientPort
                "\"HOST\" TEXT," + // 12: host
                "\"LOGIN_DATE\" TEXT," + // 13: loginDate
                "\"IS_FIRST_LOGIN\" INTEGER," + // 14: isFirstLogin
                "\"IS_FIRST_START\" INTEGER," + // 15: isFirstStart
                "\"UA\" TEXT," + // 16: ua
                "\"IS_UPLOAD\" INTEGER);"); // 17: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_STATUS_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppStatusInfo entity) {
        // The statement is reused across entities, so old bindings are cleared first; otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Parameters are 1-based, one past the property ordinal. A null id is left unbound and so
        // becomes NULL, which lets SQLite assign the next AUTOINCREMENT id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dataId = entity.getDataId();
        if (dataId != null) {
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
 
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(7, timestamp);
        }
 
        Integer appStatus = entity.getAppStatus();
        if (appStatus != null) {
            // Integer fields are widened to long for binding. A null Integer is skipped rather
            // than unboxed, because unboxing null would throw.
            stmt.bindLong(8, appStatus);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(9, appVersion);
        }
 
        String bundleId = entity.getBundleId();
        if (bundleId != null) {
            stmt.bindString(10, bundleId);
        }
 
        String clientIp = entity.getClientIp();
        if (clientIp != null) {
            stmt.bindString(11, clientIp);
        }
 
        String clientPort = entity.getClientPort();
        if (clientPort != null) {
            stmt.bindString(12, clientPort);
        }
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(13, host);
        }
 
        String loginDate = entity.getLoginDate();
        if (loginDate != null) {
            stmt.bindString(14, loginDate);
        }
 
        Integer isFirstLogin = entity.getIsFirstLogin();
        if (isFirstLogin != null) {
            stmt.bindLong(15, isFirstLogin);
        }
 
        Integer isFirstStart = entity.getIsFirstStart();
        if (isFirstStart != null) {
            stmt.bindLong(16, isFirstStart);
        }
 
        String ua = entity.getUa();
        if (ua != null) {
            stmt.bindString(17, ua);
        }
 
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // true binds 1 and false binds 0; null stays NULL, so the column can hold three
            // states.
            stmt.bindLong(18, isUpload ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so a query that puts
        // other columns first still reads the right id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppStatusInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 17, in the order of the
        // constructor's parameters. Each SQL NULL column becomes a Java null rather than whatever
        // the cursor getter would return.
        AppStatusInfo entity = new AppStatusInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // timestamp
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // appStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bundleId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // clientIp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // clientPort
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // host
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // loginDate
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isFirstLogin
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // isFirstStart
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ua
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // isUpload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppStatusInfo entity, int offset) {
        // Refreshes an existing entity in place, using the same column mapping as the constructor
        // form. Every field is overwritten, set to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimestamp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAppStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAppVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBundleId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClientIp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClientPort(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHost(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLoginDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsFirstLogin(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIsFirstStart(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUa(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Any nonzero stored value reads as true, so a number other than 1 written outside this
        // DAO still maps to true.
        entity.setIsUpload(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AppStatusInfo entity, long rowId) {
        // After an insert, the base class passes the new row id here; storing it on the entity
        // lets later updates and deletes find the row. Example: inserting an entity with a null id
        // into a fresh table yields rowId 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppStatusInfo entity) {
        // Returns null for a null entity, and also for an entity that has not been inserted yet
        // and so has no id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets update calls write changed fields back to an existing row.
        return true;
    }
    
}
