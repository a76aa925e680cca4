/*
 * Reads and writes DeviceInfo objects in a 16-column SQLite table through a greenDAO AbstractDao
 * keyed by the Long id. DaoMaster calls the static createTable and dropTable. The base class calls
 * bindValues when inserting or updating, and readEntity and readKey when loading from a cursor.
 * The column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * statement, the 1-based bind indexes and the cursor offsets.
 */
package com.fensanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE_INFO".
*/
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key property at ordinal 0. Its column _id is an INTEGER PRIMARY KEY, so it is the SQLite
         * row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataId = new Property(1, String.class, "dataId", false, "DATA_ID");
        public final static Property Channel = new Property(2, String.class, "channel", false, "CHANNEL");
        public final static Property AppId = new Property(3, String.class, "appId", false, "APP_ID");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property AppVersion = new Property(5, String.class, "appVersion", false, "APP_VERSION");
        public final static Property LibVersion = new Property(6, String.class, "libVersion", false, "LIB_VERSION");
        public final static Property Manufacturer = new Property(7, String.class, "manufacturer", false, "MANUFACTURER");
        public final static Property Model = new Property(8, String.class, "model", false, "MODEL");
        public final static Property SdkVersion = new Property(9, Integer.class, "sdkVersion", false, "SDK_VERSION");
        public final static Property Platform = new Property(10, String.class, "platform", false, "PLATFORM");
        public final static Property OsVersion = new Property(11, String.class, "osVersion", false, "OS_VERSION");
        public final static Property Screen = new Property(12, String.class, "screen", false, "SCREEN");
        public final static Property Timestamp = new Property(13, String.class, "timestamp", false, "TIMESTAMP");
        /**
         * isUpload is ordinal 14 here, so it binds at parameter 15 and is read at offset + 14;
         * this is a different position from AppStatusInfoDao.
         */
        public final static Property IsUpload = new Property(14, Boolean.class, "isUpload", false, "IS_UPLOAD");
        /**
         * Last column: ordinal 15, parameter 16, offset + 15.
         */
        public final static Property UserId = new Property(15, String.class, "userId", false, "USER_ID");
    };


    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so creating over an existing table
        // throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id allows NULL. AUTOINCREMENT keeps the ids of deleted rows from
        // being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATA_ID\" TEXT," + // 1: dataId
                "\"CHANNEL\" TEXT," + // 2: channel
                "\"APP_ID\" TEXT," + // 3: appId
                "\"DEVICE_ID\" TEXT," + // 4: deviceId
                "\"APP_VERSION\" TEXT," + // 5: appVersion
                "\"LIB_VERSION\" TEXT," + // 6: libVersion
                "\"MANUFACTURER\" TEXT," + // 7: manufacturer
                "\"MODEL\" TEXT," + // 8: model
                "\"SDK_VERSION\" INTEGER," + // 9: sdkVersion
                "\"PLATFORM\" TEXT," + // 10: platform
                "\"OS_VERSION\" TEXT," + // 11: osVersion
                "\"SCREEN\" TEXT," + // 12: screen
                "\"TIMESTAMP\" TEXT," + // 13: timestamp
                "\"IS_UPLOAD\" INTEGER," + // 14: isUpload
                "\"USER_ID\" TEXT);"); // 15: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping an absent table does nothing instead of throwing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Needed because one prepared statement is reused; otherwise a parameter left over from
        // the previous entity would be written for a field that is now null.
        stmt.clearBindings();
 
        // Leaving id unbound on insert stores NULL in _id, and SQLite then picks the next id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(2, dataId);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(3, channel);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(4, appId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(6, appVersion);
        }
 
        String libVersion = entity.getLibVersion();
        if (libVersion != null) {
            stmt.bindString(7, libVersion);
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(8, manufacturer);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }
 
        Integer sdkVersion = entity.getSdkVersion();
        if (sdkVersion != null) {
            // sdkVersion is unboxed only after the null check, so a null value never throws here.
            stmt.bindLong(10, sdkVersion);
        }
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(11, platform);
        }
 
        String osVersion = entity.getOsVersion();
        if (osVersion != null) {
            stmt.bindString(12, osVersion);
        }
 
        String screen = entity.getScreen();
        if (screen != null) {
            stmt.bindString(13, screen);
        }
 
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(14, timestamp);
        }
 
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // Booleans are stored as 1 or 0.
            stmt.bindLong(15, isUpload ? 1L: 0L);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // userId is the last parameter, 16, matching its place at the end of the CREATE
            // statement.
            stmt.bindString(16, userId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, otherwise the id at column offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 15 into a new entity, in constructor order. NULL
        // columns become null, and isUpload is true for any nonzero value.
        DeviceInfo entity = new DeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // libVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // manufacturer
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // model
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sdkVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // platform
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // osVersion
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // screen
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // timestamp
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isUpload
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Overwrites every field of the given entity from the row, so a field that was set in Java
        // becomes null if its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLibVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setManufacturer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSdkVersion(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPlatform(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOsVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setScreen(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTimestamp(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsUpload(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setUserId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // Writes the row id from the insert back onto the entity so it can later be updated or
        // deleted by key. For example, the third insert into a fresh table gives rowId 3.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeviceInfo entity) {
        // Returns the id, or null for a null entity or one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets existing rows be updated from changed entities.
        return true;
    }
    
}
