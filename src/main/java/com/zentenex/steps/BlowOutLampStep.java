/*
 * Records which lamp was blown out. The numeric constructor registers the encoded message with
 * StepFactory. The no-arg constructor plus initMsg rebuilds the step from a received message, and
 * snap then replays it on the board.
 */
package com.zentenex.steps;

import com.zentenex.cells.CellBoard;
import com.zentenex.entity.GameEngine;
import com.zentenex.network.IGameInitial;

public class BlowOutLampStep extends Step {

	private int blowOutOrder;
	
	public BlowOutLampStep(int blowOutOrder){
		this.blowOutOrder = blowOutOrder;
		type = StepType.BOL;
		StepFactory.instance.addLocalStep(new StepItem(encode()));
	}
	
	public BlowOutLampStep() {
	}

	@Override
	public void clearStep() {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		gameInitial.rollbackGenerateAInnocent();
	}

	@Override
	public void reshow() {
		
	}

	@Override
	public String encode() {
		// Encodes as type ordinal, token, order; initMsg reads the order back from field 1.
		return type.ordinal() + StepTable.MSG_TOKEN + blowOutOrder;
	}

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void snap() {
		CellBoard.instance.blowOutLamp(blowOutOrder, false);
	}

	@Override
	public void initMsg(String[] msgItems) {
		String blowOutOrderMsg = msgItems[1];
		blowOutOrder = Integer.parseInt(blowOutOrderMsg);
	}

}
