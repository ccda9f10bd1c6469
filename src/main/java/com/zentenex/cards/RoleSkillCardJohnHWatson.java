/*
 * Runs the turn for Watson's card in two phases: move the character, then pick the direction its
 * light faces. The first tap on Watson starts the base selection, and the next pair goes through
 * the base move check. On a pass, a SelectDirectStep holding the old direction and no target is
 * recorded and isMovedCell is set. Each later tap is read as a direction from Watson's cell, and
 * once valid it is written to the character and to that step before submitting is enabled.
 */
package com.zentenex.cards;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellHumanJohnHWatson;
import com.zentenex.entity.TipText;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.SelectDirectStep;

/**
 * 华生的技能,移动华生后再选择照亮的方向
 */
public class RoleSkillCardJohnHWatson extends RoleSkillCard {

    public RoleSkillCardJohnHWatson(RoleName nickname, final int index, boolean isUsed, boolean isNextFourCards) {
        super(nickname, index, isUsed, isNextFourCards);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        super.onDraw(canvas, paint);
    }

    @Override
    protected MoveOrder getMoveOrder() {
        return MoveOrder.AFTER;
    }

    @Override
    public void fireRoleSkillCardSelect() {
        TipText.instance.setTips("请移动华生");
        super.fireRoleSkillCardSelect();
    }

    @Override
    public boolean checkUserSelectedTwoCells(Cell cellFrom, Cell cellTo) {
        boolean moved = false;
        // Looked up on every call, since both phases need the character's current cell.
        CellHumanJohnHWatson cell = (CellHumanJohnHWatson) CellBoard.instance.findCell(RoleName.JOHN_H_WATSON);

        if (isMovedCell && !isUsedSkill) {
            // The board judges the tapped cell against Watson's cell. Null means no usable
            // direction, so the player is asked again.
            CellBoard.Direction direction = CellBoard.instance.judgeCellDirect(cell, cellTo);
            if (direction == null) {
                TipText.instance.setTips("华生已移动完,请点击周围灯光方向");
            } else {
                // 设置新方向
                cell.setDirect(direction);
                cell.setDirectionConfirmed(true);

                // 修改当前步骤集
                SelectDirectStep step = (SelectDirectStep) LocalPlayerMoveStep.instance.getLastStep();
                step.setToDirect(direction);

                TipText.instance.setTips("华生已移动完且照亮了方向,请提交");

                isUsedSkill = true;
                CommitServerBt.instance.enable();
            }
        } else if (isMovedCell && isUsedSkill) {
            TipText.instance.setTips("华生已移动完且照亮了方向,请提交");
        } else {
            // Tapping anything other than Watson first does nothing.
            if (cellFrom == null && cellTo != null) {
                if (cellTo instanceof CellHumanJohnHWatson) {
                    super.fireRoleSkillCardSelect();
                }
            }

            if (cellFrom != null && cellTo != null) {
                if (cellTo instanceof CellHumanJohnHWatson) {
                    TipText.instance.setTips("请选择华生移动的目的地");
                } else {

                    MoveResult isMovedOK = super.checkUserSelectedTwoCellsWithoutSkill(cellFrom, cellTo);
                    if (isMovedOK == MoveResult.PASS) {
                        TipText.instance.setTips("华生已移动完,请选择照亮方向");
                        // The direction stays unconfirmed until the next tap chooses one.
                        cell.setDirectionConfirmed(false);

                        // 切换到方向选择
                        LocalPlayerMoveStep.instance.addStep(new SelectDirectStep(cell.getDirect(), null));

                        // 已移动完
                        isMovedCell = true;
                    } else if (isMovedOK == MoveResult.CONFIRM) {
                        CellBoard.instance.confirmExecuteJack(cellFrom, cellTo);
                    }

                    if (isMovedOK == MoveResult.PASS) {
                        moved = true;
                    }
                }

            }
        }
        return moved;
    }
}
