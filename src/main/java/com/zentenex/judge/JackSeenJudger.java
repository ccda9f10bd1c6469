/*
 * Decides whether Jack is visible: Jack's cell is located from the role index in gameVo, and it
 * counts as seen if any neighbour is a human or litted light, otherwise if the cell is in Watson's
 * light-direction list. The result is written to gameVo and recorded as a JackSeenStep. The two
 * public static checks are reused by InnocentsJudger for the other characters.
 */
package com.zentenex.judge;

import com.zentenex.cards.RoleSkillCard;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellHuman;
import com.zentenex.cells.CellHumanJohnHWatson;
import com.zentenex.cells.CellLittedLight;
import com.zentenex.entity.TipText;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;
import com.zentenex.steps.JackSeenStep;
import com.zentenex.steps.LocalPlayerMoveStep;

import java.util.List;

//更新Jack的当前可视状态
public class JackSeenJudger extends Judge {
    public void update(IGameInitial gameInitial, GameVo gameVo) {
        TipText.instance.setTips("正在判定Jack是否可见.....");
        Cell jackCell = findJackCell(gameVo);

        List<Cell> nearByCells = CellBoard.instance.findNearByCells(jackCell);
        boolean isJackSeen = checkCellIsNearByHumanOrLight(nearByCells);

        // Watson's light is consulted only when the neighbours did not already reveal Jack.
        if (!isJackSeen) {
            CellHumanJohnHWatson watonCell = (CellHumanJohnHWatson) CellBoard.instance.findCell(RoleSkillCard.RoleName.JOHN_H_WATSON);
            List<Cell> lightDirectCells = watonCell.getLightDirectCells();
            isJackSeen = checkJackCellLittedByWatonLight(lightDirectCells, jackCell);
        }

        gameVo.setJackSeen(isJackSeen);

        // Recorded for both outcomes, true or false.
        LocalPlayerMoveStep.instance.addStep(new JackSeenStep(isJackSeen));
    }

    //检测Jack是否被John照到了灯
    public static boolean checkJackCellLittedByWatonLight(List<Cell> lightDirectCells, Cell jackCell) {
        for (Cell cell : lightDirectCells) {
            // Reference comparison, so it matches only when the very same Cell object appears in
            // the list; an empty list gives false.
            if (jackCell == cell) {
                return true;
            }
        }
        return false;
    }

    //检查附近格子里是否有人物或被照亮的灯
    public static boolean checkCellIsNearByHumanOrLight(List<Cell> nearByCells) {
        // Stops at the first human or litted light; no neighbours means not seen.
        for (Cell nearByCell : nearByCells) {
            if (isNearByCellHuman(nearByCell) ||
                    isNearByCellLittedLight(nearByCell)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNearByCellHuman(Cell nearByCell) {
        return nearByCell instanceof CellHuman;
    }

    private static boolean isNearByCellLittedLight(Cell nearByCell) {
        return nearByCell instanceof CellLittedLight;
    }

    private Cell findJackCell(GameVo gameVo) {
        int jackRole = gameVo.getJackRole();
        // The role index selects from RoleName.values(), so it must be within range.
        RoleSkillCard.RoleName jackRoleName = RoleSkillCard.RoleName.values()[jackRole];
        Cell jackCell = CellBoard.instance.findCell(jackRoleName);
        return jackCell;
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
