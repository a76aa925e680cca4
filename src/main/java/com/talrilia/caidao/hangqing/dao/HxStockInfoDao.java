/*
 * Maps HxStockInfo objects to rows of the HX_STOCK_INFO SQLite table through greenDAO's
 * AbstractDao, with the Long id as the key. Each of the nine columns has one fixed position that
 * four places must agree on: the Properties ordinals, the CREATE TABLE order, the 1-based bind
 * indexes in bindValues and the 0-based cursor offsets in both readEntity methods. The key column
 * ID comes last, so readKey and readEntity look for it at offset + 8. The entity's id is
 * StockData's product_id, so every key read or write here goes through that field.
 */
package com.talrilia.caidao.hangqing.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HX_STOCK_INFO".
*/
public class HxStockInfoDao extends AbstractDao<HxStockInfo, Long> {

    public static final String TABLENAME = "HX_STOCK_INFO";

    /**
     * Properties of entity HxStockInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position: it equals the cursor offset used when
         * reading and is one less than the bind index used when writing.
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
         * Only this property is flagged as the primary key, and it sits at position 8, which is
         * why the key is read from offset + 8 rather than offset + 0.
         */
        public final static Property Id = new Property(8, Long.class, "id", true, "ID");
    };


    public HxStockInfoDao(DaoConfig config) {
        super(config);
    }
    
    public HxStockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, running this against a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The first five columns are NOT NULL, matching bindValues, which binds them without a
        // null check. ID INTEGER PRIMARY KEY makes the id SQLite's rowid, so an insert with no id
        // gets a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"HX_STOCK_INFO\" (" + //
                "\"STATUS\" INTEGER NOT NULL ," + // 0: status
                "\"SECUEX\" TEXT NOT NULL ," + // 1: secuex
                "\"SECUEXID\" TEXT NOT NULL ," + // 2: secuexid
                "\"CODE\" TEXT NOT NULL ," + // 3: code
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"SCALE\" INTEGER," + // 5: scale
                "\"NAME\" TEXT," + // 6: name
                "\"KEYWORDS\" TEXT," + // 7: keywords
                "\"ID\" INTEGER PRIMARY KEY );"); // 8: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HX_STOCK_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HxStockInfo entity) {
        // The compiled statement is reused across entities, so clearing is needed: an optional
        // column skipped because its value is null would otherwise keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
        // Bind indexes are 1-based, so index 1 is column position 0 (STATUS).
        stmt.bindLong(1, entity.getStatus());
        stmt.bindString(2, entity.getSecuex());
        stmt.bindString(3, entity.getSecuexid());
        stmt.bindString(4, entity.getCode());
        stmt.bindLong(5, entity.getType());
 
        // Scale, name and keywords are nullable columns; leaving them unbound stores NULL.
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
 
        // When the id is null it stays unbound, so on insert SQLite assigns the next rowid and
        // updateKeyAfterInsert copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(9, id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 for a NULL ID, so a row with no key cannot be mistaken for
        // key 0.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public HxStockInfo readEntity(Cursor cursor, int offset) {
        // The offset allows these nine columns to start partway along the cursor's row. The NOT
        // NULL columns 0 to 4 are read without a null check; the nullable ones map NULL to null
        // instead of 0.
        HxStockInfo entity = new HxStockInfo( //
            cursor.getInt(offset + 0), // status
            cursor.getString(offset + 1), // secuex
            cursor.getString(offset + 2), // secuexid
            cursor.getString(offset + 3), // code
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // scale
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // keywords
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HxStockInfo entity, int offset) {
        // Fills an existing instance rather than creating a new one, with the same offsets as the
        // constructor version above.
        entity.setStatus(cursor.getInt(offset + 0));
        entity.setSecuex(cursor.getString(offset + 1));
        entity.setSecuexid(cursor.getString(offset + 2));
        entity.setCode(cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setScale(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKeywords(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // setId stores into product_id, the field getKey and bindValues read back.
        entity.setId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HxStockInfo entity, long rowId) {
        // For example, inserting an entity with a null id that SQLite stores as rowid 42 leaves
        // the entity with id 42, and 42 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HxStockInfo entity) {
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
