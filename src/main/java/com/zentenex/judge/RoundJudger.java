/*
 * Holds the move order and runs round-start effects. At step 0 of rounds up to MAX_ROUND it rings
 * the bell and calls blowOutLamp, and odd rounds also deal new skill cards.
 */
package com.zentenex.judge;

import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.cells.CellBoard;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;
import com.zentenex.steps.BlowOutLampStep;
import com.zentenex.steps.GenerateNextRoundSkillCardsStep;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.utils.MyMediaManager;

public class RoundJudger extends Judge {
    /**
     * Two 4-step rounds: odd rounds use the first half and even rounds use the second.
     */
    public static final int[] PLAYER_MOVE_ORDER = {
            Identity.POLICE.ordinal(),
            Identity.JACK.ordinal(),
            Identity.JACK.ordinal(),
            Identity.POLICE.ordinal(),

            Identity.JACK.ordinal(),
            Identity.POLICE.ordinal(),
            Identity.POLICE.ordinal(),
            Identity.JACK.ordinal()};

    public static final int MAX_ROUND = 8, MAX_STEP = 4;

    /**
     * Counts consecutive moves for the player starting at index preStep, plus 4 in even rounds.
     * Example: POLICE, round 2, preStep 1 starts at index 5, which reads POLICE, POLICE, then
     * JACK, so the result is 2.
     */
    public static int getMaxStepsForRole(int player, int round, int preStep) {
        int nowStep = 0;
        int isEvenRound = (round % 2 == 0 ? 1 : 0);
        for (int i = preStep + isEvenRound * MAX_STEP; i < PLAYER_MOVE_ORDER.length; i++) {
            if (PLAYER_MOVE_ORDER[i] == player) {
                nowStep++;
            } else {
                return nowStep;
            }
        }
        return nowStep;
    }

    private void update(IGameInitial gameInitial, GameVo gameVo, int player) {
        int round = gameVo.getRound();
        int step = gameVo.getStep();
        if (step == 0 && round <= RoundJudger.MAX_ROUND) {
            MyMediaManager.getInstance().playBell();
            CellBoard.instance.blowOutLamp(round - 1, true);
            // (round - 1) even means rounds 1, 3, 5 and 7 deal new cards, reset the bar and record
            // it.
            if ((round - 1) % 2 == 0) {
                gameInitial.generateNextRoundSkillCards();
                RoleSkillCardBar.instance.initCards(false);
                LocalPlayerMoveStep.instance.addStep(new GenerateNextRoundSkillCardsStep(true));
            }

            // blowOutLamp is called every round, but BlowOutLampStep is recorded only for rounds 1
            // to 5.
            if (round <= 5) {
                LocalPlayerMoveStep.instance.addStep(new BlowOutLampStep(round - 1));
            }
        }
    }

    @Override
    public void judgeAsPolice(IGameInitial gameInitial, GameVo gameVo) {
        update(gameInitial, gameVo, Identity.POLICE.ordinal());
    }

    @Override
    public void judgeAsJack(IGameInitial gameInitial, GameVo gameVo) {
        update(gameInitial, gameVo, Identity.JACK.ordinal());
    }

}
