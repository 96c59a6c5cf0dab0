/*
 * Event object carrying one message string, set only by the constructor and read with getMsg.
 */
package com.tordatia.freeckear.entity;

/**
 * EventBus 消息
 */
public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
