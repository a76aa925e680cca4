/*
 * Describes a market's two sessions by open and close times plus a mid mark, and at construction
 * sets maxMinCount to the Util.calcTimeDiffer span of each session added together plus 2.
 */
package com.example.user.hexunproject.control;

import util.Util;

public class MarketTime {
    public int maxMinCount;
    public int marketId;
    public int firstOpen;
    public int firstClose;
    public int midScale;
    public int secondClose;
    public int secondOpen;


    /**
     * Arguments run open, close, mid, second open, second close; midScale does not enter
     * maxMinCount, and later field changes do not recompute it.
     */
    public MarketTime(int _marketId, int _firstOpen, int _firstClose,  int _midScale, int _secondOpen, int _secondClose) {
        super();
        this.marketId = _marketId;
        this.firstClose = _firstClose;
        this.firstOpen = _firstOpen;
        this.midScale = _midScale;
        this.secondClose = _secondClose;
        this.secondOpen = _secondOpen;
        maxMinCount = Util.calcTimeDiffer(_firstOpen, _firstClose) + Util.calcTimeDiffer(_secondOpen, _secondClose) + 2;
    }
}
