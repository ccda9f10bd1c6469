/*
 * Maps the Parse "Step" class with a game id, a message and an operator. Setters write both a
 * plain field and the Parse data, while getters read only the Parse data. Objects returned by a
 * query therefore need init() to copy the stored values into the fields, because isEmpty, upload
 * and clone read the fields.
 */
package com.zentenex.network;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.zentenex.utils.ParseUtils;

@ParseClassName("Step")
public class StepVo extends ParseObject implements Cloneable {

	public static final String EMPTY_STEP_MSG = "";
	private String gameId;
	private String msg;
	private String operator;

	public void init() {
		gameId = getGameId();
		msg = getMsg();
		operator = getOperator();
	}

	/**
	 * A msg field still null, as before init(), gives false.
	 */
	public boolean isEmpty() {

		return EMPTY_STEP_MSG.equals(msg);
	}

	public void upload() {
		// The step is pinned under "Step" plus its operator before it is saved to the network.
		ParseUtils.saveInLocal(this, "Step" + operator);

		ParseUtils.saveInNetwork(this);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Builds a new object from the fields alone, so it holds only these three values and none
		// of this object's other Parse data.
		StepVo stepVo = new StepVo();
		stepVo.setGameId(gameId);
		stepVo.setMsg(msg);
		stepVo.setOperator(operator);
		return stepVo;
	}

	public String getGameId() {
		return getString("gameId");
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
		put("gameId", gameId);
	}

	public String getMsg() {
		return getString("msg");
	}

	public void setMsg(String msg) {
		this.msg = msg;
		put("msg", msg);
	}

	public String getOperator() {
		return getString("operator");
	}

	public void setOperator(String operator) {
		this.operator = operator;
		put("operator", operator);
	}
}
