/*
 * The outer type only groups RevData; getData() returns the message list, or null when the data
 * key is missing.
 */
package com.talrilia.training.bean;

import java.io.Serializable;
import java.util.List;

/**
 * "@我的"评论消息的应答，"revdata" 为 {data: [MomentMessage]}。
 */
public class MomentMessageEntity implements Serializable {

    public static class RevData implements Serializable {
        private List<MomentMessage> data;

        public List<MomentMessage> getData() {
            return data;
        }
    }
}
