/*
 * Maps HxFinanceInfo entities to the HX_FINANCE_INFO SQLite table for greenDAO: an INTEGER primary
 * key, seven TEXT columns and thirty-six REAL columns. Properties fixes each field's ordinal, and
 * that one ordinal drives three parallel layouts: the column order in createTable, the 1-based
 * bind index in bindValues (ordinal + 1) and the cursor position in both readEntity overloads
 * (offset + ordinal). Every non-key column is nullable, and null entity fields are written as SQL
 * NULL and read back as null, so absent figures never turn into zeros. After an insert without an
 * id, updateKeyAfterInsert copies SQLite's rowid back into the entity.
 */
package com.talrilia.caidao.hangqing.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HX_FINANCE_INFO".
*/
public class HxFinanceInfoDao extends AbstractDao<HxFinanceInfo, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable, since those build their
     * SQL from literals rather than from this constant.
     */
    public static final String TABLENAME = "HX_FINANCE_INFO";

    /**
     * Properties of entity HxFinanceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, property name, primary-key flag and column
         * name. Id alone is marked as the key, matching the INTEGER PRIMARY KEY column. Ordinals
         * run 0 to 43 with no gaps, and the code below assumes that: Main_Income has ordinal 5,
         * binds at index 6 and is read from cursor position offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Secuex = new Property(2, String.class, "secuex", false, "SECUEX");
        /**
         * The property name keeps the entity's own spelling, Released_Date, while the column name
         * is its upper-case form RELEASED_DATE; QueryBuilder conditions are rendered with the
         * column name.
         */
        public final static Property Released_Date = new Property(3, String.class, "Released_Date", false, "RELEASED_DATE");
        public final static Property Account_Date = new Property(4, String.class, "Account_Date", false, "ACCOUNT_DATE");
        /**
         * Main_Income is the first REAL column; every field from ordinal 5 through 29 and from 31
         * through 41 is a Double.
         */
        public final static Property Main_Income = new Property(5, Double.class, "Main_Income", false, "MAIN_INCOME");
        public final static Property Main_Income_Rate = new Property(6, Double.class, "Main_Income_Rate", false, "MAIN_INCOME_RATE");
        public final static Property Asset = new Property(7, Double.class, "Asset", false, "ASSET");
        public final static Property Current_Assets = new Property(8, Double.class, "Current_Assets", false, "CURRENT_ASSETS");
        public final static Property Fixed_Assets = new Property(9, Double.class, "Fixed_Assets", false, "FIXED_ASSETS");
        public final static Property Bodiless_Assets = new Property(10, Double.class, "Bodiless_Assets", false, "BODILESS_ASSETS");
        public final static Property Debts_Amount = new Property(11, Double.class, "Debts_Amount", false, "DEBTS_AMOUNT");
        public final static Property Capital_Accumulation = new Property(12, Double.class, "Capital_Accumulation", false, "CAPITAL_ACCUMULATION");
        public final static Property Per_Share_Capital_Accumulation = new Property(13, Double.class, "Per_Share_Capital_Accumulation", false, "PER_SHARE_CAPITAL_ACCUMULATION");
        public final static Property Main_Profit = new Property(14, Double.class, "Main_Profit", false, "MAIN_PROFIT");
        public final static Property Business_Profit = new Property(15, Double.class, "Business_Profit", false, "BUSINESS_PROFIT");
        public final static Property Invest_Interest = new Property(16, Double.class, "Invest_Interest", false, "INVEST_INTEREST");
        public final static Property UnBusiness_Income = new Property(17, Double.class, "UnBusiness_Income", false, "UNBUSINESS_INCOME");
        public final static Property Profit = new Property(18, Double.class, "Profit", false, "PROFIT");
        public final static Property Net_Profit = new Property(19, Double.class, "Net_Profit", false, "NET_PROFIT");
        public final static Property Net_Profit_Rate = new Property(20, Double.class, "Net_Profit_Rate", false, "NET_PROFIT_RATE");
        public final static Property UnDistributive_Profit = new Property(21, Double.class, "UnDistributive_Profit", false, "UNDISTRIBUTIVE_PROFIT");
        public final static Property Per_Share_UnDistributive_Profit = new Property(22, Double.class, "Per_Share_UnDistributive_Profit", false, "PER_SHARE_UNDISTRIBUTIVE_PROFIT");
        public final static Property ShareHolder_Right = new Property(23, Double.class, "ShareHolder_Right", false, "SHAREHOLDER_RIGHT");
        public final static Property ShareHolder_Right_Rate = new Property(24, Double.class, "ShareHolder_Right_Rate", false, "SHAREHOLDER_RIGHT_RATE");
        public final static Property Tb_Per_Share_Proceeds = new Property(25, Double.class, "Tb_Per_Share_Proceeds", false, "TB_PER_SHARE_PROCEEDS");
        public final static Property Tb_Per_Share_Proceeds2 = new Property(26, Double.class, "Tb_Per_Share_Proceeds2", false, "TB_PER_SHARE_PROCEEDS2");
        public final static Property Tb_Per_Share_Proceeds_Year = new Property(27, Double.class, "Tb_Per_Share_Proceeds_Year", false, "TB_PER_SHARE_PROCEEDS_YEAR");
        public final static Property Net_Asset_Proceeds = new Property(28, Double.class, "Net_Asset_Proceeds", false, "NET_ASSET_PROCEEDS");
        public final static Property Net_Asset_PerShare = new Property(29, Double.class, "Net_Asset_PerShare", false, "NET_ASSET_PERSHARE");
        /**
         * Capital_Date, ordinal 30, is a String between the Double blocks, so it binds with
         * bindString at index 31 and is read with getString; changing its type means editing the
         * DDL, bindValues and both readers together.
         */
        public final static Property Capital_Date = new Property(30, String.class, "Capital_Date", false, "CAPITAL_DATE");
        public final static Property Uncurr_Vol = new Property(31, Double.class, "Uncurr_Vol", false, "UNCURR_VOL");
        public final static Property Astock_Vol = new Property(32, Double.class, "Astock_Vol", false, "ASTOCK_VOL");
        public final static Property Bstock_Vol = new Property(33, Double.class, "Bstock_Vol", false, "BSTOCK_VOL");
        public final static Property Hstock_Vol = new Property(34, Double.class, "Hstock_Vol", false, "HSTOCK_VOL");
        public final static Property Ostock_Vol = new Property(35, Double.class, "Ostock_Vol", false, "OSTOCK_VOL");
        public final static Property Nstock_Vol = new Property(36, Double.class, "Nstock_Vol", false, "NSTOCK_VOL");
        public final static Property Sstock_Vol = new Property(37, Double.class, "Sstock_Vol", false, "SSTOCK_VOL");
        public final static Property Limited_Curr = new Property(38, Double.class, "Limited_Curr", false, "LIMITED_CURR");
        public final static Property Capi_Stock = new Property(39, Double.class, "Capi_Stock", false, "CAPI_STOCK");
        public final static Property Curr_Stock = new Property(40, Double.class, "Curr_Stock", false, "CURR_STOCK");
        public final static Property Offering_Price = new Property(41, Double.class, "Offering_Price", false, "OFFERING_PRICE");
        public final static Property Debut_Date = new Property(42, String.class, "Debut_Date", false, "DEBUT_DATE");
        /**
         * Updated_Date has the last ordinal, 43; any new property must take 44 and be appended at
         * the same position in the DDL, bindValues and both readers, or its value would be written
         * to or read from the wrong column.
         */
        public final static Property Updated_Date = new Property(43, String.class, "Updated_Date", false, "UPDATED_DATE");
    };


    /**
     * Used when a DAO is built from its DaoConfig alone; the config supplies the table's
     * properties and cached statements.
     */
    public HxFinanceInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also receives the DaoSession that owns this DAO.
     */
    public HxFinanceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this yields "IF NOT EXISTS " including the trailing space, which
        // keeps the keyword from running into the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order, 0 to 43. Only ID carries a constraint; there is
        // no NOT NULL or UNIQUE, so several rows can hold the same CODE and any column can be
        // NULL. Because ID is INTEGER PRIMARY KEY it aliases SQLite's rowid, so inserting NULL
        // there makes SQLite assign the next id. All numeric figures use REAL and round like
        // doubles; dates are TEXT with no format enforced.
        db.execSQL("CREATE TABLE " + constraint + "\"HX_FINANCE_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"SECUEX\" TEXT," + // 2: secuex
                "\"RELEASED_DATE\" TEXT," + // 3: Released_Date
                "\"ACCOUNT_DATE\" TEXT," + // 4: Account_Date
                "\"MAIN_INCOME\" REAL," + // 5: Main_Income
                "\"MAIN_INCOME_RATE\" REAL," + // 6: Main_Income_Rate
                "\"ASSET\" REAL," + // 7: Asset
                "\"CURRENT_ASSETS\" REAL," + // 8: Current_Assets
                "\"FIXED_ASSETS\" REAL," + // 9: Fixed_Assets
                "\"BODILESS_ASSETS\" REAL," + // 10: Bodiless_Assets
                "\"DEBTS_AMOUNT\" REAL," + // 11: Debts_Amount
                "\"CAPITAL_ACCUMULATION\" REAL," + // 12: Capital_Accumulation
                "\"PER_SHARE_CAPITAL_ACCUMULATION\" REAL," + // 13: Per_Share_Capital_Accumulation
                "\"MAIN_PROFIT\" REAL," + // 14: Main_Profit
                "\"BUSINESS_PROFIT\" REAL," + // 15: Business_Profit
                "\"INVEST_INTEREST\" REAL," + // 16: Invest_Interest
                "\"UNBUSINESS_INCOME\" REAL," + // 17: UnBusiness_Income
                "\"PROFIT\" REAL," + // 18: Profit
                "\"NET_PROFIT\" REAL," + // 19: Net_Profit
                "\"NET_PROFIT_RATE\" REAL," + // 20: Net_Profit_Rate
                "\"UNDISTRIBUTIVE_PROFIT\" REAL," + // 21: UnDistributive_Profit
                "\"PER_SHARE_UNDISTRIBUTIVE_PROFIT\" REAL," + // 22: Per_Share_UnDistributive_Profit
                "\"SHAREHOLDER_RIGHT\" REAL," + // 23: ShareHolder_Right
                "\"SHAREHOLDER_RIGHT_RATE\" REAL," + // 24: ShareHolder_Right_Rate
                "\"TB_PER_SHARE_PROCEEDS\" REAL," + // 25: Tb_Per_Share_Proceeds
                "\"TB_PER_SHARE_PROCEEDS2\" REAL," + // 26: Tb_Per_Share_Proceeds2
                "\"TB_PER_SHARE_PROCEEDS_YEAR\" REAL," + // 27: Tb_Per_Share_Proceeds_Year
                "\"NET_ASSET_PROCEEDS\" REAL," + // 28: Net_Asset_Proceeds
                "\"NET_ASSET_PERSHARE\" REAL," + // 29: Net_Asset_PerShare
                "\"CAPITAL_DATE\" TEXT," + // 30: Capital_Date
                "\"UNCURR_VOL\" REAL," + // 31: Uncurr_Vol
                "\"ASTOCK_VOL\" REAL," + // 32: Astock_Vol
                "\"BSTOCK_VOL\" REAL," + // 33: Bstock_Vol
                "\"HSTOCK_VOL\" REAL," + // 34: Hstock_Vol
                "\"OSTOCK_VOL\" REAL," + // 35: Ostock_Vol
                "\"NSTOCK_VOL\" REAL," + // 36: Nstock_Vol
                "\"SSTOCK_VOL\" REAL," + // 37: Sstock_Vol
                "\"LIMITED_CURR\" REAL," + // 38: Limited_Curr
                "\"CAPI_STOCK\" REAL," + // 39: Capi_Stock
                "\"CURR_STOCK\" REAL," + // 40: Curr_Stock
                "\"OFFERING_PRICE\" REAL," + // 41: Offering_Price
                "\"DEBUT_DATE\" TEXT," + // 42: Debut_Date
                "\"UPDATED_DATE\" TEXT);"); // 43: Updated_Date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is absent; DaoMaster.dropAllTables
        // passes true during a development upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HX_FINANCE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HxFinanceInfo entity) {
        // greenDAO reuses prepared insert statements, and SQLiteStatement keeps earlier bindings
        // until cleared. Because null fields below are skipped rather than bound, clearing first
        // is what makes them NULL; without it a null field would silently reuse the previous
        // entity's value.
        stmt.clearBindings();

        // A null id is left unbound, so INSERT writes NULL into ID and SQLite assigns a new rowid;
        // a non-null id is bound and inserts under that exact key, failing on a duplicate unless
        // the statement is INSERT OR REPLACE.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // From here each field binds at its ordinal plus one, since SQLite parameters are numbered
        // from 1 while ordinals start at 0: code, ordinal 1, goes to index 2.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String secuex = entity.getSecuex();
        if (secuex != null) {
            stmt.bindString(3, secuex);
        }
        // Date fields are bound as raw strings; no parsing or format check happens on the way into
        // the database.
        String Released_Date = entity.getReleased_Date();
        if (Released_Date != null) {
            stmt.bindString(4, Released_Date);
        }
        String Account_Date = entity.getAccount_Date();
        if (Account_Date != null) {
            stmt.bindString(5, Account_Date);
        }
        // Doubles are bound with bindDouble after auto-unboxing, which is why the null check must
        // come first: unboxing a null Double would throw NullPointerException.
        Double Main_Income = entity.getMain_Income();
        if (Main_Income != null) {
            stmt.bindDouble(6, Main_Income);
        }
        Double Main_Income_Rate = entity.getMain_Income_Rate();
        if (Main_Income_Rate != null) {
            stmt.bindDouble(7, Main_Income_Rate);
        }
        Double Asset = entity.getAsset();
        if (Asset != null) {
            stmt.bindDouble(8, Asset);
        }
        Double Current_Assets = entity.getCurrent_Assets();
        if (Current_Assets != null) {
            stmt.bindDouble(9, Current_Assets);
        }
        Double Fixed_Assets = entity.getFixed_Assets();
        if (Fixed_Assets != null) {
            stmt.bindDouble(10, Fixed_Assets);
        }
        Double Bodiless_Assets = entity.getBodiless_Assets();
        if (Bodiless_Assets != null) {
            stmt.bindDouble(11, Bodiless_Assets);
        }
        // Each block repeats the same read, null check and bind; the index is the only thing that
        // differs, so a wrong index writes that value into a neighbouring column without any
        // error.
        Double Debts_Amount = entity.getDebts_Amount();
        if (Debts_Amount != null) {
            stmt.bindDouble(12, Debts_Amount);
        }
        Double Capital_Accumulation = entity.getCapital_Accumulation();
        if (Capital_Accumulation != null) {
            stmt.bindDouble(13, Capital_Accumulation);
        }
        Double Per_Share_Capital_Accumulation = entity.getPer_Share_Capital_Accumulation();
        if (Per_Share_Capital_Accumulation != null) {
            stmt.bindDouble(14, Per_Share_Capital_Accumulation);
        }
        Double Main_Profit = entity.getMain_Profit();
        if (Main_Profit != null) {
            stmt.bindDouble(15, Main_Profit);
        }
        Double Business_Profit = entity.getBusiness_Profit();
        if (Business_Profit != null) {
            stmt.bindDouble(16, Business_Profit);
        }
        Double Invest_Interest = entity.getInvest_Interest();
        if (Invest_Interest != null) {
            stmt.bindDouble(17, Invest_Interest);
        }
        Double UnBusiness_Income = entity.getUnBusiness_Income();
        if (UnBusiness_Income != null) {
            stmt.bindDouble(18, UnBusiness_Income);
        }
        // Profit, ordinal 18, binds at 19; Net_Profit at 20 and Net_Profit_Rate at 21 keep the
        // same plus-one rule.
        Double Profit = entity.getProfit();
        if (Profit != null) {
            stmt.bindDouble(19, Profit);
        }
        Double Net_Profit = entity.getNet_Profit();
        if (Net_Profit != null) {
            stmt.bindDouble(20, Net_Profit);
        }
        Double Net_Profit_Rate = entity.getNet_Profit_Rate();
        if (Net_Profit_Rate != null) {
            stmt.bindDouble(21, Net_Profit_Rate);
        }
        Double UnDistributive_Profit = entity.getUnDistributive_Profit();
        if (UnDistributive_Profit != null) {
            stmt.bindDouble(22, UnDistributive_Profit);
        }
        Double Per_Share_UnDistributive_Profit = entity.getPer_Share_UnDistributive_Profit();
        if (Per_Share_UnDistributive_Profit != null) {
            stmt.bindDouble(23, Per_Share_UnDistributive_Profit);
        }
        Double ShareHolder_Right = entity.getShareHolder_Right();
        if (ShareHolder_Right != null) {
            stmt.bindDouble(24, ShareHolder_Right);
        }
        Double ShareHolder_Right_Rate = entity.getShareHolder_Right_Rate();
        if (ShareHolder_Right_Rate != null) {
            stmt.bindDouble(25, ShareHolder_Right_Rate);
        }
        Double Tb_Per_Share_Proceeds = entity.getTb_Per_Share_Proceeds();
        if (Tb_Per_Share_Proceeds != null) {
            stmt.bindDouble(26, Tb_Per_Share_Proceeds);
        }
        Double Tb_Per_Share_Proceeds2 = entity.getTb_Per_Share_Proceeds2();
        if (Tb_Per_Share_Proceeds2 != null) {
            stmt.bindDouble(27, Tb_Per_Share_Proceeds2);
        }
        Double Tb_Per_Share_Proceeds_Year = entity.getTb_Per_Share_Proceeds_Year();
        if (Tb_Per_Share_Proceeds_Year != null) {
            stmt.bindDouble(28, Tb_Per_Share_Proceeds_Year);
        }
        Double Net_Asset_Proceeds = entity.getNet_Asset_Proceeds();
        if (Net_Asset_Proceeds != null) {
            stmt.bindDouble(29, Net_Asset_Proceeds);
        }
        Double Net_Asset_PerShare = entity.getNet_Asset_PerShare();
        if (Net_Asset_PerShare != null) {
            stmt.bindDouble(30, Net_Asset_PerShare);
        }
        // Capital_Date switches back to bindString at index 31 because its column is TEXT; the
        // Double run resumes at index 32.
        String Capital_Date = entity.getCapital_Date();
        if (Capital_Date != null) {
            stmt.bindString(31, Capital_Date);
        }
        Double Uncurr_Vol = entity.getUncurr_Vol();
        if (Uncurr_Vol != null) {
            stmt.bindDouble(32, Uncurr_Vol);
        }
        Double Astock_Vol = entity.getAstock_Vol();
        if (Astock_Vol != null) {
            stmt.bindDouble(33, Astock_Vol);
        }
        Double Bstock_Vol = entity.getBstock_Vol();
        if (Bstock_Vol != null) {
            stmt.bindDouble(34, Bstock_Vol);
        }
        // The volume fields from Uncurr_Vol to Sstock_Vol, ordinals 31 to 37, bind at 32 to 38 in
        // the same unbroken order as their columns.
        Double Hstock_Vol = entity.getHstock_Vol();
        if (Hstock_Vol != null) {
            stmt.bindDouble(35, Hstock_Vol);
        }
        Double Ostock_Vol = entity.getOstock_Vol();
        if (Ostock_Vol != null) {
            stmt.bindDouble(36, Ostock_Vol);
        }
        Double Nstock_Vol = entity.getNstock_Vol();
        if (Nstock_Vol != null) {
            stmt.bindDouble(37, Nstock_Vol);
        }
        Double Sstock_Vol = entity.getSstock_Vol();
        if (Sstock_Vol != null) {
            stmt.bindDouble(38, Sstock_Vol);
        }
        Double Limited_Curr = entity.getLimited_Curr();
        if (Limited_Curr != null) {
            stmt.bindDouble(39, Limited_Curr);
        }
        Double Capi_Stock = entity.getCapi_Stock();
        if (Capi_Stock != null) {
            stmt.bindDouble(40, Capi_Stock);
        }
        Double Curr_Stock = entity.getCurr_Stock();
        if (Curr_Stock != null) {
            stmt.bindDouble(41, Curr_Stock);
        }
        // Offering_Price, ordinal 41, is the last Double and binds at 42.
        Double Offering_Price = entity.getOffering_Price();
        if (Offering_Price != null) {
            stmt.bindDouble(42, Offering_Price);
        }
        String Debut_Date = entity.getDebut_Date();
        if (Debut_Date != null) {
            stmt.bindString(43, Debut_Date);
        }
        // Updated_Date takes the highest index, 44, which equals the column count; a statement
        // with fewer placeholders would reject this bind.
        String Updated_Date = entity.getUpdated_Date();
        if (Updated_Date != null) {
            stmt.bindString(44, Updated_Date);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column at offset + 0 and returns null instead of 0 when that column is
        // NULL, keeping an absent key distinct from id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HxFinanceInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns starting at offset, which lets the same mapping
        // read this table's columns when they are not first in the cursor. Arguments are
        // positional, so their order must match the HxFinanceInfo constructor exactly; swapping
        // two Double arguments would compile and silently swap the values. Each isNull test
        // matters because getDouble and getLong return 0 for a NULL column, which would turn an
        // absent figure into zero.
        HxFinanceInfo entity = new HxFinanceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // secuex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Released_Date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Account_Date
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // Main_Income
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // Main_Income_Rate
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // Asset
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // Current_Assets
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // Fixed_Assets
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // Bodiless_Assets
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // Debts_Amount
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // Capital_Accumulation
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // Per_Share_Capital_Accumulation
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // Main_Profit
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // Business_Profit
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // Invest_Interest
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // UnBusiness_Income
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // Profit
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // Net_Profit
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // Net_Profit_Rate
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // UnDistributive_Profit
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // Per_Share_UnDistributive_Profit
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // ShareHolder_Right
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // ShareHolder_Right_Rate
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // Tb_Per_Share_Proceeds
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // Tb_Per_Share_Proceeds2
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // Tb_Per_Share_Proceeds_Year
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // Net_Asset_Proceeds
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // Net_Asset_PerShare
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // Capital_Date
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // Uncurr_Vol
            cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32), // Astock_Vol
            cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33), // Bstock_Vol
            cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34), // Hstock_Vol
            cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35), // Ostock_Vol
            cursor.isNull(offset + 36) ? null : cursor.getDouble(offset + 36), // Nstock_Vol
            cursor.isNull(offset + 37) ? null : cursor.getDouble(offset + 37), // Sstock_Vol
            cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38), // Limited_Curr
            cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39), // Capi_Stock
            cursor.isNull(offset + 40) ? null : cursor.getDouble(offset + 40), // Curr_Stock
            cursor.isNull(offset + 41) ? null : cursor.getDouble(offset + 41), // Offering_Price
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // Debut_Date
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43) // Updated_Date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HxFinanceInfo entity, int offset) {
        // Refills an existing entity with the same offsets and null handling as the constructor
        // form, overwriting every field, including ones that become null, so no value from the
        // object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSecuex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReleased_Date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccount_Date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The ternary's type is Double, so a NULL column passes null and the setter has to take
        // Double rather than double to accept it.
        entity.setMain_Income(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setMain_Income_Rate(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setAsset(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setCurrent_Assets(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setFixed_Assets(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setBodiless_Assets(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setDebts_Amount(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setCapital_Accumulation(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setPer_Share_Capital_Accumulation(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setMain_Profit(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setBusiness_Profit(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setInvest_Interest(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setUnBusiness_Income(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setProfit(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setNet_Profit(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setNet_Profit_Rate(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setUnDistributive_Profit(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setPer_Share_UnDistributive_Profit(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setShareHolder_Right(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setShareHolder_Right_Rate(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setTb_Per_Share_Proceeds(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setTb_Per_Share_Proceeds2(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setTb_Per_Share_Proceeds_Year(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setNet_Asset_Proceeds(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setNet_Asset_PerShare(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        // Capital_Date at offset + 30 is the one TEXT column inside the numeric run, so it uses
        // getString where its neighbours use getDouble.
        entity.setCapital_Date(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUncurr_Vol(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setAstock_Vol(cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32));
        entity.setBstock_Vol(cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33));
        entity.setHstock_Vol(cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34));
        entity.setOstock_Vol(cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35));
        entity.setNstock_Vol(cursor.isNull(offset + 36) ? null : cursor.getDouble(offset + 36));
        entity.setSstock_Vol(cursor.isNull(offset + 37) ? null : cursor.getDouble(offset + 37));
        entity.setLimited_Curr(cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38));
        entity.setCapi_Stock(cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39));
        entity.setCurr_Stock(cursor.isNull(offset + 40) ? null : cursor.getDouble(offset + 40));
        entity.setOffering_Price(cursor.isNull(offset + 41) ? null : cursor.getDouble(offset + 41));
        entity.setDebut_Date(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // Updated_Date is the last column at offset + 43, so a cursor holding this entity must
        // provide at least offset + 44 columns.
        entity.setUpdated_Date(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HxFinanceInfo entity, long rowId) {
        // Called after an insert with the rowid SQLite returned; writing it into the entity makes
        // a later update or delete of the same object target that row. Since ID aliases the rowid,
        // the two values are the same.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HxFinanceInfo entity) {
        // Returns null for a null entity and otherwise its id, which is itself null before the
        // entity has been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because entities of this type have setters, which both the in-place
        // readEntity overload and updateKeyAfterInsert rely on to write into an existing object.
        return true;
    }
    
}
