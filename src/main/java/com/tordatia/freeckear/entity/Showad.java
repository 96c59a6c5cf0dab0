package com.tordatia.freeckear.entity;

/**
 * 广告是否开启
 */
public class Showad {
}
