/*
 * Writes the card bar into gameVo as two parallel byte arrays holding each card's nickname value
 * and its current state value, by position.
 */
package com.zentenex.judge;

import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;

public class RoleSkillCardBarJudge extends Judge {

    private void encode(GameVo gameVo) {
        // Eight slots; unused slots stay 0, and more than eight cards would throw an index
        // exception. Values are cast to byte.
        byte[] roleSkillList = new byte[8];
        byte[] roleSkillUsedList = new byte[8];
        for (int i = 0; i < RoleSkillCardBar.instance.getRoleSkillCards().size(); i++) {
            roleSkillList[i] = (byte) RoleSkillCardBar.instance.getRoleSkillCards().get(i).getNickname().getValue();
            roleSkillUsedList[i] = (byte) RoleSkillCardBar.instance.getRoleSkillCards().get(i).getCurrentState().getValue();
        }
        gameVo.setRoleSkillList(roleSkillList);
        gameVo.setRoleSkillUsedList(roleSkillUsedList);
    }

    @Override
    public void judgeAsPolice(IGameInitial gameInitial, GameVo gameVo) {
        encode(gameVo);
    }

    @Override
    public void judgeAsJack(IGameInitial gameInitial, GameVo gameVo) {
        encode(gameVo);
    }
}
