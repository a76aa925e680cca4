/*
 * Receives quote results: an error message, or a typed packet with payload.
 */
package com.example.user.hexunproject.control;

public interface QuoteDataInterface {

    void errorReport(String errorMsg);
    void dispatch(int packetType, Object subData);
}
