/*
 * Runs the turn for the lamp-lighter role. The player may move the character and also swap a lit
 * gas lamp with an unlit one, in either order, and must do both before submitting. Lamp pairs are
 * swapped directly on the board, and character pairs go through the base card's move check.
 * isUsedSkill records the lamp swap and isMovedCell the character move, and together they choose
 * the tip and enable submitting. Tapping the picked lamp or the character again as target rolls
 * back the last recorded step.
 */
package com.zentenex.cards;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellHumanJohnSmith;
import com.zentenex.cells.CellLittedLight;
import com.zentenex.cells.CellUnLittedLight;
import com.zentenex.entity.TipText;
import com.zentenex.steps.LocalPlayerMoveStep;

/**
 * 掌灯侠的技能,可以移动掌灯侠,也可以把点亮的煤气灯与熄灭的灯交换
 */
public class RoleSkillCardJohnSmith extends RoleSkillCard {

    public RoleSkillCardJohnSmith(RoleName nickname, final int index, boolean isUsed, boolean isNextFourCards) {
        super(nickname, index, isUsed, isNextFourCards);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        super.onDraw(canvas, paint);
    }

    /**
     * Only sets the tip, since the base selection is fired only when the character itself is
     * tapped.
     */
    @Override
    public void fireRoleSkillCardSelect() {
        TipText.instance.setTips("请移动掌灯侠或交换煤气灯");
    }

    @Override
    public boolean checkUserSelectedTwoCells(Cell cellFrom, Cell cellTo) {
        boolean moved = false;

        if (isMovedCell && isUsedSkill) {
            TipText.instance.setTips("掌灯侠走完棋子且移完煤气灯,请提交");
        } else {
            //如果是选中第一个格子
            if (cellFrom == null && cellTo != null) {
                if (!isUsedSkill) {
                    // Before the lamp swap, only the unmoved character or a lit lamp can be
                    // picked. A lit lamp is marked after the board's from, to and via marks are
                    // cleared.
                    if (cellTo instanceof CellHumanJohnSmith || cellTo instanceof CellLittedLight) {
                        if (cellTo instanceof CellHumanJohnSmith && !isMovedCell) {
                            super.fireRoleSkillCardSelect();
                        } else if (cellTo instanceof CellLittedLight) {
                            CellBoard.instance.clearAllCellFromToVia();
                            cellTo.fireSelected();
                        }
                    } else {
                        TipText.instance.setTips("请移动掌灯侠或交换煤气灯");
                    }
                } else if (isUsedSkill && !isMovedCell) {
                    if (cellTo instanceof CellHumanJohnSmith) {
                        TipText.instance.setTips("请选择掌灯侠移动的目的地");
                    } else {
                        cellFrom = CellBoard.instance.findCell(RoleName.JOHN_SMITH);
                    }
                }
            }

            //如果选中第二个格子,根据第一个选中的情况来处理第二个
            if (cellFrom != null && cellTo != null) {
                // A lit lamp may only go onto an unlit one. The same lamp again still passes so
                // that it can be undone below.
                if (cellFrom instanceof CellLittedLight && !(cellTo instanceof CellUnLittedLight) && cellFrom != cellTo) {
                    TipText.instance.setTips("点亮的灯必须移动到一个熄灭的灯上");
                } else {
                    MoveResult result = MoveResult.FAIL;
                    //移动煤气灯时直接交换两个格子,再次选中同一个灯则撤销
                    if (cellFrom instanceof CellLittedLight) {
                        if (cellFrom == cellTo) {
                            LocalPlayerMoveStep.instance.rollbackLastStep();
                            if (!isMovedCell) {
                                TipText.instance.setTips("请移动掌灯侠或交换煤气灯");
                            } else {
                                TipText.instance.setTips("掌灯侠已走完棋子,请移动煤气灯");
                            }
                            return moved;
                        }
                        // The swap is the whole lamp move and counts as passed without the base
                        // check.
                        CellBoard.instance.switchSelectedTwoCells(cellFrom, cellTo, true);
                        result = MoveResult.PASS;
                    } else {
                        if (cellTo instanceof CellHumanJohnSmith) {
                            LocalPlayerMoveStep.instance.rollbackLastStep();
                            if (!isUsedSkill) {
                                TipText.instance.setTips("请移动掌灯侠或交换煤气灯");
                            } else {
                                TipText.instance.setTips("掌灯侠已移完煤气灯,请走动棋子");
                            }
                            return moved;
                        } else {
                            result = super.checkUserSelectedTwoCellsWithoutSkill(cellFrom, cellTo);
                        }
                    }
                    //如果移动成功
                    if (result == MoveResult.PASS) {
                        // The source type decides which half is done: a lit lamp sets isUsedSkill
                        // and the character sets isMovedCell.
                        if (cellFrom instanceof CellLittedLight) {
                            isUsedSkill = true;
                        }
                        if (cellFrom instanceof CellHumanJohnSmith) {
                            isMovedCell = true;
                        }
                        if (!isUsedSkill && isMovedCell) {
                            TipText.instance.setTips("掌灯侠已走完棋子,请移动煤气灯");
                        }
                        if (isUsedSkill && !isMovedCell) {
                            TipText.instance.setTips("掌灯侠已移完煤气灯,请走动棋子");
                            // When the lamp is done first, the base selection is fired again so
                            // the next tap can move the character.
                            super.fireRoleSkillCardSelect();
                        }
                        if (isUsedSkill && isMovedCell) {
                            TipText.instance.setTips("掌灯侠已移完煤气灯且走完棋子,请提交");
                            CommitServerBt.instance.enable();
                        }
                        moved = true;
                    } else if (result == MoveResult.FAIL) {
                        // A failed pair shows the opening tip again only while neither half is
                        // done.
                        if (!isMovedCell && !isUsedSkill) {
                            TipText.instance.setTipsDelay("请移动掌灯侠或交换煤气灯");
                        }
                    } else if (result == MoveResult.CONFIRM) {
                        // CONFIRM passes the same pair to the board's confirmExecuteJack, and the
                        // method still returns false.
                        CellBoard.instance.confirmExecuteJack(cellFrom, cellTo);
                    }
                }
            }
        }
        return moved;
    }
}
