/*
 * Plain holder pairing a KPoints series with its previous close and decimal count.
 */
package com.example.user.hexunproject.control;

import dataStructure.KPoints;

public class KLinePointStruct {
    public KPoints kps;
    public int m_nPreClsPrice;
    public byte m_bDecimal;
}
