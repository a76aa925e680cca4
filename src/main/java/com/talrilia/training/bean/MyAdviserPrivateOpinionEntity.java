/*
 * Carries a result code and a list of AdviserOpinionBean, which Gson binds to the keys "result"
 * and "opinions". When a key is absent the int reads 0 and the list stays null. toString renders
 * the list through each element's toString.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyAdviserPrivateOpinionEntity implements Serializable {
    @SerializedName("result")
    private int result;
    @SerializedName("opinions")
    private List<AdviserOpinionBean> opinions;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<AdviserOpinionBean> getOpinions() {
        return opinions;
    }

    public void setOpinions(List<AdviserOpinionBean> opinions) {
        this.opinions = opinions;
    }

    @Override
    public String toString() {
        return "MyAdviserPrivateOpinionEntity{" +
                "result=" + result +
                ", opinions=" + opinions +
                '}';
    }
}
