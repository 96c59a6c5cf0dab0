/*
 * Describes one earnings entry: money, content, creTime and type, all strings. Amounts stay text,
 * so any sum or comparison needs parsing by the caller; the outer classes hold no data of their
 * own.
 */
package com.tordatia.freeckear.entity;

/**
 * 收益明细
 */
public class Profitentity {

    public static class InfoBean {

        public static class ResultBean {
            private String money;
            private String content;
            private String creTime;
            private String type;

            public String getMoney() {
                return money;
            }

            public String getContent() {
                return content;
            }

            public String getCreTime() {
                return creTime;
            }

            public String getType() {
                return type;
            }
        }
    }
}
