/*
 * Holds a WeChat prepay response: a message and an info block with an error message and nested
 * response data. Its app_response part carries appid, partnerid, prepayid, noncestr, timestamp and
 * sign, all strings, named like the fields of a WeChat Pay app request. Every level can be null,
 * so walk info, responseData and app_response with null checks.
 */
package com.tordatia.freeckear.entity;

/**
 * 微信支付预下单
 */
public class Wxplyentity {
    private String msg;
    private InfoBean info;

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Sits beside responseData, so a caller may face an error text together with a null
         * responseData and should check both.
         */
        private String errorMsg;
        private ResponseDataBean responseData;

        public String getErrorMsg() {
            return errorMsg;
        }

        public ResponseDataBean getResponseData() {
            return responseData;
        }

        public static class ResponseDataBean {
            /**
             * The snake_case field and getter name match a response key by name; if these beans
             * are filled by name-matching JSON binding, renaming them would stop the key from
             * being read.
             */
            private AppResponseBean app_response;

            public AppResponseBean getApp_response() {
                return app_response;
            }

            public static class AppResponseBean {
                private String appid;
                private String partnerid;
                private String prepayid;
                private String noncestr;
                /**
                 * Kept as a string, not a number, so it is passed on as received.
                 */
                private String timestamp;
                private String sign;

                public String getAppid() {
                    return appid;
                }

                public String getPartnerid() {
                    return partnerid;
                }

                public String getPrepayid() {
                    return prepayid;
                }

                public String getNoncestr() {
                    return noncestr;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public String getSign() {
                    return sign;
                }
            }
        }
    }
}
