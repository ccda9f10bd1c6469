/*
 * Carries one innocent drawn from the game setup. The flagged constructor draws it and registers
 * the message. clearStep rolls the draw back. snap shows the innocent in play and reveals it on
 * one side's button.
 */
package com.zentenex.steps;

import com.zentenex.bts.ShowJackInnocentBt;
import com.zentenex.bts.ShowPoliceInnocentBt;
import com.zentenex.entity.GameEngine;
import com.zentenex.network.IGameInitial;

public class GenerateInnocentStep extends Step {

	private int innocent;
	
	public GenerateInnocentStep(boolean isSelfMove){
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		this.innocent = gameInitial.generateAInnocent();
		type = StepType.GI;
		StepFactory.instance.addLocalStep(new StepItem(encode()));
	}
	
	public GenerateInnocentStep() {
	}

	@Override
	public void clearStep() {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		// Undoing this step hands the drawn innocent back through the game setup's rollback.
		gameInitial.rollbackGenerateAInnocent();
	}

	@Override
	public void reshow() {
	}

	@Override
	public String encode() {
		return type.ordinal() + StepTable.MSG_TOKEN + innocent;
	}

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void snap() {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		gameInitial.showPlayInnocent(innocent);
		// When the local player is Jack, the reveal goes to the police button; otherwise it goes
		// to the Jack button.
		if(gameInitial.isMySelfJack()){
			ShowPoliceInnocentBt.instance.showInnocent();
		}else{
			ShowJackInnocentBt.instance.showInnocent();
		}
	}

	@Override
	public void initMsg(String[] msgItems) {
		String roleNameMsg = msgItems[1];
		innocent = Integer.parseInt(roleNameMsg);
	}

}
