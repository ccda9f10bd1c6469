/*
 * Declares loading of the last game and of its step records.
 */
package com.zentenex.network;

public interface IGameLoader {
	public StepVo loadLastStep(GameVo gameVo);

	public StepVo loadFriendStep(GameVo gameVo);

	public GameVo loadLastGame();

}
