/*
 * Pairs a customer id and an order id with the order's state and payment condition, all as
 * strings, filled either by setters or by the four-argument constructor.
 */
package com.dravino.findbusservice.entity;

public class OrderMessageInfo {
	
	private String customer; // 用户id
	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	private String orders; //订单id
	private String orderState;
	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderPayCondition() {
		return orderPayCondition;
	}

	public void setOrderPayCondition(String orderPayCondition) {
		this.orderPayCondition = orderPayCondition;
	}

	private String orderPayCondition; //交易状态
	
 
	public OrderMessageInfo() {
		super();
	}

	/**
	 * Arguments arrive as customer, orderState, orderPayCondition, orders, so the order id comes
	 * last although it is declared second; swapping two of these Strings compiles without error.
	 */
	public OrderMessageInfo(String customer, String orderState,
			String orderPayCondition, String orders) {
		super();
		this.customer = customer;
		this.orderState = orderState;
		this.orderPayCondition = orderPayCondition;
		this.orders = orders;
	}

	@Override
	public String toString() {
		return "OrderMessageInfo [customer=" + customer + ", orderState="
				+ orderState + ", orderPayCondition=" + orderPayCondition
				+ ", orders=" + orders + "]";
	}
	
	
}
