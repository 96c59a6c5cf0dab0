package com.tordatia.freeckear.entity;

/**
 * 审核结果
 */
public class AuditResultentity {
}
