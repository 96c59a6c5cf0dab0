package com.tordatia.freeckear.entity;

/**
 * 领取赏金记录
 */
public class Awardrecordentity {
}
