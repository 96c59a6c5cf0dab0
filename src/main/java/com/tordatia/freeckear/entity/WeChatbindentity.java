/*
 * Carries a single type number, read through getType; it defaults to 0.
 */
package com.tordatia.freeckear.entity;

/**
 * 是否绑定微信：type 1 已绑定
 */
public class WeChatbindentity {
    private int type;

    public int getType() {
        return type;
    }
}
