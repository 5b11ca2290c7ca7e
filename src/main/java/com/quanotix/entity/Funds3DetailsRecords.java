package com.quanotix.entity;

/**
 * 资金记录详情
 */
public class Funds3DetailsRecords {
}
