/*
 * Holds a banner list response: a status code and a list of items, each carrying only a link
 * string. No code here sets the fields, so data stays null unless filled from outside.
 */
package com.tordatia.freeckear.entity;

import java.util.List;

/**
 * 轮播图列表
 */
public class Bannerentity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String link;

        public String getLink() {
            return link;
        }
    }
}
