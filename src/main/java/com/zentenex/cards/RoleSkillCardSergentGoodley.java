/*
 * Runs the Sergent Goodley card's turn, in which the player moves the Goodley piece and also calls
 * other human pieces toward it, spending at most MAX_CALL_STEP path steps across all calls. Each
 * click or pair of clicks goes to checkUserSelectedTwoCells; a null cellFrom means a single click.
 * Goodley moves go through the base class's checkUserSelectedTwoCellsWithoutSkill. Other pieces go
 * through checkUserSelectedTwoCellsForCall, which validates with checkCellMoveStepForCall, then
 * moves the cell and records a MoveCellStep. The inherited isMovedCell and isUsedSkill flags,
 * together with isCalling, isSelectingDirect and currentCallTotalStep, decide each click's
 * meaning. The commit button is enabled once both the move and the full call budget are done.
 */
package com.zentenex.cards;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellExit;
import com.zentenex.cells.CellHuman;
import com.zentenex.cells.CellHumanJohnHWatson;
import com.zentenex.cells.CellHumanSergentGoodley;
import com.zentenex.entity.TipText;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.MoveCellStep;
import com.zentenex.steps.SelectDirectStep;
import com.zentenex.steps.Step;

import java.util.List;

public class RoleSkillCardSergentGoodley extends RoleSkillCard {
    /**
     * This is the total path length shared by all calls in one turn; for example, calling one
     * piece 2 steps leaves 1 step for further calls.
     */
    public static final int MAX_CALL_STEP = 3;
    /**
     * Each constructor overwrites this field, so it refers to the most recently built card.
     */
    public static RoleSkillCardSergentGoodley instance;

    // 已召唤的总步数
    protected int currentCallTotalStep = 0;

    /**
     * This becomes true when a non-Goodley human is picked for calling. It returns to false when
     * the budget is spent or the pick is undone before any step. While it is true, clicking
     * Goodley is refused.
     */
    private boolean isCalling = false;
    /**
     * This is set after Watson has been called; the next single click then chooses his facing
     * instead of selecting a piece.
     */
    private boolean isSelectingDirect = false;

    public boolean isCalling(){
        return this.isCalling;
    }
    
    public RoleSkillCardSergentGoodley(RoleName nickname, int index, boolean isUsed, boolean isNextFourCards) {
        super(nickname, index, isUsed, isNextFourCards);
        instance = this;
    }

    /**
     * This clears the call budget and modes so that a reused card starts with all MAX_CALL_STEP
     * steps and no pending Watson direction.
     */
    @Override
    public void reset() {
        super.reset();

        currentCallTotalStep = 0;
        isSelectingDirect = false;
        isCalling = false;
    }

    public void onDraw(Canvas canvas, Paint paint) {
        super.onDraw(canvas, paint);
    }

    /**
     * Unlike the other cards, this shows only a tip and does not call super here. The base
     * selection is triggered later, when the Goodley piece itself is clicked.
     */
    @Override
    public void fireRoleSkillCardSelect() {
        TipText.instance.setTips("请移动吹哨人或召唤角色");
    }

    /**
     * Later branches overwrite earlier tips. After 1 call step, the first branch reads "called 1,
     * 2 left". Once the budget is spent but Goodley has not moved, the base selection is re-fired
     * so Goodley can be moved. With both done, commit is enabled.
     */
    private void tipAfterMoveCell() {
        if (this.currentCallTotalStep != 0 && this.currentCallTotalStep < MAX_CALL_STEP) {
            TipText.instance.setTips("吹哨人已召唤了" + this.currentCallTotalStep + "步,还可召唤" + (MAX_CALL_STEP - this.currentCallTotalStep) + "步");
        }

        if (this.isUsedSkill && !this.isMovedCell) {
            TipText.instance.setTips("已召唤完角色棋子,请移动吹哨人");
            super.fireRoleSkillCardSelect();
        }

        if (this.isUsedSkill && this.isMovedCell) {
            TipText.instance.setTips("已移动吹哨人且召唤完角色,请提交");
            CommitServerBt.instance.enable();
        }
    }

    @Override
    public boolean checkUserSelectedTwoCells(Cell cellFrom, Cell cellTo) {
        if (this.isUsedSkill && this.isMovedCell) {
            TipText.instance.setTips("已移动吹哨人且召唤完角色,请提交");
            CommitServerBt.instance.enable();
        }

        boolean isPassed = false;

        if (cellFrom == null && cellTo != null) {
            if (this.isSelectingDirect) {
                CellHumanJohnHWatson cell = (CellHumanJohnHWatson) CellBoard.instance.findCell(RoleName.JOHN_H_WATSON);
                CellBoard.Direction direction = CellBoard.instance.judgeCellDirect(cell, cellTo);
                if(direction == null) {
                    TipText.instance.setTips("请点击华生周围灯光确认方向");
                    return isPassed;
                }
                cell.setDirect(direction);
                cell.setDirectionConfirmed(true);

                SelectDirectStep step = (SelectDirectStep)LocalPlayerMoveStep.instance.getLastStep();
                step.setToDirect(direction);
                this.isSelectingDirect = false;

                this.tipAfterMoveCell();
                return isPassed;
            } 

            if (!this.isUsedSkill) {
                if (!(cellTo instanceof CellHuman)) {
                    TipText.instance.setTips("请点击吹哨人或其他被召唤的人物棋子");
                    return isPassed;
                }

                // 如果点击的是吹哨人
                if (cellTo instanceof CellHumanSergentGoodley) {
                    if (!this.isMovedCell) {
                        if (this.isCalling) {
                            TipText.instance.setTips("吹哨人还没完成召唤,请继续召唤");
                            return isPassed;
                        }
                        
                        super.fireRoleSkillCardSelect();
                    }
                    else {
                        TipText.instance.setTips("吹哨人已移动完,请召唤角色棋子");
                    }
                }
                else if (cellTo instanceof CellHuman) {
                    // Selecting a non-Goodley human clears drawn paths and enters calling mode.
                    // The next click pair then arrives with this piece as cellFrom.
                    CellBoard.instance.clearAllCellFromToVia();
                    cellTo.fireSelected();
                    this.isCalling = true;
                }
            } else {
                // Once the call budget is used, a single click on any cell other than Goodley is
                // taken as Goodley's destination by substituting Goodley as cellFrom.
                if (this.isUsedSkill && !this.isMovedCell) {
                    if (cellTo instanceof CellHumanSergentGoodley) {
                        TipText.instance.setTips("请选择吹哨人移动目的地");
                        return isPassed;
                    } else {
                        cellFrom = CellBoard.instance.findCell(RoleName.SERGENT_GOODLEY);
                    }
                }
            }
        }

        if (cellFrom != null && cellTo != null) {
            RoleSkillCard.MoveResult result = MoveResult.FAIL;

            boolean isSergentGoodleyMoving = cellFrom instanceof CellHumanSergentGoodley;

            if (isSergentGoodleyMoving) {
                // Dropping Goodley onto himself undoes the last recorded step and restores the
                // opening tip.
                if (cellTo instanceof CellHumanSergentGoodley) {
                    LocalPlayerMoveStep.instance.rollbackLastStep();
                    TipText.instance.setTips("请移动吹哨人或召唤角色");
                    return isPassed;
                }

                result = super.checkUserSelectedTwoCellsWithoutSkill(cellFrom, cellTo);
            } else {
                // 再次点击同一棋子时撤销上一步，未召唤过则退出召唤
                if (cellFrom == cellTo) {
                    LocalPlayerMoveStep.instance.rollbackLastStep();

                    // Calling mode is left only when no step has been charged yet; otherwise the
                    // player must keep calling.
                    if (this.currentCallTotalStep == 0) {
                        this.isCalling = false;

                        if (this.isMovedCell) {
                            TipText.instance.setTips("吹哨人还没完成召唤,请继续");
                            return isPassed;
                        }

                        TipText.instance.setTips("请点击吹哨人或其他人物棋子");
                        return isPassed;
                    }
    
                    TipText.instance.setTips("吹哨人还没完成召唤,请继续");
                    return isPassed;
                }

                boolean callMove = checkUserSelectedTwoCellsForCall(cellFrom, cellTo);
                if (callMove) {
                    result = MoveResult.PASS;
                }
            }

            if (result == MoveResult.PASS) {
                if (isSergentGoodleyMoving) {
                    this.isMovedCell = true;
                } else {
                    // checkCellMoveStepForCall never lets the total exceed MAX_CALL_STEP, so
                    // equality means the budget is exhausted. For example, 1 step followed by 2
                    // steps ends the skill.
                    if (this.currentCallTotalStep == MAX_CALL_STEP) {
                        this.isUsedSkill = true;
                        this.isCalling = false;
                    }

                    if (cellFrom instanceof CellHumanJohnHWatson) {
                        CellHumanJohnHWatson johnHWatson = (CellHumanJohnHWatson)cellFrom;
                        johnHWatson.setDirectionConfirmed(false);
                        LocalPlayerMoveStep.instance.addStep(new SelectDirectStep(johnHWatson.getDirect(), null));
                        this.isSelectingDirect = true;
                        TipText.instance.setTips("华生已移动完,请点击周围灯光方向");
                        return true;
                    }
                }

                // This covers the case where Goodley has moved before any call has been made.
                if (!this.isUsedSkill && this.isMovedCell && this.currentCallTotalStep == 0) {
                    TipText.instance.setTips("吹哨人已移动完,请召唤角色棋子");
                }

                tipAfterMoveCell();
                isPassed = true;
            } else if (result == MoveResult.FAIL) {
                // The delayed retry tip appears only for a failed Goodley move made before both
                // the move and the call are complete.
                if (!isMovedCell) {
                    if (!this.isUsedSkill && isSergentGoodleyMoving) {
                        TipText.instance.setTipsDelay("请移动吹哨人或召唤角色");
                    }
                }
            } else if (result == MoveResult.CONFIRM) {
                CellBoard.instance.confirmExecuteJack(cellFrom, cellTo);
            }
        }

        return isPassed;
    }

    /**
     * 召唤角色棋子,返回值表示本次召唤是否被允许
     * Check user selected two-cell before move
     */
    public boolean checkUserSelectedTwoCellsForCall(Cell cellFrom, Cell cellTo) {
        boolean isMoveOK = checkCellMoveStepForCall(cellFrom, cellTo);

        if (isMoveOK) {
            // Both positions are read before moveCell runs, so the MoveCellStep records the origin
            // and target as they were before the move.
            Cell.Position fromPos = cellFrom.getPosition();
            Cell.Position toPos = cellTo.getPosition();
            List<Cell.Position> viaPath = CellBoard.instance.moveCell(cellFrom, cellTo);
            Step moveStep = new MoveCellStep(fromPos, toPos, viaPath);
            LocalPlayerMoveStep.instance.addStep(moveStep);
        }

        return isMoveOK;
    }

    /**
     * Check move step is ok before moving
     */
    protected boolean checkCellMoveStepForCall(Cell cellFrom, Cell cellTo) {
        boolean isMoveOK = false;

        if (cellFrom == null || cellTo == null) {
            return isMoveOK;
        }

        // Targets are rejected in this order: exits, then obstacles, then occupied human cells.
        // Each rejection shows its own tip.
        if (cellTo instanceof CellExit) {
            TipText.instance.setTips("不能往出口召唤");
        } else if (cellTo.isObstacle()) {
            TipText.instance.setTips("不能往障碍物上召唤");
        } else if (cellTo.isHuman()) {
            TipText.instance.setTips("不能往角色上召唤");
        } else {
            Cell goodleyCell = CellBoard.instance.findCell(RoleName.SERGENT_GOODLEY);
            // The piece must end strictly closer to Goodley. Moving from 4 away to 2 away passes,
            // while moving from 3 away to 3 away fails.
            int preLen = CellBoard.instance.computeShortestPathLen(cellFrom, goodleyCell);
            int postLen = CellBoard.instance.computeShortestPathLen(cellTo, goodleyCell);

            if (preLen <= postLen) {
                TipText.instance.setTips("只能把棋子召唤到靠近吹哨人的地方,不能远离!");
                return isMoveOK;
            }

            // Calculates the shortest distance between two cells 
            int len = CellBoard.instance.computeShortestPathLen(cellFrom, cellTo);
            // For example, with 2 steps used and a path of length 2, the total would be 4, which
            // exceeds 3. The tip then reports 4 steps called with only 1 allowed, and the move is
            // refused.
            if (this.currentCallTotalStep + len > MAX_CALL_STEP) {
                TipText.instance.setTips("吹哨人共召唤了" + (this.currentCallTotalStep + len) + "步, 只能召唤" + (MAX_CALL_STEP - this.currentCallTotalStep) + "步");
            } else {
                CellBoard.instance.drawPath(cellFrom, cellTo);
                // The budget is charged here during validation, before the caller actually moves
                // the cell.
                this.currentCallTotalStep += len;
                isMoveOK = true;
            }
        }

        return isMoveOK;
    }
}
