package com.syviria.dreambook.model;

/**
 * 会员下单接口返回的订单
 */
public class VipOrder {
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
