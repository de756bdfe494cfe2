package com.beltevan.yitongzhuanche_customer.pojo;

/**
 * @Description: 历史订单首页实体
 */
public class HisOrder {
}
