/*
 * Toggles the Jack-turn flag in gameVo for either side, so every judge call hands the turn over
 * and two calls restore it.
 */
package com.zentenex.judge;

import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;

public class JackTurnJudger extends Judge {


    private void updateJackTurn(GameVo gameVo) {
        gameVo.setJackTurn(!gameVo.isJackTurn());
    }

    @Override
    public void judgeAsPolice(IGameInitial gameInitial, GameVo gameVo) {
        updateJackTurn(gameVo);
    }

    @Override
    public void judgeAsJack(IGameInitial gameInitial, GameVo gameVo) {
        updateJackTurn(gameVo);
    }
}
