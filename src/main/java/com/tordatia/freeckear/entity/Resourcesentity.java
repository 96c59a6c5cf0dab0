/*
 * Holds a paged resource list response: a code and an info block with a title flag plus a list of
 * entries. Each entry carries rid, nickname, headTmg, content, codeurl and time, all as strings
 * read through getters.
 */
package com.tordatia.freeckear.entity;

import java.util.List;

/**
 * 资源列表：info.title 为 2 时本页有数据
 */
public class Resourcesentity {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int title;
        /**
         * Null unless filled from outside, so check it before iterating even when title says the
         * page has data; an empty list is also possible.
         */
        private List<ListBean> list;

        public int getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String rid;
            private String nickname;
            private String headTmg;
            private String content;
            private String codeurl;
            private String time;

            public String getRid() {
                return rid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadTmg() {
                return headTmg;
            }

            public String getContent() {
                return content;
            }

            public String getCodeurl() {
                return codeurl;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
