package com.quanotix.entity;

/**
 * 还款积分，与借出积分同样的字段
 */
public class RepayIntegral extends LendIntegral {
}
