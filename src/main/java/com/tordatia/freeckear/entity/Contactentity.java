package com.tordatia.freeckear.entity;

/**
 * 客服联系方式
 */
public class Contactentity {
}
