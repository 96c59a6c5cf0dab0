/*
 * Holds an order response: a status code and an order string, read only through getters.
 */
package com.tordatia.freeckear.entity;

/**
 * 支付宝订单
 */
public class Alipayentity {
    private int code;
    private String orderString;

    public int getCode() {
        return code;
    }

    public String getOrderString() {
        return orderString;
    }
}
