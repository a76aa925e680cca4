/*
 * Maps StockData entities to the STOCK_DATA SQLite table for greenDAO. The static createTable and
 * dropTable manage the schema, bindValues writes an entity into an insert or update statement, and
 * readEntity and readKey rebuild entities from a cursor. Both directions share one column order,
 * from status at index 0 to product_id at index 8. The Properties ordinals, the bind positions
 * (ordinal plus one) and the cursor offsets must therefore change together. product_id is the key:
 * getKey reads it, and updateKeyAfterInsert copies the SQLite row id into it after an insert.
 */
package com.talrilia.caidao.hangqing.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STOCK_DATA".
*/
public class StockDataDao extends AbstractDao<StockData, Long> {

    public static final String TABLENAME = "STOCK_DATA";

    /**
     * Properties of entity StockData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the column's position in createTable and its cursor offset in
         * readEntity; STATUS at 0 is bound at statement position 1.
         */
        public final static Property Status = new Property(0, int.class, "status", false, "STATUS");
        public final static Property Secuex = new Property(1, String.class, "secuex", false, "SECUEX");
        public final static Property Secuexid = new Property(2, String.class, "secuexid", false, "SECUEXID");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Scale = new Property(5, Integer.class, "scale", false, "SCALE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Keywords = new Property(7, String.class, "keywords", false, "KEYWORDS");
        /**
         * Product_id is the only property flagged as primary key, and it is the value readKey and
         * getKey return.
         */
        public final static Property Product_id = new Property(8, Long.class, "product_id", true, "PRODUCT_ID");
    };


    public StockDataDao(DaoConfig config) {
        super(config);
    }
    
    public StockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table makes execSQL throw instead of
        // silently doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The five NOT NULL columns are the ones bindValues binds unconditionally. PRODUCT_ID
        // declared as INTEGER PRIMARY KEY aliases the SQLite row id, so an insert that leaves it
        // unbound gets a key assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_DATA\" (" + //
                "\"STATUS\" INTEGER NOT NULL ," + // 0: status
                "\"SECUEX\" TEXT NOT NULL ," + // 1: secuex
                "\"SECUEXID\" TEXT NOT NULL ," + // 2: secuexid
                "\"CODE\" TEXT NOT NULL ," + // 3: code
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"SCALE\" INTEGER," + // 5: scale
                "\"NAME\" TEXT," + // 6: name
                "\"KEYWORDS\" TEXT," + // 7: keywords
                "\"PRODUCT_ID\" INTEGER PRIMARY KEY );"); // 8: product_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StockData entity) {
        // The statement is reused across entities, so clearing matters: an optional column skipped
        // below must end up NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStatus());
        // secuex, secuexid and code are bound without a null check to match their NOT NULL
        // columns, so the entity must carry values for them.
        stmt.bindString(2, entity.getSecuex());
        stmt.bindString(3, entity.getSecuexid());
        stmt.bindString(4, entity.getCode());
        stmt.bindLong(5, entity.getType());
 
        // Optional columns are bound only when set. For example, with scale null and name "X",
        // position 7 gets "X" while position 6 stays NULL from clearBindings.
        Integer scale = entity.getScale();
        if (scale != null) {
            stmt.bindLong(6, scale);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(8, keywords);
        }
 
        // A new entity with no product_id leaves position 9 unbound, letting SQLite pick the key
        // that comes back through updateKeyAfterInsert.
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(9, product_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // All reads add offset, so the entity's nine columns may start later in the cursor row
        // than column 0.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public StockData readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read directly. Nullable ones are checked with isNull first because
        // getInt and getLong return 0 for NULL, which would turn an absent scale into 0.
        StockData entity = new StockData( //
            cursor.getInt(offset + 0), // status
            cursor.getString(offset + 1), // secuex
            cursor.getString(offset + 2), // secuexid
            cursor.getString(offset + 3), // code
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // scale
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // keywords
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // product_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockData entity, int offset) {
        // Same column order as the constructor form, but it overwrites the fields of an existing
        // instance in place.
        entity.setStatus(cursor.getInt(offset + 0));
        entity.setSecuex(cursor.getString(offset + 1));
        entity.setSecuexid(cursor.getString(offset + 2));
        entity.setCode(cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setScale(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKeywords(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProduct_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StockData entity, long rowId) {
        // Stores the row id SQLite produced as the entity's key. An insert that returns rowId 42
        // sets product_id to 42 and returns 42.
        entity.setProduct_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StockData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getProduct_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets this DAO update rows that already exist, not just insert them.
        return true;
    }
    
}
