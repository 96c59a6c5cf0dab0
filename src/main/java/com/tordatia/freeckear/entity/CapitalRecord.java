package com.tordatia.freeckear.entity;

/**
 * 资金记录
 */
public class CapitalRecord {
}
