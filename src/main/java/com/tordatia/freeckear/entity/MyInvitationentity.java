/*
 * Describes one invited user record with the string fields headTmg, nickname, regTime and phone.
 * Both outer classes are empty holders, so only ResultBean carries data, and its fields are read
 * only through getters.
 */
package com.tordatia.freeckear.entity;

/**
 * 我的好友（邀请的用户）
 */
public class MyInvitationentity {

    public static class InfoBean {

        public static class ResultBean {
            private String headTmg;
            private String nickname;
            private String regTime;
            private String phone;

            public String getHeadTmg() {
                return headTmg;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRegTime() {
                return regTime;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
