/*
 * Holds a member price response: a status code and an info block whose personalvip list holds the
 * plans. Each plan carries two price strings, a mean text, a day count and a vtype number. Fields
 * have getters only, so nothing here sets or checks them.
 */
package com.tordatia.freeckear.entity;

import java.util.List;

/**
 * 会员价格：personalvip 依次为三个套餐
 */
public class MemberPricesBean {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<PersonalvipBean> personalvip;

        public List<PersonalvipBean> getPersonalvip() {
            return personalvip;
        }

        public static class PersonalvipBean {
            /**
             * Prices stay strings and are shown as given; no code here parses them or does
             * arithmetic. Sharepayment.showDialog takes parameters with the same names and
             * prefixes each with ¥.
             */
            private String price;
            private String wxprice;
            private String mean;
            /**
             * Day count and vtype are plain ints that default to 0 when never filled.
             */
            private int day;
            private int vtype;

            public String getPrice() {
                return price;
            }

            public String getWxprice() {
                return wxprice;
            }

            public String getMean() {
                return mean;
            }

            public int getDay() {
                return day;
            }

            public int getVtype() {
                return vtype;
            }
        }
    }
}
