/*
 * Holds a login response: a status code, a message, and an info block with token, username,
 * headimgurl and phonenumber. Every field is private with only a getter, so this code never sets
 * them; they stay null or zero unless filled from outside. Check getInfo for null before reading
 * the token.
 */
package com.tordatia.freeckear.entity;

/**
 * 登录返回：token 即之后每个接口的 userToken
 */
public class Loginentity {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String token;
        private String username;
        private String headimgurl;
        private String phonenumber;

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getPhonenumber() {
            return phonenumber;
        }
    }
}
