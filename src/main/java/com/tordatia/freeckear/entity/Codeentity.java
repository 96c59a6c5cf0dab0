/*
 * Generic response holding a numeric code and a message string, read through getters only.
 */
package com.tordatia.freeckear.entity;

/**
 * 通用返回：code 1 成功
 */
public class Codeentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
