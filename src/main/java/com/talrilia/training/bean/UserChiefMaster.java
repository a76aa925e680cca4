/*
 * Holds a user id, a master id and name, and a set timestamp and set type, all public Strings that
 * also have getters and setters. Each setter only assigns, so null or any text is stored as given,
 * and the field and its accessors change the same value.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

public class UserChiefMaster  implements Serializable{

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String masterID;

    public String userID;
    public String setTimeStamp;
    public String setType;
    public String masterName;

    /**
     * The accessor pair is spelled MasterId while the field is masterID; both reach the same
     * field.
     */
    public String getMasterId() {
        return masterID;
    }

    public void setMasterId(String masterId) {
        this.masterID = masterId;
    }

    public String getSetTimeStamp() {
        return setTimeStamp;
    }

    public void setSetTimeStamp(String setTimeStamp) {
        this.setTimeStamp = setTimeStamp;
    }

    public String getSetType() {
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }
}
