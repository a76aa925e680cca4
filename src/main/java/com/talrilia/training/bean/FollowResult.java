package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 关注状态查询的应答。调用方不读取其中的字段。
 */
public class FollowResult implements Serializable {
}
