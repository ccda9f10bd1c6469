/*
 * Inspector Lestrade's card lets the player move the officer and also move a police cordon,
 * tracking each part with the inherited isMovedCell and isUsedSkill flags. A first tap on the
 * officer starts the move through the base selection. A tap on an exit activates the cordon board
 * when it is inactive. A second tap completes the move through the base move check, and if the
 * cordon was already moved, a passing move enables the commit button.
 */
package com.zentenex.cards;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellExit;
import com.zentenex.cells.CellHumanInspecteurLestrade;
import com.zentenex.cordons.PoliceCordonBoard;
import com.zentenex.entity.TipText;
import com.zentenex.steps.LocalPlayerMoveStep;

public class RoleSkillCardInspecteurLestrade extends RoleSkillCard {
    public RoleSkillCardInspecteurLestrade(RoleName nickname, int index, boolean isUsedSkill, boolean isNextFourCards) {
        super(nickname, index, isUsedSkill, isNextFourCards);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        super.onDraw(canvas, paint);
    }

    @Override
    public void fireRoleSkillCardSelect() {
        // Overrides selection to show only a tip, so picking the card does not start a move;
        // selectRoleSkillCard and a tap on the officer call the base version instead.
        TipText.instance.setTips("请点击警障或点击警官");
    }

    public void selectRoleSkillCard() {
        super.fireRoleSkillCardSelect();
    }

    @Override
    public void reset() {
        super.reset();
        // Also resets the cordon board along with the card's own state.
        PoliceCordonBoard.instance.reset();
    }

    @Override
    public boolean checkUserSelectedTwoCells(Cell cellFrom, Cell cellTo) {

        boolean result = false;

        // Once the officer has moved, every further tap is refused with false; the tip only says
        // whether the cordon still needs moving.
        if (isMovedCell && isUsedSkill) {
            TipText.instance.setTips("警官走完棋子且移完警障,请提交");
            return result;
        }

        if (isMovedCell && !isUsedSkill) {
            TipText.instance.setTips("警官已走完棋子,请移动警障");
            return result;
        }

        // 点击cellFrom
        if (cellFrom == null && cellTo != null) {
            if (!(cellTo instanceof CellHumanInspecteurLestrade) && !(cellTo instanceof CellExit)) {
                TipText.instance.setTips("请点击警官或点击警障");
            }

            if ((cellTo instanceof CellHumanInspecteurLestrade) && !isMovedCell) {
                super.fireRoleSkillCardSelect();
                TipText.instance.setTips("请选择警官移动的目的地");
            }

            // Activates the cordon board only from INACTIVE, so repeated exit taps do not activate
            // it again.
            if (cellTo instanceof CellExit && (PoliceCordonBoard.instance.getStatus() == PoliceCordonBoard.PoliceCordonStatus.INACTIVE)) {
                PoliceCordonBoard.instance.activate();
            }
        }


        if (cellFrom != null && cellTo != null) {
            // 点击了警官，则去除这次后手
            if (cellTo instanceof CellHumanInspecteurLestrade) {
                if (isUsedSkill) {
                    TipText.instance.setTips("请选择警官移动的目的地");
                } else {
                    // Picking the officer as the destination before the cordon is used undoes the
                    // last logged step instead of moving.
                    LocalPlayerMoveStep.instance.rollbackLastStep();
                }
                return result;
            }

            // 正常点击闪现的目的地
            MoveResult moveResult = super.checkUserSelectedTwoCellsWithoutSkill(cellFrom, cellTo);
            // Only PASS marks the move as done and returns true. CONFIRM passes both cells to the
            // board's jack-execution confirmation and still returns false.
            if (moveResult == MoveResult.PASS) {
                isMovedCell = true;
            }

            if (moveResult == MoveResult.PASS) {
                if (!isUsedSkill) {
                    TipText.instance.setTips("警官已走完棋子,请移动警障");
                } else {
                    TipText.instance.setTips("警官走完棋子且移完警障,请提交");
                    CommitServerBt.instance.enable();
                }

                result = true;
            } else if (moveResult == MoveResult.CONFIRM) {
                CellBoard.instance.confirmExecuteJack(cellFrom, cellTo);
            }
        }

        return result;
    }
}
