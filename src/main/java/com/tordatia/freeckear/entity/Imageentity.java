/*
 * Holds an image response: a status code and an info object whose only field is an imgurl string.
 * Info is null unless filled from outside.
 */
package com.tordatia.freeckear.entity;

/**
 * 好评页图片
 */
public class Imageentity {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }
}
