/*
 * Reports a status upload's outcome: onSuccess on HTTP 200, onFail on other codes.
 */
package com.fensanix.manager;

public interface UploadSuccessCallBack {
    void onSuccess();
    void onFail();
}
