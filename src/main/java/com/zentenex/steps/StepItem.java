package com.zentenex.steps;

import com.zentenex.entity.GameEngine;
import com.zentenex.network.IGameInitial;

/**
 * Pairs an encoded step message with the operator taken from the game setup when the item is
 * built.
 */
public class StepItem {

	private String operator;
	private String stepMsg;

	public StepItem(String stepMsg) {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		this.operator = gameInitial.getOperator();
		this.stepMsg = stepMsg;
	}

	public String getStepMsg() {
		return stepMsg;
	}

	public void setStepMsg(String stepMsg) {
		this.stepMsg = stepMsg;
	}

	@Override
	public String toString() {
		// Returns the message alone, which is what generateUploadMsg appends for each entry.
		return stepMsg;
	}

	public String getOperator() {
		return operator;
	}
}
