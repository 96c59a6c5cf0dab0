/*
 * Holds a response listing published resources: a code plus a list of entries, each with
 * auditTime, content and codeurl strings. The list is returned as-is by getInfo; nothing here
 * filters, sorts or copies it.
 */
package com.tordatia.freeckear.entity;

import java.util.List;

/**
 * 我发布的资源（按审核状态）
 */
public class Myresourcesentity {
    private int code;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String auditTime;
        private String content;
        private String codeurl;

        public String getAuditTime() {
            return auditTime;
        }

        public String getContent() {
            return content;
        }

        public String getCodeurl() {
            return codeurl;
        }
    }
}
