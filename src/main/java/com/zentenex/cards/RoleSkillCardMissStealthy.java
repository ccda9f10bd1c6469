/*
 * Runs the turn for Miss Stealthy's card, a single character move with no separate skill action.
 * It overrides the move order with THROUGH and the step limit with SUPER_MAX_MOVE_STEP. It starts
 * the base selection when the character is tapped first and sends the next pair to the base move
 * check, and a pass sets isMovedCell and enables submitting.
 */
package com.zentenex.cards;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellHumanMissStealthy;
import com.zentenex.entity.TipText;

/**
 * 魅影的技能,最多走4步,并可以穿过其他格子
 */
public class RoleSkillCardMissStealthy extends RoleSkillCard {

    public RoleSkillCardMissStealthy(RoleName nickname, final int index, boolean isUsed, boolean isNextFourCards) {
        super(nickname, index, isUsed, isNextFourCards);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        super.onDraw(canvas, paint);
    }

    @Override
    protected MoveOrder getMoveOrder() {
        return MoveOrder.THROUGH;
    }

    @Override
    protected int getMaxMoveSteps() {
        return SUPER_MAX_MOVE_STEP;
    }

    @Override
    public void fireRoleSkillCardSelect() {
        TipText.instance.setTips("请移动魅影");
        super.fireRoleSkillCardSelect();
    }

    @Override
    public boolean checkUserSelectedTwoCells(Cell cellFrom, Cell cellTo) {
        boolean moved = false;
        // After the move, every tap repeats the tip and enables submitting again.
        if (isMovedCell) {

            TipText.instance.setTips("魅影已走完棋子,请提交");
            CommitServerBt.instance.enable();
        } else {
            //如果是选中第一个格子
            if (cellFrom == null && cellTo != null) {
                if (cellTo instanceof CellHumanMissStealthy) {
                    super.fireRoleSkillCardSelect();
                }
            } else {
                //如果选中第二个格子,根据第一个选中的情况来处理第二个
                if (cellTo instanceof CellHumanMissStealthy) {
                    // The character tapped again as target only asks for a destination.
                    TipText.instance.setTips("请选择魅影移动的目的地");
                } else {
                    //检查选中的两个格子是否可以移动
                    MoveResult moveResult = super.checkUserSelectedTwoCellsWithoutSkill(cellFrom, cellTo);

                    //如果移动成功
                    if (moveResult == MoveResult.PASS) {
                        isMovedCell = true;
                    }

                    // isMovedCell is true here only after a pass, so the CONFIRM branch runs only
                    // while the character has not moved.
                    if (isMovedCell) {
                        TipText.instance.setTips("魅影已走完棋子,请提交");
                        CommitServerBt.instance.enable();
                    } else if (moveResult == MoveResult.CONFIRM) {
                        CellBoard.instance.confirmExecuteJack(cellFrom, cellTo);
                    }
                    // The flag was false on entry, so the result is true only for the call whose
                    // pair passed.
                    moved = isMovedCell;
                }
            }
        }
        return moved;
    }
}
