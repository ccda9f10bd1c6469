/*
 * Runs the Sir William Gull card, whose skill is optional: the player either moves Gull through
 * the base move check or swaps him with another human piece. checkUserSelectedTwoCells routes
 * non-human targets to moveCell. Human targets are classified by isNeedExecuteJack, which leads to
 * a direct swap or to a dialog asking whether to arrest or swap. Either a swap (isUsedSkill) or a
 * passing move (isMovedCell) ends the action, blocks further clicks and enables commit.
 */
package com.zentenex.cards;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellHuman;
import com.zentenex.cells.CellHumanSirWilliamGull;
import com.zentenex.dialogs.ConfirmDialog;
import com.zentenex.dialogs.DialogForeground;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.mrjack.GameActivity;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.PhoneUtils;

public class RoleSkillCardSirWilliamGull extends RoleSkillCard {
    public RoleSkillCardSirWilliamGull(RoleName nickname, int index, boolean isUsed, boolean isNextFourCards) {
        super(nickname, index, isUsed, isNextFourCards);
    }

    public void onDraw(Canvas canvas, Paint paint) {
        super.onDraw(canvas, paint);
    }

    @Override
    protected UseSkillNecessity getUseSkillNecessity() {
        return UseSkillNecessity.OPTIONAL;
    }

    @Override
    public void fireRoleSkillCardSelect() {
        super.fireRoleSkillCardSelect();
        TipText.instance.setTips("请移动伯爵或使用换身术");
    }

    @Override
    public boolean checkUserSelectedTwoCells(Cell cellFrom, Cell cellTo) {
        boolean isPassed = false;

        if (this.isUsedSkill) {
            TipText.instance.setTips("伯爵已使用完换身术,请提交");
        } else if (this.isMovedCell) {
            TipText.instance.setTips("伯爵已走完棋子,请提交");
        } else if (cellFrom == null && cellTo != null) {
            // 点中的是伯爵
            if (cellTo instanceof CellHumanSirWilliamGull) {
                super.fireRoleSkillCardSelect();
            }
        } else if (cellFrom != null && cellTo != null) {
            if (cellTo instanceof CellHuman) {
                // 如果点中的是角色
                if (cellTo instanceof CellHumanSirWilliamGull) {
                    TipText.instance.setTips("请移动伯爵或使用换身术");
                } else {
                    // isNeedExecuteJack returns FAIL when only a swap makes sense, so the swap is
                    // done at once. A CONFIRM means the target could be either arrested or
                    // swapped, so the player is asked. In the dialog path, isPassed remains false.
                    MoveResult isNeedExecuteJack = isNeedExecuteJack(cellFrom, cellTo);

                    if (MoveResult.FAIL == isNeedExecuteJack) {
                        switchCell(cellFrom, cellTo, false);
                        isPassed = true;
                    } else if (MoveResult.PASS == isNeedExecuteJack) {
                        isPassed = moveCell(cellFrom, cellTo, true);
                    } else {
                        showConfirmExecuteOrSwitch(cellFrom, cellTo);
                    }
                }
            } else {
                isPassed = moveCell(cellFrom, cellTo, true);
            }
        }

        return isPassed;
    }

    /**
     * Confirm arrests by calling moveCell with isNeedConfirmed false, so executeJack runs without
     * a second confirmation. Cancel performs the swap. The dialog becomes visible after a 500 ms
     * delay posted to the activity's handler.
     */
    private void showConfirmExecuteOrSwitch(final Cell cellFrom, final Cell cellTo) {
        // 显示模态对话框，是逮捕，还是交换
        DialogForeground.instance.setDialog(new ConfirmDialog(PhoneUtils.SCREEN_WIDTH, PhoneUtils.SCREEN_HEIGHT, "逮捕还是交换？", "逮捕", "交换"));
        DialogForeground.instance.setCancelCommand(new Runnable() {
            public void run() {
                switchCell(cellFrom, cellTo, false);
            }
        });
        DialogForeground.instance.setConfirmCommand(new Runnable() {
            public void run() {
                moveCell(cellFrom, cellTo, false);
            }
        });

        // Show dialog box
        GameActivity.instance.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogForeground.instance.setVisible(true);
            }
        }, 500);
    }

    /**
     * When the local player is Jack, no arrest is possible and a swap is forced. Otherwise,
     * reachability decides: if getMaxMoveSteps() were 3, a target 2 away gives CONFIRM and one 5
     * away gives FAIL.
     */
    private MoveResult isNeedExecuteJack(Cell cellFrom, Cell cellTo) {
        IGameInitial gameInitial = GameEngine.engine.getGameInitial();
        MoveResult result;

        if (gameInitial.isMySelfJack()) {
            result = MoveResult.FAIL;
        } else {
            int len = CellBoard.instance.computeShortestPathLen(cellFrom, cellTo);
            result = (len <= getMaxMoveSteps()) ? MoveResult.CONFIRM : MoveResult.FAIL;
        }

        return result;
    }

    /**
     * Every call in this class passes false for isNeedMoveChild. Setting isUsedSkill makes
     * checkUserSelectedTwoCells refuse further clicks.
     */
    private void switchCell(Cell cellFrom, Cell cellTo, boolean isNeedMoveChild) {
        CellBoard.instance.switchSelectedTwoCells(cellFrom, cellTo, isNeedMoveChild);
        this.isUsedSkill = true;
        TipText.instance.setTips("伯爵已使用完换身术,请提交");
        CommitServerBt.instance.enable();
    }

    /**
     * The return value is isMovedCell, so it is true only after a PASS. A CONFIRM either asks
     * confirmExecuteJack or, when the choice was already made in the dialog, calls executeJack
     * directly.
     */
    private boolean moveCell(Cell cellFrom, Cell cellTo, boolean isNeedConfirmed) {
        MoveResult moveResult = super.checkUserSelectedTwoCellsWithoutSkill(cellFrom, cellTo);

        if (moveResult == MoveResult.PASS) {
            this.isMovedCell = true;
        }

        if (moveResult == MoveResult.PASS) {
            TipText.instance.setTips("伯爵已走完棋子,请提交");
            CommitServerBt.instance.enable();
        } else if (moveResult == MoveResult.CONFIRM) {
            if (isNeedConfirmed) {
                CellBoard.instance.confirmExecuteJack(cellFrom, cellTo);
            } else {
                CellBoard.instance.executeJack(cellFrom, cellTo);
            }
        }

        return this.isMovedCell;
    }
}
