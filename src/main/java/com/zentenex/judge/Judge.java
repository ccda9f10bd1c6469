/*
 * Base for all judges: judge() fetches the game-initial object and its GameVo from the engine,
 * then calls judgeAsJack when the local player is Jack and judgeAsPolice otherwise.
 */
package com.zentenex.judge;

import com.zentenex.entity.GameEngine;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;

public abstract class Judge {

	public enum Identity {
		JACK, POLICE
	}

	public void judge() {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		GameVo gameVo = gameInitial.getGameVo();

		boolean isMySelfJack = gameVo.isMySelfJack();
		if (isMySelfJack) {
			judgeAsJack(gameInitial, gameVo);
		} else {
			judgeAsPolice(gameInitial, gameVo);
		}
	}

	public abstract void judgeAsPolice(IGameInitial gameInitial, GameVo gameVo);

	public abstract void judgeAsJack(IGameInitial gameInitial, GameVo gameVo);
}
