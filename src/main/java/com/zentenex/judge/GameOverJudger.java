/*
 * Closes the game: marks gameVo over, picks the winner from the last local step, bumps the
 * matching win count in the local rank and copies both totals into gameVo before saving. Recorded
 * steps are then uploaded, or discarded in show-play mode, and gameVo is sent over the local
 * network.
 */
package com.zentenex.judge;

import com.galvitec.rank.RankVo;
import com.zentenex.entity.GameEngine;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;
import com.zentenex.network.ParseLoader;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.Step;
import com.zentenex.steps.StepFactory;
import com.zentenex.steps.SuccessStep;

public class GameOverJudger extends Judge {

    public void update(IGameInitial gameInitial, GameVo gameVo) {
        gameVo.setOver(true);
        Step lastStep = LocalPlayerMoveStep.instance.getLastStep();

        RankVo localRank = ParseLoader.instance.getLocalRank();
        // Only a SuccessStep credits the local operator; any other last step, or none at all,
        // credits the rival.
        if (lastStep instanceof SuccessStep) {
            localRank.setMyWinTimes(localRank.getMyWinTimes() + 1);
            gameVo.setWinner(gameVo.getOperator());
        } else {
            localRank.setRivalWinTimes(localRank.getRivalWinTimes() + 1);
            gameVo.setWinner(gameVo.getRival());
        }

        // Copied after the increment, so gameVo carries the updated totals.
        gameVo.setRivalWinTimes(localRank.getRivalWinTimes());
        gameVo.setOperatorWinTimes(localRank.getMyWinTimes());
        localRank.saveEventually();

        if (!GameEngine.engine.isShowPlayMode()) {
            //upload local all steps to server
            StepFactory.instance.upload();
        } else {
            StepFactory.instance.removeAllLocalSteps();
        }
        gameVo.uploadLocalNetwork();
    }

    @Override
    public void judgeAsPolice(IGameInitial gameInitial, GameVo gameVo) {
        update(gameInitial, gameVo);
    }

    @Override
    public void judgeAsJack(IGameInitial gameInitial, GameVo gameVo) {
        update(gameInitial, gameVo);
    }

}
