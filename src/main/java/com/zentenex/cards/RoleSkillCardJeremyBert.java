/*
 * Runs one turn for the sewer-lid role. The player may move the character and may also swap a
 * closed hole lid onto an open hole, in either order, and must do both before submitting. Taps
 * arrive through checkUserSelectedTwoCells, first with no source and then as a source and target
 * pair. Lid pairs are swapped directly on the board, while character pairs go through the base
 * card's move check. The inherited flags isUsedSkill (lid moved) and isMovedCell (character moved)
 * then choose the tip and enable submitting, and a dialog decides the pick when the character
 * stands on a lid.
 */
package com.zentenex.cards;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellClosedHole;
import com.zentenex.cells.CellHumanJeremyBert;
import com.zentenex.cells.CellOpenHole;
import com.zentenex.dialogs.ConfirmDialog;
import com.zentenex.dialogs.DialogForeground;
import com.zentenex.entity.TipText;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.utils.PhoneUtils;

/**
 * 管道侠的技能,管道侠可以移动下水道盖,也可以移动他自己
 */
public class RoleSkillCardJeremyBert extends RoleSkillCard {

    public RoleSkillCardJeremyBert(RoleName nickname, final int index, boolean isUsed, boolean isNextFourCards) {
        super(nickname, index, isUsed, isNextFourCards);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        super.onDraw(canvas, paint);
    }

    /**
     * Only sets the tip and does not call the base selection, so neither the character nor a lid
     * is picked until the player taps one.
     */
    @Override
    public void fireRoleSkillCardSelect() {
        TipText.instance.setTips("请移动下水道盖或移动管道侠");
    }

    //人物可以直接移动,井盖只能移动到另一个空井上(空井上可以站人)
    private boolean isValidMoveClosedCell(Cell cellFrom, Cell cellTo) {
        // The cell on top at the target position decides: the move is allowed when nothing covers
        // the open hole or a human stands on it.
        // A human source always passes here, so character moves are judged later by the base move
        // check. Only an open hole is looked up on the board; the same lid again passes for the undo.
        return (cellFrom.isHuman()) || (cellFrom instanceof CellClosedHole && (cellFrom == cellTo || cellTo instanceof CellOpenHole
                && (CellBoard.instance.findCell(cellTo.getPosition()) == cellTo
                || CellBoard.instance.findCell(cellTo.getPosition()).isHuman())));
    }


    /**
     * Reaches the base selection that the override above skips, which is how a character move is
     * started.
     */
    private void selectJeremyBert() {
        super.fireRoleSkillCardSelect();
    }

    /**
     * Clears the board's from, to and via marks before marking the lid, so no earlier pick
     * lingers. When a human stands on the lid, the cell found at that position becomes the board's
     * target cell.
     */
    private void selectClosedHole(Cell cellTo, boolean isCloseHoleUnderHuman) {
        CellBoard.instance.clearAllCellFromToVia();
        cellTo.fireSelected();
        if (isCloseHoleUnderHuman) {
            Cell topHuman = CellBoard.instance.findCell(cellTo.getPosition());
            CellBoard.instance.setCellTo(topHuman);
        }
    }

    /**
     * Only registers two callbacks and returns at once, and the pick happens when the player
     * answers. Confirm picks the character unless it has already moved, and cancel picks the lid
     * under it.
     */
    private void confirmSelectJeremyBertOrCloseHole(Cell cellTo, final boolean isCloseHoleUnderHuman) {
        DialogForeground.instance.setDialog(new ConfirmDialog(PhoneUtils.SCREEN_WIDTH, PhoneUtils.SCREEN_HEIGHT, "走人还是盖子？", "人物", "盖子"));
        DialogForeground.instance.setVisible(true);
        DialogForeground.instance.setCancelCommand(new Runnable() {
            @Override
            public void run() {
                selectClosedHole(cellTo.getDownCell(), isCloseHoleUnderHuman);
            }
        });
        DialogForeground.instance.setConfirmCommand(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the button is pressed, so a character that has already
                // moved is not picked again.
                if (!isMovedCell) {
                    selectJeremyBert();
                }
            }
        });
    }

    @Override
    public boolean checkUserSelectedTwoCells(Cell cellFrom, Cell cellTo) {
        boolean moved = false;

        // Once both the lid and the character have moved, every tap only repeats the submit tip.
        if (isMovedCell && isUsedSkill) {
            TipText.instance.setTips("管道侠走完棋子且移完井盖,请提交");
        } else {
            //如果是选中第一个格子
            if (cellFrom == null && cellTo != null) {
                if (!isUsedSkill) {
                    boolean isCloseHoleUnderHuman = false;
                    // For a human standing on a lid, the dialog decides when it is this role's own
                    // character. For any other human, the lid beneath is taken instead, so that
                    // human is never picked here.
                    if (cellTo.isHuman() && cellTo.getDownCell() instanceof CellClosedHole) {
                        isCloseHoleUnderHuman = true;
                        if (cellTo instanceof CellHumanJeremyBert) {
                            confirmSelectJeremyBertOrCloseHole(cellTo, isCloseHoleUnderHuman);
                            // Returns false at once and leaves the pick to the dialog's callbacks.
                            return moved;
                        } else {
                            cellTo = cellTo.getDownCell();
                        }
                    }
                    if (cellTo instanceof CellHumanJeremyBert || cellTo instanceof CellClosedHole) {
                        // After the character has moved, only a lid can still be picked, and
                        // tapping the character does nothing.
                        if (cellTo instanceof CellHumanJeremyBert && !isMovedCell) {
                            selectJeremyBert();
                        } else if (cellTo instanceof CellClosedHole) {
                            selectClosedHole(cellTo, isCloseHoleUnderHuman);
                        }
                    } else {
                        TipText.instance.setTips("请移动下水道盖或移动管道侠");
                    }
                } else if (isUsedSkill && !isMovedCell) {
                    if (cellTo instanceof CellHumanJeremyBert) {
                        TipText.instance.setTips("请选择管道侠移动的目的地");
                    } else {
                        cellFrom = CellBoard.instance.findCell(RoleName.JEREMY_BERT);
                    }
                }
            }

            //如果选中第二个格子,根据第一个选中的情况来处理第二个
            if (cellFrom != null && cellTo != null) {
                //如果初始选中的是盖子,则目标取其下方的格子
                if (cellFrom instanceof CellClosedHole && cellFrom != cellTo && (cellTo.getDownCell() != null || cellTo.getDownCell() instanceof CellOpenHole)) {
                    // For a lid, a tapped cell with something beneath it gives way to that lower
                    // cell, so tapping a human that stands on an open hole aims at the hole.
                    cellTo = cellTo.getDownCell();
                }
                if (!isValidMoveClosedCell(cellFrom, cellTo)) {
                    TipText.instance.setTips("井盖必须移动到一个空井上");
                } else {
                    MoveResult result = MoveResult.FAIL;
                    //移动井盖时直接交换两个格子,再次选中同一个井盖则撤销
                    if (cellFrom instanceof CellClosedHole) {
                        // Tapping the picked lid again undoes the last recorded step and leaves
                        // both flags unchanged.
                        if (cellFrom == cellTo) {
                            LocalPlayerMoveStep.instance.rollbackLastStep();
                            if (!isMovedCell) {
                                TipText.instance.setTips("请移动下水道盖或移动管道侠");
                            } else {
                                TipText.instance.setTips("管道侠已走完棋子,请移动井盖");
                            }
                            return moved;
                        }
                        // The swap is the whole lid move and counts as passed without the base
                        // check.
                        CellBoard.instance.switchSelectedTwoCells(cellFrom, cellTo, true);
                        result = MoveResult.PASS;
                    } else {
                        // The character as target means it was tapped twice, which undoes the last
                        // step.
                        if (cellTo instanceof CellHumanJeremyBert) {
                            LocalPlayerMoveStep.instance.rollbackLastStep();
                            if (!isUsedSkill) {
                                TipText.instance.setTips("请移动下水道盖或管道侠");
                            } else {
                                TipText.instance.setTips("管道侠已移完井盖,请走动棋子");
                            }
                            return moved;
                        } else {
                            result = super.checkUserSelectedTwoCellsWithoutSkill(cellFrom, cellTo);
                        }
                    }
                    //如果移动成功
                    if (result == MoveResult.PASS) {
                        // The source type decides which half of the turn is done: a lid sets
                        // isUsedSkill and the character sets isMovedCell.
                        if (cellFrom instanceof CellClosedHole) {
                            isUsedSkill = true;
                        }
                        if (cellFrom instanceof CellHumanJeremyBert) {
                            isMovedCell = true;
                        }
                        if (!isUsedSkill && isMovedCell) {
                            TipText.instance.setTips("管道侠已走完棋子,请移动井盖");
                        }
                        // When the lid is done first, the base selection is fired again so the
                        // next tap can move the character.
                        if (isUsedSkill && !isMovedCell) {
                            TipText.instance.setTips("管道侠已移完井盖,请走动棋子");
                            super.fireRoleSkillCardSelect();
                        }
                        if (isUsedSkill && isMovedCell) {
                            TipText.instance.setTips("管道侠已移完井盖且走完棋子,请提交");
                            CommitServerBt.instance.enable();
                        }
                        moved = true;
                    } else if (result == MoveResult.FAIL) {
                        if (!isMovedCell && !isUsedSkill) {
                            // A failed pair shows the opening tip again only while neither half is
                            // done.
                            TipText.instance.setTipsDelay("请移动下水道盖或移动管道侠");
                        }
                    } else if (result == MoveResult.CONFIRM) {
                        // CONFIRM hands the same pair to the board's confirmExecuteJack, and the
                        // method still returns false.
                        CellBoard.instance.confirmExecuteJack(cellFrom, cellTo);
                    }
                }
            }
        }
        return moved;
    }
}
