/*
 * Maps HxDividendInfo objects to the HX_DIVIDEND_INFO SQLite table for greenDAO. Nine columns in a
 * fixed order tie three places together: the Properties ordinals, the 1-based bind indexes in
 * bindValues and the cursor offsets in both readEntity methods. The table has no primary key and
 * the key type is Void, so every key method returns null. createTable and dropTable are static and
 * need only a database handle.
 */
package com.talrilia.caidao.hangqing.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HX_DIVIDEND_INFO".
*/
public class HxDividendInfoDao extends AbstractDao<HxDividendInfo, Void> {

    public static final String TABLENAME = "HX_DIVIDEND_INFO";

    /**
     * Properties of entity HxDividendInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position; for example, Dividends at 2 is
         * bound at index 3 and read at cursor offset + 2. The false flag marks no column as the
         * primary key.
         */
        public final static Property Stock_code = new Property(0, String.class, "stock_code", false, "STOCK_CODE");
        public final static Property Market_code = new Property(1, String.class, "market_code", false, "MARKET_CODE");
        public final static Property Dividends = new Property(2, Double.class, "dividends", false, "DIVIDENDS");
        public final static Property Tax_dividends = new Property(3, Double.class, "tax_dividends", false, "TAX_DIVIDENDS");
        public final static Property Stock_dividends = new Property(4, Double.class, "stock_dividends", false, "STOCK_DIVIDENDS");
        public final static Property Into_shares = new Property(5, Double.class, "into_shares", false, "INTO_SHARES");
        public final static Property Rationed_shares = new Property(6, Double.class, "rationed_shares", false, "RATIONED_SHARES");
        public final static Property Price = new Property(7, Double.class, "price", false, "PRICE");
        public final static Property Date = new Property(8, String.class, "date", false, "DATE");
    };


    /**
     * Without a session the DAO works from its config alone; DaoSession uses the two-argument
     * form.
     */
    public HxDividendInfoDao(DaoConfig config) {
        super(config);
    }
    
    public HxDividendInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY column is declared, so identical rows can be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"HX_DIVIDEND_INFO\" (" + //
                "\"STOCK_CODE\" TEXT," + // 0: stock_code
                "\"MARKET_CODE\" TEXT," + // 1: market_code
                "\"DIVIDENDS\" REAL," + // 2: dividends
                "\"TAX_DIVIDENDS\" REAL," + // 3: tax_dividends
                "\"STOCK_DIVIDENDS\" REAL," + // 4: stock_dividends
                "\"INTO_SHARES\" REAL," + // 5: into_shares
                "\"RATIONED_SHARES\" REAL," + // 6: rationed_shares
                "\"PRICE\" REAL," + // 7: price
                "\"DATE\" TEXT);"); // 8: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HX_DIVIDEND_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HxDividendInfo entity) {
        // A null field skips its bind call, and an unbound parameter is NULL in SQLite. Clearing
        // first stops a value left from an earlier entity on this reused statement from being
        // written in its place.
        stmt.clearBindings();
 
        String stock_code = entity.getStock_code();
        if (stock_code != null) {
            // Bind indexes are 1-based, one above the column's Property ordinal.
            stmt.bindString(1, stock_code);
        }
 
        String market_code = entity.getMarket_code();
        if (market_code != null) {
            stmt.bindString(2, market_code);
        }
 
        Double dividends = entity.getDividends();
        if (dividends != null) {
            stmt.bindDouble(3, dividends);
        }
 
        Double tax_dividends = entity.getTax_dividends();
        if (tax_dividends != null) {
            stmt.bindDouble(4, tax_dividends);
        }
 
        Double stock_dividends = entity.getStock_dividends();
        if (stock_dividends != null) {
            stmt.bindDouble(5, stock_dividends);
        }
 
        Double into_shares = entity.getInto_shares();
        if (into_shares != null) {
            stmt.bindDouble(6, into_shares);
        }
 
        Double rationed_shares = entity.getRationed_shares();
        if (rationed_shares != null) {
            stmt.bindDouble(7, rationed_shares);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(8, price);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is no key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public HxDividendInfo readEntity(Cursor cursor, int offset) {
        // Column i is read at cursor index offset + i. An SQL NULL becomes a null field instead of
        // the default value the cursor getter would return.
        HxDividendInfo entity = new HxDividendInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stock_code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // market_code
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // dividends
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // tax_dividends
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // stock_dividends
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // into_shares
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // rationed_shares
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HxDividendInfo entity, int offset) {
        // Overwrites every field of an existing object in place, using the same offsets as the
        // constructing form.
        entity.setStock_code(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMarket_code(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDividends(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setTax_dividends(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setStock_dividends(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setInto_shares(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setRationed_shares(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(HxDividendInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(HxDividendInfo entity) {
        // Always null, as the entity carries no key field.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
