/*
 * Describes one withdrawal record: amount, addtime, odd and status, all strings. Status is text,
 * so any check on it is a string comparison; only ResultBean holds data, the outer classes are
 * empty.
 */
package com.tordatia.freeckear.entity;

/**
 * 提现记录
 */
public class WithdrawRecordentity {

    public static class InfoBean {

        public static class ResultBean {
            private String amount;
            private String addtime;
            private String odd;
            private String status;

            public String getAmount() {
                return amount;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getOdd() {
                return odd;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
