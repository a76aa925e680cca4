/*
 * Holds the data for an adviser's private-opinion page. The outer object wraps one DataBean, which
 * carries the price packages, two counts, the teacher's name, whether the user has bought, and the
 * opinion articles. Every class here exposes getters only, so the values come from deserialization
 * rather than from code in this file. Each nested class also implements Serializable, which Java
 * serialization needs for the whole tree to be written out.
 */
package com.talrilia.training.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 投顾的私密观点页：价格套餐、老师数据、是否已购买和观点文章，全部在 "data" 里。
 */
public class AdviserPrivateOpinionEntity implements Serializable {

    /**
     * Null until deserialization sets it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Both lists stay null when never filled, so check them before iterating.
         */
        private List<ProductInfoBean> product_info;
        private int privateViewCount;
        private int fansCount;
        private String teacherName;
        /**
         * Primitive fields default to 0 or false when not filled, so a missing haveBuy reads as
         * not bought.
         */
        private boolean haveBuy;
        private List<ArticleInfoBean> article_info;

        public List<ProductInfoBean> getProduct_info() {
            return product_info;
        }

        public int getPrivateViewCount() {
            return privateViewCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public boolean isHaveBuy() {
            return haveBuy;
        }

        public List<ArticleInfoBean> getArticle_info() {
            return article_info;
        }

        public static class ArticleInfoBean implements Serializable {
            /**
             * The id is a long, so it can hold values beyond int range.
             */
            private long id;
            private String articleTitle;
            private String content;
            private long addTime;
            private int visitCount;

            public long getId() {
                return id;
            }

            public String getArticleTitle() {
                return articleTitle;
            }

            public String getContent() {
                return content;
            }

            public long getAddTime() {
                return addTime;
            }

            public int getVisitCount() {
                return visitCount;
            }
        }

        public static class ProductInfoBean implements Serializable {
            /**
             * price is an int, so it holds whole units only. price_id and producd_id are separate
             * int ids next to it.
             */
            private int price;
            private String price_name;
            private int price_id;
            private int producd_id;

            public int getPrice() {
                return price;
            }

            public String getPrice_name() {
                return price_name;
            }

            public int getPrice_id() {
                return price_id;
            }

            public int getProducd_id() {
                return producd_id;
            }
        }
    }
}
