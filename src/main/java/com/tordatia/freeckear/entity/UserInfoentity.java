/*
 * Holds the user info response: a code plus an info block with membership flag and state,
 * membership due time, discount flag, registration time, invitation link and invitation number.
 * Times arrive as strings, so nothing here checks or parses them.
 */
package com.tordatia.freeckear.entity;

/**
 * 用户信息（会员状态）
 */
public class UserInfoentity {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private boolean ismember;
        /**
         * An int kept apart from ismember; this class does not tie the two together, so readers
         * must check both as the server sends them.
         */
        private int memberstate;
        private String membershipduetime;
        private boolean discount;
        private String registertime;
        private String invitationUrl;
        private String invitationnumber;

        public boolean getIsmember() {
            return ismember;
        }

        public int getMemberstate() {
            return memberstate;
        }

        public String getMembershipduetime() {
            return membershipduetime;
        }

        public boolean getDiscount() {
            return discount;
        }

        public String getRegistertime() {
            return registertime;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public String getInvitationnumber() {
            return invitationnumber;
        }
    }
}
