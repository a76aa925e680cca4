/*
 * Extends BaseBean with one String that Gson fills from the JSON key "pay_url"; it stays null when
 * the key is absent.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayURL extends BaseBean implements Serializable {
    @SerializedName("pay_url")
    private String payURL;

    public String getPayURL() {
        return payURL;
    }

    public void setPayURL(String payURL) {
        this.payURL = payURL;
    }
}
