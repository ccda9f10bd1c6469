/*
 * Creates a new game, and a new step record tied to a given game.
 */
package com.zentenex.network;

public interface IGameCreator {
    GameVo createNewGame();

    StepVo createNewStep(GameVo gameVo);
}
