package com.tordatia.freeckear.entity;

/**
 * 提现
 */
public class Withdrawentity {
}
