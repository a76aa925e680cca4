/*
 * Maps HxStockSuspensionInfo objects to the HX_STOCK_SUSPENSION_INFO SQLite table through
 * greenDAO's AbstractDao, keyed by the Long id. The key ID is column 0, so readKey and both
 * readEntity methods find it at offset + 0; the other four columns follow in Properties order. No
 * column is declared NOT NULL, so every field is bound only when non-null and read back with a
 * null check. The date is kept as an INTEGER holding milliseconds since the epoch and is turned
 * back into a java.util.Date on read.
 */
package com.talrilia.caidao.hangqing.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "HX_STOCK_SUSPENSION_INFO".
*/
public class HxStockSuspensionInfoDao extends AbstractDao<HxStockSuspensionInfo, Long> {

    public static final String TABLENAME = "HX_STOCK_SUSPENSION_INFO";

    /**
     * Properties of entity HxStockSuspensionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 is both the cursor offset and bind index 1, and this is the only property
         * flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Market = new Property(3, String.class, "market", false, "MARKET");
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "DATE");
    };


    public HxStockSuspensionInfoDao(DaoConfig config) {
        super(config);
    }
    
    public HxStockSuspensionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, running this against a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID has a constraint. INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted
        // without an id gets a new one. DATE holds the epoch milliseconds written by bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"HX_STOCK_SUSPENSION_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"MARKET\" TEXT," + // 3: market
                "\"DATE\" INTEGER);"); // 4: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HX_STOCK_SUSPENSION_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HxStockSuspensionInfo entity) {
        // The statement is reused, and every column here may be skipped when null, so without
        // clearing, a skipped field would carry over the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so on insert SQLite assigns the next rowid and
        // updateKeyAfterInsert writes it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String market = entity.getMarket();
        if (market != null) {
            stmt.bindString(4, market);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // Stores the instant as milliseconds since the epoch; a Date one second after the
            // epoch is stored as 1000.
            stmt.bindLong(5, date.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 for a NULL ID.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HxStockSuspensionInfo readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each read maps NULL to null. Without the check, getLong
        // would return 0 and the date would become the epoch itself.
        HxStockSuspensionInfo entity = new HxStockSuspensionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // market
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HxStockSuspensionInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMarket(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Rebuilds the Date from the stored milliseconds, the reverse of bindValues.
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HxStockSuspensionInfo entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HxStockSuspensionInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true means greenDAO may update rows of this table in place.
        return true;
    }
    
}
