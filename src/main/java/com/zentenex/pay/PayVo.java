package com.zentenex.pay;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Getters read the Parse fields, not the private members. Setters write both.
 */
@ParseClassName(PayTable.NAME)
public class PayVo extends ParseObject implements Cloneable{

	private String userId;
	private String orderId;
	private String goodsName;
	private float price;
	private String payType;
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return getString(PayTable.USER_ID);
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
		put(PayTable.USER_ID, userId);
	}
	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return getString(PayTable.ORDER_ID);
	}
	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
		put(PayTable.ORDER_ID, orderId);
	}
	/**
	 * @return the price
	 */
	public float getPrice() {
		// Parse stores the number as a double, so it is narrowed back to float here.
		return (float) getDouble(PayTable.PRICE);
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(float price) {
		this.price = price;
		put(PayTable.PRICE, price);
	}
	/**
	 * @return the payType
	 */
	public String getPayType() {
		return getString(PayTable.PAY_TYPE);
	}
	/**
	 * @param payType the payType to set
	 */
	public void setPayType(String payType) {
		this.payType = payType;
		put(PayTable.PAY_TYPE, payType);
	}
	/**
	 * @return the goodsName
	 */
	public String getGoodsName() {
		return getString(PayTable.GOODS_NAME);
	}
	/**
	 * @param goodsName the goodsName to set
	 */
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
		put(PayTable.GOODS_NAME, goodsName);
	}
	
	/**
	 * Copies the stored Parse fields into the private members, for example after a fetch. The
	 * setters are the only other writers of those members.
	 */
	public void init(){
		userId = getUserId();
		orderId = getOrderId();
		payType = getPayType();
		price = getPrice();
		goodsName = getGoodsName();
	}
}
