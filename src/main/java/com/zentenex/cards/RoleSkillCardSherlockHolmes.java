/*
 * Runs the Sherlock Holmes card, on which the player makes a single Holmes move through the base
 * class's move check and then commits. getMoveOrder returns MoveOrder.AFTER to the base class.
 * After a passing move, a GenerateInnocentStep is appended to the local steps in every round
 * except round 8, and the commit button is enabled. Once isMovedCell is set, every later click
 * only repeats the commit tip.
 */
package com.zentenex.cards;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellHumanSherlockHolmes;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.network.IGameInitial;
import com.zentenex.steps.GenerateInnocentStep;
import com.zentenex.steps.LocalPlayerMoveStep;

public class RoleSkillCardSherlockHolmes extends RoleSkillCard {
    public RoleSkillCardSherlockHolmes(RoleName nickname, int index, boolean isUsed, boolean isNextFourCards) {
        super(nickname, index, isUsed, isNextFourCards);
    }

    public void onDraw(Canvas canvas, Paint paint) {
        super.onDraw(canvas, paint);
    }

    @Override
    protected MoveOrder getMoveOrder() {
        return MoveOrder.AFTER;
    }

    @Override
    public void fireRoleSkillCardSelect() {
        super.fireRoleSkillCardSelect();
        TipText.instance.setTips("请移动福尔摩斯");
    }

    /**
     * The tip depends on the round. Round 8 has no innocent card to reveal, which matches the
     * condition that skips GenerateInnocentStep.
     */
    private void showTip() {
        IGameInitial gameInitial = GameEngine.engine.getGameInitial();
        if (gameInitial.getRound() != 8) {
            TipText.instance.setTips("福尔摩斯提交后可看无罪底牌,请提交");
        } else {
            TipText.instance.setTips("第8局没有无罪底牌,请提交");
        }
    }

    @Override
    public boolean checkUserSelectedTwoCells(Cell cellFrom, Cell cellTo) {
        boolean isPassed = false;

        // 只能移动一次
        if (this.isMovedCell) {
            showTip();
        } else if (cellFrom == null && cellTo != null) {
            // 点中的是福尔摩斯
            if (cellTo instanceof CellHumanSherlockHolmes) {
                super.fireRoleSkillCardSelect();
            }
        } else if (cellFrom != null && cellTo != null) {
            // 目的地点中的是福尔摩斯本身
            if (cellTo instanceof CellHumanSherlockHolmes) {
                TipText.instance.setTips("请选择福尔摩斯移动目的地");
            } else {
                // A PASS records the move and the innocent step. A CONFIRM hands the pair to
                // confirmExecuteJack, and a FAIL changes nothing, so isPassed stays false.
                MoveResult moveResult = super.checkUserSelectedTwoCellsWithoutSkill(cellFrom, cellTo);
                if (moveResult == MoveResult.PASS) {
                    this.isMovedCell = true;
                    showTip();

                    IGameInitial gameInitial = GameEngine.engine.getGameInitial();
                    if (gameInitial.getRound() != 8) {
                        GenerateInnocentStep step = new GenerateInnocentStep(true);
                        LocalPlayerMoveStep.instance.addStep(step);
                    }

                    CommitServerBt.instance.enable();
                } else if (moveResult == MoveResult.CONFIRM) {
                    CellBoard.instance.confirmExecuteJack(cellFrom, cellTo);
                }

                if (moveResult == MoveResult.PASS) {
                    isPassed = true;
                }
            }
        }

        return isPassed;
    }
}
