/*
 * Builds and manages the bar of eight role skill cards. The card kinds, their indices and their
 * used flags come from the game's initial data, and the round's parity decides whether each card
 * starts on its next-four face. Clicks are passed to every card, but only while the local player
 * may move and no peek animation is running. A right-to-left fling on a card during an odd round
 * starts that animation, and holdShowingNextFour and stopShowingNextFour move it on. Selection
 * state is shared with the step log, the cell board and the remaining-step counter.
 */
package com.zentenex.cards;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;

import com.zentenex.bts.ShowJackInnocentBt;
import com.zentenex.bts.ShowPoliceInnocentBt;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.entity.Entity;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.IDrawable;
import com.zentenex.entity.TipText;
import com.zentenex.judge.Judge;
import com.zentenex.judge.RoleSkillCardBarJudge;
import com.zentenex.network.IGameInitial;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.SelectSkillCardStep;
import com.zentenex.steps.Step;
import com.zentenex.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class RoleSkillCardBar extends Entity implements IDrawable {
    /**
     * Set by the constructor, so it points to the most recently built bar.
     */
    public static RoleSkillCardBar instance;
    /**
     * Static and created only once, on the thread of the first constructor call. The no-argument
     * Handler binds to that thread's Looper, so delayed runnables later run on that thread.
     */
    private static Handler handler;
    private List<RoleSkillCard> roleSkillCards;
    /**
     * The card whose moves are being played now; null when no card is selected.
     */
    private RoleSkillCard selectedRoleSkillCard;
    private State currentState = State.VISIBLE;
    private IGameInitial gameInitial;
    private Judge roleSkillCardBarJudge = new RoleSkillCardBarJudge();
    /**
     * Phase of the next-four peek animation. Any value other than STOP blocks clicks and new
     * flings.
     */
    private AnimateStatus isShowingNextFour = AnimateStatus.STOP;

    private Paint textPaint = new Paint();

    public RoleSkillCardBar() {
        textPaint.setColor(Color.parseColor("#1F3D47"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PhoneUtils.dip2px(20));
        // Must be read before initCardsWhenGameStart, which uses it to build the cards.
        gameInitial = GameEngine.engine.getGameInitial();
        initCardsWhenGameStart();
        instance = this;
        if (handler == null) {
            handler = new Handler();
        }
    }

    public void initCardsWhenGameStart() {
        int round = gameInitial.getRound();
        // Even rounds start on the next-four face: round 2 gives true and round 3 gives false.
        boolean isNextFourCards = round % 2 == 0;
        initCards(isNextFourCards);
    }

    public void initCards(boolean isNextFourCards) {
        List<RoleSkillCard> roleSkillCards = new ArrayList<>();
        // Both arrays are indexed by card position and must hold at least eight entries.
        byte[] roleIds = gameInitial.getRoleSkillList();
        byte[] roleIdsUsedStatus = gameInitial.getRoleSkillUsedList();
        for (int i = 0; i < 8; i++) {
            // Only a used-status byte of exactly 1 marks the skill as used; any other value leaves
            // it unused. The loop position becomes the card's index.
            roleSkillCards.add(gernateRoleSkillCard(RoleSkillCard.RoleName.getInstance(roleIds[i]), i, roleIdsUsedStatus[i] == 1, isNextFourCards));
        }
        // The list is replaced as a whole, so a caller still holding the list from
        // getRoleSkillCards keeps the old cards.
        this.roleSkillCards = roleSkillCards;
    }

    /**
     * Switches each card to its next-four face and leaves the bar's animation status unchanged.
     */
    public void showNextFour() {
        for (RoleSkillCard roleSkillCard : roleSkillCards) {
            roleSkillCard.changeToNextFour();
        }
    }

    public List<RoleSkillCard> getRoleSkillCards() {
        return roleSkillCards;
    }

    public enum State {
        VISIBLE(0),
        NONE(-1);

        private int value;

        State(int value) {
            setValue(value);
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Maps each role name to its card subclass. Any name without a case gives null.
     */
    private RoleSkillCard gernateRoleSkillCard(RoleSkillCard.RoleName roleName, int index, boolean isUsed, boolean isNextFourCards) {
        RoleSkillCard roleSkillCard = null;
        switch (roleName) {
            case JEREMY_BERT:
                roleSkillCard = new RoleSkillCardJeremyBert(roleName, index, isUsed, isNextFourCards);
                break;
            case SHERLOCK_HOLMES:
                roleSkillCard = new RoleSkillCardSherlockHolmes(roleName, index, isUsed, isNextFourCards);
                break;
            case INSPECTEUR_LESTRADE:
                roleSkillCard = new RoleSkillCardInspecteurLestrade(roleName, index, isUsed, isNextFourCards);
                break;
            case JOHN_SMITH:
                roleSkillCard = new RoleSkillCardJohnSmith(roleName, index, isUsed, isNextFourCards);
                break;
            case SERGENT_GOODLEY:
                roleSkillCard = new RoleSkillCardSergentGoodley(roleName, index, isUsed, isNextFourCards);
                break;
            case MISS_STEALTHY:
                roleSkillCard = new RoleSkillCardMissStealthy(roleName, index, isUsed, isNextFourCards);
                break;
            case SIR_WILLIAM_GULL:
                roleSkillCard = new RoleSkillCardSirWilliamGull(roleName, index, isUsed, isNextFourCards);
                break;
            case JOHN_H_WATSON:
                roleSkillCard = new RoleSkillCardJohnHWatson(roleName, index, isUsed, isNextFourCards);
                break;
            default:
                break;
        }
        return roleSkillCard;
    }

    /**
     * Matches on each card's stored index, not its list position. Each match logs a
     * SelectSkillCardStep with the role name, becomes the selected card and uses up one remaining
     * step.
     */
    public void selectRole(int index) {
        for (int i = 0; i < 8; i++) {
            if (roleSkillCards.get(i).getIndex() == index) {

                // 记录选人step
                Step step = new SelectSkillCardStep(roleSkillCards.get(i).nickname);
                LocalPlayerMoveStep.instance.addStep(step);

                selectedRoleSkillCard = roleSkillCards.get(i);

                // 减少剩余步数
                IGameInitial gameInitial = GameEngine.engine.getGameInitial();
                gameInitial.decrRemainStep();
            }
        }
    }

    public RoleSkillCard getSelectedSkillCard() {
        return selectedRoleSkillCard;
    }

    public void clearSelectedSkillCard() {
        this.selectedRoleSkillCard = null;
    }

    /**
     * Returns the first card whose role name equals the argument, or null when no card matches.
     */
    public RoleSkillCard findSkillCardByRoleName(RoleSkillCard.RoleName roleName) {
        for (int i = 0; i < 8; i++) {
            if (roleName.equals(roleSkillCards.get(i).nickname)) {
                return roleSkillCards.get(i);
            }
        }
        return null;
    }

    /**
     * Drops the step log's entries for the selected card before resetting the board.
     */
    public void clearLastStepsForOneSeletedSkillCard() {
        LocalPlayerMoveStep.instance.clearStepForOneSelectedSkillCard();
        clearLastStepForCellBoard();
    }

    /**
     * Needs a selected card, because that card's flag is cleared first. After that, the first
     * other card in list order whose isSelected flag is still set becomes the new selection. With
     * no such card left, the selection becomes null.
     */
    public void clearLastStepForCellBoard() {
        CellBoard.instance.reset();
        selectedRoleSkillCard.setSelected(false);

        // 修改当前活动的skill card后，重新给selectedRoleSkillCard赋值
        List<RoleSkillCard> selectedRoleSkillCards = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            if (roleSkillCards.get(i).isSelected) {
                selectedRoleSkillCards.add(roleSkillCards.get(i));
            }
        }

        // Removes the current card in case its isSelected flag is still set, so it cannot be
        // chosen again.
        selectedRoleSkillCards.remove(selectedRoleSkillCard);

        if (selectedRoleSkillCards.isEmpty()) {
            this.selectedRoleSkillCard = null;
        } else {
            this.selectedRoleSkillCard = selectedRoleSkillCards.get(0);
        }
    }

    /**
     * Lets the selected card undo its own state before the reference is dropped. With nothing
     * selected, only the null assignment happens.
     */
    public void resetStatus() {
        if (selectedRoleSkillCard != null) {
            selectedRoleSkillCard.resetStatus();
        }
        selectedRoleSkillCard = null;
    }

    /**
     * Clears the board's from/to/via marks and its state, then unselects every card and drops the
     * current selection.
     */
    public void clearShowPlay() {
        CellBoard.instance.clearAllCellFromToVia();
        CellBoard.instance.reset();
        for (int i = 0; i < 8; i++) {
            roleSkillCards.get(i).setIsSelected(false);
        }

        clearSelectedSkillCard();
    }

    /**
     * With no card selected the move is rejected with false; otherwise the selected card decides.
     */
    public boolean checkUserSelectedTwoCells(Cell cellFrom, Cell cellTo) {
        boolean result = false;

        RoleSkillCard roleSkillCard = getSelectedSkillCard();
        if (roleSkillCard != null) {
            result = roleSkillCard.checkUserSelectedTwoCells(cellFrom, cellTo);
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // Only VISIBLE draws the cards; NONE draws nothing. Every draw variant below routes here.
        switch (currentState) {
            case NONE:
                break;
            case VISIBLE:
                for (RoleSkillCard roleSkillCard : roleSkillCards) {
                    roleSkillCard.onDraw(canvas, paint);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        drawNormal(canvas, paint);
    }

    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void dealNextLevel() {
        for (RoleSkillCard roleSkillCard : roleSkillCards) {
            roleSkillCard.dealNextLevel();
        }

        // Runs the judge only after every card has handled the level change.
        roleSkillCardBarJudge.judge();
    }

    @Override
    public void dealClick(float x, float y) {
        // Ignores clicks while the local player may not move or while the peek animation runs, so
        // no card is picked mid-animation.
        if (!gameInitial.isLocalPlayerMovable()) {
            return;
        }
        if (isShowingNextFour != AnimateStatus.STOP) {
            return;
        }

        for (RoleSkillCard roleSkillCard : roleSkillCards) {
            roleSkillCard.dealClick(x, y);
        }
    }

    @Override
    public void dealPress(float x, float y) {
    }

    @Override
    public void dealRelease(float x, float y) {
    }

    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void drawNormal(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void drawOver(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    public AnimateStatus getShowingNextFour() {
        return isShowingNextFour;
    }

    /**
     * Pauses the peek and resets each card's animation frame counter. After 2000 ms on the
     * handler's thread, it starts the return pass LEFT_TO_RIGHT.
     */
    public void holdShowingNextFour() {
        isShowingNextFour = AnimateStatus.HOLD;
        for (RoleSkillCard roleSkillCard : roleSkillCards) {
            roleSkillCard.resetShowingNextFourAnimateFPS();
        }

        handler.postDelayed(new Runnable() {
            public void run() {
                isShowingNextFour = AnimateStatus.LEFT_TO_RIGHT;
            }
        }, 2000);
    }

    /**
     * Ends the peek and resets every card's frame counter again.
     */
    public void stopShowingNextFour() {
        isShowingNextFour = AnimateStatus.STOP;
        for (RoleSkillCard roleSkillCard : roleSkillCards) {
            roleSkillCard.resetShowingNextFourAnimateFPS();
        }
    }

    @Override
    protected void dealFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Uses the fling's starting point, so the gesture must begin on a card.
        float x = e1.getX();
        float y = e1.getY();

        if (isNeedShowNextFour(x, y, velocityX, velocityY)) {
            isShowingNextFour = AnimateStatus.RIGHT_TO_LEFT;
            TipText.instance.setForAWhile("查看下半局的四张牌...");
        }
    }

    private boolean isNeedShowNextFour(float x, float y, float velocityX, float velocityY) {
        // All conditions must hold: leftward velocity, a start point on a card, an odd round such
        // as 3 (round 2 fails), no peek already running, and neither innocent button showing.
        return isFlingRightToLeft(velocityX, velocityY) && isHitOnMe(x, y) && gameInitial.getRound() % 2 == 1 && isShowingNextFour == AnimateStatus.STOP && !ShowJackInnocentBt.instance.isShowing() && !ShowPoliceInnocentBt.instance.isShowing();
    }

    public boolean isShowing() {
        return isShowingNextFour != AnimateStatus.STOP;
    }


    private boolean isFlingRightToLeft(float velocityX, float velocityY) {
        // Only the sign of velocityX counts, so any negative horizontal speed passes, however
        // small and whatever the vertical speed.
        return velocityX < 0;
    }

    private boolean isHitOnMe(float x, float y) {
        for (RoleSkillCard roleSkillCard : roleSkillCards) {
            if (roleSkillCard.isContain(x, y)) {
                return true;
            }
        }

        return false;
    }

    public enum AnimateStatus {
        STOP,
        RIGHT_TO_LEFT,
        HOLD,
        LEFT_TO_RIGHT
    }
}
