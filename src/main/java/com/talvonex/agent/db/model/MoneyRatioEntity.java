/*
 * Holds a brand's default bonus and penalty ratios as doubles.
 */
package com.talvonex.agent.db.model;

/**
 * 品牌默认比例
 */
public class MoneyRatioEntity {

    public double keep_money_ratio;//奖金比例
    public double lose_money_ratio;//违约金比例
}
