/*
 * Names the Parse class and the column keys used to store payment records.
 */
package com.zentenex.pay;

public class PayTable {

	public static final String NAME = "Pay";
	public static final String USER_ID = "userId";
	public static final String ORDER_ID = "orderId";
	public static final String PRICE = "price";
	public static final String PAY_TYPE = "payType";
	public static final String GOODS_NAME = "goodsName";
}
