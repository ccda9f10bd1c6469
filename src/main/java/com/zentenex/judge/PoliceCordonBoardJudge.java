/*
 * Turns the visibility of the first four police cordons into bytes, 1 visible and 0 hidden, hands
 * them to setCordonsPos, and stores each current visibility as the cordon's origin visibility.
 */
package com.zentenex.judge;

import com.zentenex.cordons.PoliceCordon;
import com.zentenex.cordons.PoliceCordonBoard;
import com.zentenex.entity.GameEngine;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;

public class PoliceCordonBoardJudge extends Judge {

	private void encode(GameVo gameVo) {
		PoliceCordon[] cordons = PoliceCordonBoard.instance.getAllPoliceCordons();
		// Fixed at four, so fewer cordons would throw an index exception.
		byte[] cordonsPos = new byte[4];
		for (int i = 0; i < 4; i++) {
			cordonsPos[i] = (byte)(cordons[i].isVisible()?1:0);
			cordons[i].setOriginVisible(cordons[i].isVisible());
		}
		IGameInitial gameInitial = GameEngine.engine.getGameInitial(); 
		gameInitial.setCordonsPos(cordonsPos);
	}

	@Override
	public void judgeAsPolice(IGameInitial gameInitial, GameVo gameVo) {
		encode(gameVo);
	}

	@Override
	public void judgeAsJack(IGameInitial gameInitial, GameVo gameVo) {
		encode(gameVo);
	}

}
