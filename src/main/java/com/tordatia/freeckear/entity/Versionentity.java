package com.tordatia.freeckear.entity;

/**
 * 版本信息
 */
public class Versionentity {
}
