#!/usr/bin/env python3
"""Makes the stock database src/main/res/raw/stock (what DaoManager.copyFromRaw copies on first start)
from stocks.json beside this script: the tables of the greenDAO DAOs in com.talrilia.caidao.hangqing.dao,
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
    data = json.load(open(os.path.join(HERE, "stocks.json"), encoding="utf-8"))
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    for sql in TABLES:
        db.execute(sql)
    finance_table(db)
    by_id = {}
    for s in data["stocks"]:
        by_id[s["id"]] = s
        keywords = "|".join([s["code"], s["name"], s["pinyin"]])
        db.execute('INSERT INTO "HX_STOCK_INFO" VALUES (?,?,?,?,?,?,?,?,?)',
                   (s["status"], s["secuex"], s["secuexid"], s["code"], s["type"], s["scale"], s["name"], keywords, s["id"]))
    for p in data["suspensions"]:
        s = by_id[p["id"]]
        db.execute('INSERT INTO "HX_STOCK_SUSPENSION_INFO" VALUES (?,?,?,?,?)',
                   (s["id"], s["code"], s["name"], s["secuex"], midnight_gmt8(p["date"])))
    for d in data["dividends"]:
        s = by_id[d["id"]]
        db.execute('INSERT INTO "HX_DIVIDEND_INFO" VALUES (?,?,?,?,?,?,?,?,?)',
                   (s["code"], s["secuex"], d["dividends"], d["taxDividends"], d["stockDividends"], d["intoShares"],
                    d["rationedShares"], d["price"], d["date"]))
    db.execute("PRAGMA user_version = 2")
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    main()
