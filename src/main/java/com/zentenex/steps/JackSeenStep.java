/*
 * Carries whether Jack can be seen; snap shows a tip and stores the flag in the game record.
 */
package com.zentenex.steps;

import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;

public class JackSeenStep extends Step {

	private boolean isJackSeen;

	public JackSeenStep(boolean isJackSeen) {
		this.isJackSeen = isJackSeen;
		type = StepType.JS;
		StepFactory.instance.addLocalStep(new StepItem(encode()));
	}

	public JackSeenStep() {
	}

	@Override
	public void clearStep() {

	}

	@Override
	public void reshow() {

	}

	@Override
	public String encode() {
		// The flag is encoded as 1 or 0; initMsg treats only "1" as true, so any other text
		// decodes as false.
		return type.ordinal() + StepTable.MSG_TOKEN
				+ (isJackSeen ? 1 : 0);
	}

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void snap() {
		TipText.instance.setTips("正在判定Jack是否可见.....");
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		
		GameVo gameVo = gameInitial.getGameVo();
		gameVo.setJackSeen(isJackSeen);
	}

	@Override
	public void initMsg(String[] msgItems) {
		String jackSeenMsg = msgItems[1];
		isJackSeen = "1".equals(jackSeenMsg);
	}

}
