#!/usr/bin/env python3
"""Makes the stock database src/main/res/raw/stock (what DaoManager.copyFromRaw copies on first start)
from the stand-in server's stocks.json, stop.json and dividends.json beside this script: the tables of the greenDAO DAOs in com.talrilia.caidao.hangqing.dao,
user_version 2 (DaoManager.DB_VERSION). Run from anywhere: python3 stubs/server/data/make_stock_db.py"""
import json, os, sqlite3, time, calendar

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, "..", "..", "..", "src", "main", "res", "raw", "stock")

TABLES = [
    'CREATE TABLE "HX_STOCK_INFO" ("STATUS" INTEGER NOT NULL ,"SECUEX" TEXT NOT NULL ,"SECUEXID" TEXT NOT NULL ,'
    '"CODE" TEXT NOT NULL ,"TYPE" INTEGER NOT NULL ,"SCALE" INTEGER,"NAME" TEXT,"KEYWORDS" TEXT,"ID" INTEGER PRIMARY KEY )',
    'CREATE TABLE "HX_STOCK_SUSPENSION_INFO" ("ID" INTEGER PRIMARY KEY ,"CODE" TEXT,"NAME" TEXT,"MARKET" TEXT,"DATE" INTEGER)',
    'CREATE TABLE "HX_DIVIDEND_INFO" ("STOCK_CODE" TEXT,"MARKET_CODE" TEXT,"DIVIDENDS" REAL,"TAX_DIVIDENDS" REAL,'
    '"STOCK_DIVIDENDS" REAL,"INTO_SHARES" REAL,"RATIONED_SHARES" REAL,"PRICE" REAL,"DATE" TEXT)',
]


def finance_table(db):
    # HX_FINANCE_INFO: the 44 columns of HxFinanceInfoDao, read from its createTable
    src = open(os.path.join(HERE, "..", "..", "..", "src", "main", "java", "com", "talrilia", "caidao",
                            "hangqing", "dao", "HxFinanceInfoDao.java"), encoding="utf-8").read()
    cols = [line.split('\\"')[1] + " " + line.split('\\" ')[1].split('"')[0].rstrip(",);")
            for line in src.splitlines() if line.strip().startswith('"\\"') and "// " in line]
    db.execute('CREATE TABLE "HX_FINANCE_INFO" (' + ",".join('"%s" %s' % tuple(c.split(" ", 1)) for c in cols) + ")")


def midnight_gmt8(yyyymmdd):
    return (calendar.timegm(time.strptime(yyyymmdd, "%Y%m%d")) - 8 * 3600) * 1000


def main():
    stocks = json.load(open(os.path.join(HERE, "stocks.json"), encoding="utf-8"))["data"]
    stop = json.load(open(os.path.join(HERE, "stop.json"), encoding="utf-8"))
    dividends = json.load(open(os.path.join(HERE, "dividends.json"), encoding="utf-8"))
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    for sql in TABLES:
        db.execute(sql)
    finance_table(db)
    # rows as StockDataParser reads them: status, secuex, secuexid, code, id, type, scale, [[name, pinyin], ...]
    for status, secuex, secuexid, code, sid, stype, scale, names in stocks:
        keywords = "|".join([code] + [w for pair in names for w in pair])
        db.execute('INSERT INTO "HX_STOCK_INFO" VALUES (?,?,?,?,?,?,?,?,?)',
                   (status, secuex, secuexid, code, stype, scale, names[0][0], keywords, sid))
    # as StopStockParser: id, code, name, market, yyyyMMdd (midnight GMT+8)
    for sid, code, name, market, date in stop:
        db.execute('INSERT INTO "HX_STOCK_SUSPENSION_INFO" VALUES (?,?,?,?,?)',
                   (int(sid), code, name, market, midnight_gmt8(date)))
    for d in dividends:
        for row in d["rows"]:
            db.execute('INSERT INTO "HX_DIVIDEND_INFO" VALUES (?,?,?,?,?,?,?,?,?)', [d["code"], d["market"]] + row)
    db.execute("PRAGMA user_version = 2")
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    main()
