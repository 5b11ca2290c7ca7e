package com.quanotix.entity;

/**
 * 逾期积分，与借出积分同样的字段
 */
public class OverdueIntegral extends LendIntegral {
}
