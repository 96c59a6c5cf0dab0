/*
 * Describes one message-centre entry: time, title, details and logoUrl, all strings with getters
 * only. The outer class has no fields, so InfoBean is the only part carrying data.
 */
package com.tordatia.freeckear.entity;

/**
 * 消息中心
 */
public class Messageentity {

    public static class InfoBean {
        private String time;
        private String title;
        private String details;
        private String logoUrl;

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getDetails() {
            return details;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
