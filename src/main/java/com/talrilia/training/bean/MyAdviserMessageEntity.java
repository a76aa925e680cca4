/*
 * Carries a result code and a list of MyAdviserMessageBean, which Gson binds to the JSON keys
 * named in the annotations. The int reads 0 and the list stays null when its key is absent.
 * toString prints both fields, rendering the list through its own toString.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyAdviserMessageEntity implements Serializable {
    @SerializedName("result")
    private int result;
    @SerializedName("messages")
    private List<MyAdviserMessageBean> messages;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<MyAdviserMessageBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MyAdviserMessageBean> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "AdviserPrivateOpinionEntity{" +
                "result=" + result +
                ", messages=" + messages +
                '}';
    }
}
