package com.talrilia.training.bean;

/**
 * 我喜欢的列表 和 相关的item
 */

public class MyFavoriteListBean {
}
