/*
 * Clears suspects after a visibility check: each non-Jack character is tested for being seen with
 * JackSeenJudger's rules, and any not-yet-innocent one whose seen state differs from the Jack-seen
 * flag in gameVo is marked innocent. All newly cleared cells go into one ExcludeSuspectsStep. The
 * result is only correct if that flag was updated for the current board first.
 */
package com.zentenex.judge;

import com.zentenex.cards.RoleSkillCard;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellHuman;
import com.zentenex.cells.CellHumanJohnHWatson;
import com.zentenex.entity.TipText;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;
import com.zentenex.steps.ExcludeSuspectsStep;
import com.zentenex.steps.LocalPlayerMoveStep;

import java.util.ArrayList;
import java.util.List;

//根据Jack是否可见，排除嫌疑犯
public class InnocentsJudger extends Judge {

    public void update(IGameInitial gameInitial, GameVo gameVo) {
        TipText.instance.setTips("正在排除嫌疑犯身份.....");
        boolean isJackSeen = gameVo.isJackSeen();

        //拿到所有non-Jack人物的cell
        List<CellHuman> noneJackCells = findNoneJackCell(gameVo);
        CellHumanJohnHWatson watonCell = (CellHumanJohnHWatson) CellBoard.instance.findCell(RoleSkillCard.RoleName.JOHN_H_WATSON);
        //以及其被约翰照到的card表
        List<Cell> lightDirectCells = watonCell.getLightDirectCells();

        List<CellHuman> innocentCells = new ArrayList<CellHuman>();
        for (CellHuman noneJackCell : noneJackCells) {
            List<Cell> nearByCells = CellBoard.instance.findNearByCells(noneJackCell);

            // The neighbour test runs first, and Watson's light line is checked only when no
            // neighbour shows the character.
            boolean isCellSeen =  JackSeenJudger.checkCellIsNearByHumanOrLight(nearByCells);
            if (!isCellSeen)
                isCellSeen = JackSeenJudger.checkJackCellLittedByWatonLight(lightDirectCells, noneJackCell);

            //current non-Jack cell is not innocent and its seen state differs from Jack's
            //添加无辜人士
            if (!noneJackCell.isInnocent()&&isCellSeen!=isJackSeen) {
                noneJackCell.setInnocent(true);
                innocentCells.add(noneJackCell);
            }
        }

        // No step is recorded when nobody was newly cleared.
        if (!innocentCells.isEmpty()) {
            LocalPlayerMoveStep.instance.addStep(new ExcludeSuspectsStep(innocentCells));
        }
    }

    private List<CellHuman> findNoneJackCell(GameVo gameVo) {
        List<CellHuman> noneJackCells = new ArrayList<CellHuman>();

        int jackRole = gameVo.getJackRole();
        // jackRole indexes RoleName.values(), so it must be in range; every other role's cell is
        // cast to CellHuman, Watson included.
        RoleSkillCard.RoleName jackRoleName = RoleSkillCard.RoleName.values()[jackRole];
        for (RoleSkillCard.RoleName roleName : RoleSkillCard.RoleName.values()) {
            if (roleName!=jackRoleName) {
                noneJackCells.add((CellHuman) CellBoard.instance.findCell(roleName));
            }
        }
        return noneJackCells;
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
