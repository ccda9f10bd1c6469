/*
 * Keeps the four police cordons of the board, builds them from the game's initial cordon data, and
 * runs the inspector's two-click cordon move. First a cordon to close is chosen with
 * setCloseSelected, then an empty spot is chosen with setBlankSelected, which toggles both
 * cordons, records a select step and a move step, and clears the choice. A status of inactive,
 * active or locked gates clicks, and dealClick only passes a click on to the cordons while the
 * inspector's card is selected. Every draw mode and each new level fan out to all four cordons in
 * array order, and the constructor publishes the board through the static instance.
 */
package com.zentenex.cordons;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.cards.RoleSkillCard;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.cards.RoleSkillCardInspecteurLestrade;
import com.zentenex.cards.RoleSkillCardJohnHWatson;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cordons.PoliceCordon.PoliceCordonPos;
import com.zentenex.entity.Entity;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.IDrawable;
import com.zentenex.entity.TipText;
import com.zentenex.judge.Judge;
import com.zentenex.judge.PoliceCordonBoardJudge;
import com.zentenex.network.IGameInitial;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.MovePoliceCordonStep;
import com.zentenex.steps.SelectPoliceCordonStep;
import com.zentenex.steps.Step;

public class PoliceCordonBoard extends Entity implements IDrawable {

    public enum PoliceCordonStatus {
        INACTIVE, ACTIVE, LOCKED
    }
    
    /**
     * Set by the constructor to the most recently built board; other classes reach the board
     * through it.
     */
    public static PoliceCordonBoard instance;
    /**
     * 记录警戒线的状态：激活，锁定，未激活等
     */
    private PoliceCordonStatus status = PoliceCordonStatus.INACTIVE;
    /**
     * Indexed 0 to 3 as NW, NE, SW, SE; getPoliceCordon depends on this order.
     */
    private PoliceCordon[] cordons = new PoliceCordon[4];
    private Judge judge = new PoliceCordonBoardJudge();
    
    /**
     * Destination of the current move; whether this and closePoliceCordon are null tells
     * isCloseTurn and isBlankTurn which click is expected next.
     */
    private PoliceCordon emptyPoliceCordon;
    /**
     * Cordon chosen to be moved; set by setCloseSelected, cleared by clearCloseSelected, by reset
     * and at the end of setBlankSelected.
     */
    private PoliceCordon closePoliceCordon;
    
    public PoliceCordonBoard() {
        IGameInitial gameInitial = GameEngine.engine.getGameInitial();
        // The array needs at least four entries; an entry equal to 1 passes true to the matching
        // cordon's constructor, and any other value passes false.
        byte[] cordonsPos = gameInitial.getCordonsPos();
        // 根据原始数据，初始化四个警戒线
        cordons[0] = new PoliceCordon(PoliceCordonPos.NW, cordonsPos[0] == 1);
        cordons[1] = new PoliceCordon(PoliceCordonPos.NE, cordonsPos[1] == 1);
        cordons[2] = new PoliceCordon(PoliceCordonPos.SW, cordonsPos[2] == 1);
        cordons[3] = new PoliceCordon(PoliceCordonPos.SE, cordonsPos[3] == 1);
        
        // Assigned last, after all four cordons have been built.
        instance = this;
    }

    /**
     * 获取所有的警戒线
     * @return
     */
    public PoliceCordon[] getAllPoliceCordons() {
        return cordons;
    }
    
    /**
     * Returns the board to its start-of-turn state: each cordon resets itself, the status goes
     * back to inactive and both selections are dropped, so isCloseTurn is true again.
     */
    public void reset() {
        for (int i=0; i<cordons.length; i++) {
            cordons[i].reset();
        }
        status = PoliceCordonStatus.INACTIVE;
        emptyPoliceCordon = null;
        closePoliceCordon = null;
    }
    
    /**
     * 根据警戒线的各个位置,获取到各个警戒线
     * @return
     */
    public PoliceCordon getPoliceCordon(PoliceCordonPos cordonPos) {
        // Looks up by enum ordinal, so the result is correct only while the ordinals of NW, NE, SW
        // and SE are 0 to 3 in the order the constructor fills the array.
        return cordons[cordonPos.ordinal()];
    }
    
    /**
     * 是否是确定空警戒线
     * @return
     */
    public boolean isBlankTurn() {
        // True between the two clicks of a move: a cordon to close has been chosen but no empty
        // destination yet.
        return emptyPoliceCordon == null && closePoliceCordon != null;
    }
    
    /**
     * 获取警戒线当前的状态
     * @return
     */
    public PoliceCordonStatus getStatus() {
        return status;
    }
    
    /**
     * 激活警戒线对象的功能
     */
    public void activate() {
        status = PoliceCordonStatus.ACTIVE;
    }

    /**
     * 锁定警戒线
     */
    public void locked() {
        status = PoliceCordonStatus.LOCKED;
    }
    
    /**
     * 使警戒线对象不能使用
     */
    public void inactivate() {
        status = PoliceCordonStatus.INACTIVE;
    }
    
    /**
     * 是否处于选择要移动的警戒线的阶段
     * @return
     */
    public boolean isCloseTurn() {
        // Both selections being null means no move has started, so the next click picks the cordon
        // to close.
        if (emptyPoliceCordon == null && closePoliceCordon == null) {
            return true;
        }
        return false;
    }
    
    /**
     * 设置空警戒点,并切换空警戒点与选中警戒线的显示状态
     * @param id 选中的警戒线下标
     */
    public void setBlankSelectedShowPlay(int id) {
        // 设置空警戒点
        this.emptyPoliceCordon = cordons[id];
        
        // 切换空警戒点的状态
        this.emptyPoliceCordon.toggle();
        
        // 切换选中警戒线的状态
        this.closePoliceCordon.toggle();
        
    }
    
    /**
     * 把选中的警戒线移动到空警戒点,并记录这一步
     * @param id
     */
    public void setBlankSelected(int id) {
        // Clears the from, to and via markings of the cells before the cordons are swapped.
        CellBoard.instance.clearAllCellFromToVia();
        // Needs closePoliceCordon already set by setCloseSelected; if it is null, the toggle
        // inside throws.
        setBlankSelectedShowPlay(id);
        
        // If the piece has already been moved, the turn is complete and commit is enabled;
        // otherwise the card is reselected so the player can still move. That branch casts the
        // selected card, so it must be the inspector's or the cast throws.
        if (RoleSkillCardBar.instance.getSelectedSkillCard().isMovedCell()) {
            TipText.instance.setTips("警官走完棋子且移完警障,请提交");
            CommitServerBt.instance.enable();
        } else {
            RoleSkillCardInspecteurLestrade card = (RoleSkillCardInspecteurLestrade) RoleSkillCardBar.instance.getSelectedSkillCard();
            card.selectRoleSkillCard();
            TipText.instance.setTips("警官已移动完警障,请走棋");
        }
        
        // 告知技能牌，已经使用
        RoleSkillCardBar.instance.getSelectedSkillCard().setUsedSkill(true);
        
        // 添加技能牌的使用到棋盘上去
        Step selectPoliceCordonStep = new SelectPoliceCordonStep(closePoliceCordon.getPos());
        // Both steps read the positions before the selections are cleared below; the select step
        // goes in first, then the move from the closed cordon's position to the empty one.
        LocalPlayerMoveStep.instance.addStep(selectPoliceCordonStep);
        
        Step movePoliceCordonStep = new MovePoliceCordonStep(closePoliceCordon.getPos(), emptyPoliceCordon.getPos());
        LocalPlayerMoveStep.instance.addStep(movePoliceCordonStep);
        
        // 置空，表示已经移动完
        this.emptyPoliceCordon = null;
        // Clearing both makes isCloseTurn true, ready for another move.
        this.closePoliceCordon = null;
    }
    
    public PoliceCordon getEmptyPoliceCordon() {
        return emptyPoliceCordon;
    }

    public PoliceCordon getClosePoliceCordon() {
        return closePoliceCordon;
    }
    
    /**
     * 选择要移动的警戒线
     * @param id
     */
    public void setCloseSelected(int id) {
        // id indexes the cordons array, so it must be 0 to 3.
        closePoliceCordon = cordons[id];
    }
    
    public void clearCloseSelected() {
        closePoliceCordon = null;
    }
    
    public void clearPath() {
        // Unselects every cordon and stops drawing its path, without touching the selection fields
        // or the status.
        for (int i=0; i<cordons.length; i++) {
            cordons[i].setIsSelected(false);
            cordons[i].setNeedDrawPath(false);
        }
    }
    
    /**
     * 判断用户是否点击到警戒线上
     * @param x
     * @param y
     * @return 
     */
    public PoliceCordonPos getClickedPoliceCordon(float x, float y) {
        // Returns the position of the first cordon, in NW, NE, SW, SE order, whose area contains
        // the point; when none does, the last check returned null, so null comes back.
        PoliceCordonPos pos = null;
        for (int i=0; i<4; i++) {
            pos = cordons[i].checkIsClickedArea(x, y);
            if (pos != null) {
                return pos;
            }
        }
        return pos;
    }
    
    /**
     * 判断用户是否点击到可见的警戒线上
     * @param x
     * @param y
     * @return 
     */
    public PoliceCordonPos getClickedVisiblePoliceCordon(float x, float y) {
        // Like getClickedPoliceCordon, except that a hit on an invisible cordon is skipped and
        // checking moves on to the next one.
        PoliceCordonPos pos = null;
        for (int i=0; i<4; i++) {
            pos = cordons[i].checkIsClickedArea(x, y);
            if (pos != null && cordons[i].isVisible()) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Each draw variant below hands the canvas to the matching method of all four cordons, NW
     * first.
     */
    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        for (int i=0; i<cordons.length; i++) {
            cordons[i].onDraw(canvas, paint);
        }
    }

    @Override
    public void dealNextLevel() {
        // The judge runs on the state this turn left, before reset clears it.
        judge.judge();
        // 回合结束：解锁警戒线并清空选择，开着的出口不变
        reset();
    }
    
    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        for (int i=0; i<cordons.length; i++) {
            cordons[i].drawUnSelectSkill(canvas, paint);
        }
    }

    /**
     * 判断当前是否选择了华生的技能牌，且华生位于1b格
     * @return
     */
    private boolean isWastonRightTopOnCordon() {
        // True only when the selected card is Watson's and Watson stands on the cell found for row
        // 1, column 'b'; the two cells are compared by reference.
        Cell procotorCell = CellBoard.instance.findCell(RoleSkillCard.RoleName.JOHN_H_WATSON);
        if (RoleSkillCardBar.instance.getSelectedSkillCard() instanceof RoleSkillCardJohnHWatson &&
            procotorCell == CellBoard.instance.findCell(1, 'b')) {
            return true;
        }
        return false;
    }
    
    @Override
    public void dealClick(float x, float y) {
        if (GameEngine.engine.isUnSelectSkillMode()) {
            return; // 这个是用户选择技能的时候，不允许点击选择的
        }
        
        // Only visible cordons count when deciding whether a locked board should ignore the click.
        PoliceCordonPos cordonPos = getClickedVisiblePoliceCordon(x, y);
        // 只有警官的技能牌才能移动警戒线
        if (!(RoleSkillCardBar.instance.getSelectedSkillCard() instanceof RoleSkillCardInspecteurLestrade)) {
            if (cordonPos != null) {
                isWastonRightTopOnCordon();
            }
            // With any card other than the inspector's, handling ends here and the cordons never
            // see the click.
            return;
        }

        // 如果警戒线锁住了,却有点击的到某个警戒线上,那么还是不处理
        if (status == PoliceCordonStatus.LOCKED && cordonPos != null) {
            return;
        }
        
        // 就算没判断到在警戒线上,照样需要去走判断
        for (int i=0; i<4; i++) {
            // Each cordon receives the click and runs its own hit test, even when the point hit no
            // visible cordon.
            cordons[i].dealClick(x, y);
        }
        
    }

    @Override
    public void dealPress(float x, float y) {
        // 暂时不需要处理按下的事件
    }

    @Override
    public void dealRelease(float x, float y) {
        // 暂时不需要处理释放的事件
    }

    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        for (int i=0; i<cordons.length; i++) {
            cordons[i].drawShowPlay(canvas, paint);
        }
    }

    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
        for (int i=0; i<cordons.length; i++) {
            cordons[i].drawLoading(canvas, paint);
        }
    }

    @Override
    public void drawNormal(Canvas canvas, Paint paint) {
        for (int i=0; i<cordons.length; i++) {
            cordons[i].drawNormal(canvas, paint);
        }
    }

    @Override
    public void drawOver(Canvas canvas, Paint paint) {
        for (int i=0; i<cordons.length; i++) {
            cordons[i].drawOver(canvas, paint);
        }
    }


    
    
    
}
