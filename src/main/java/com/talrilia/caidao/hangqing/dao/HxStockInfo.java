package com.talrilia.caidao.hangqing.dao;

/**
 * Entity mapped to table "HX_STOCK_INFO": one stock or index of the local stock list, the columns of
 * StockData with the stock id as key. status: 0 退市, 1 正常, 0xff01 停牌; type: 1 A股, 2 B股,
 * 12 也是股票, 其余为指数.
 */
public class HxStockInfo extends StockData {

    public HxStockInfo() {
    }

    public HxStockInfo(int status, String secuex, String secuexid, String code, int type, Integer scale, String name, String keywords, Long id) {
        super(status, secuex, secuexid, code, type, scale, name, keywords, id);
    }

    public Long getId() {
        return getProduct_id();
    }

    public void setId(Long id) {
        setProduct_id(id);
    }

}
