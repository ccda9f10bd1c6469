/*
 * Draws one of two bitmaps at a fixed spot to show whether the game state reports the jack as
 * seen. The state is read again from GameEngine.engine's IGameInitial on every draw. As a result,
 * a setKillerVisible call made from outside lasts only until the next frame. Every draw* variant
 * ends in onDraw; drawShowPlay gets there through drawNormal. On a next-level call in a
 * non-show-play mode at step 0, the two judgers run. The constructor publishes the card through
 * the static instance, which LeftBar draws from, so a card must be built before LeftBar draws.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zentenex.judge.InnocentsJudger;
import com.zentenex.judge.JackSeenJudger;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.PhoneUtils;

/**
 * 职责:
 *  用于标识jack是否可见，包括visible和hidden
 */

public class KillerMirrorCard extends Entity implements IDrawable {
    /**
     * Set by the constructor, so it holds the most recently built card.
     */
    public static KillerMirrorCard instance;
    //用于标记 visible 还是 hidden
    public enum State {
        VISIBLE(1), HIDDEN(0), NONE(-1);
        private int value;

        private State(int value) {
            this.value = value;
        }
    }
    /**
     * Null until the first setKillerVisible. onDraw sets it before switching on it. NONE is never
     * assigned here; if it were, onDraw would draw nothing.
     */
    private State currentState;
    //判断器,用于处理判定规则
    private JackSeenJudger jackSeenJudger = new JackSeenJudger();
    //判断器,用于处理 判断无辜者失败
    private InnocentsJudger innocentsJudger = new InnocentsJudger();
    //文中 显示位置 基础x
    private float BASE_X = PhoneUtils.getBaseX(12);
    //文中 显示位置 基础y
    private float BASE_Y = PhoneUtils.getBaseY(4);
    private Paint textPaint;
    public KillerMirrorCard() {
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#1F3D47"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PhoneUtils.dip2px(20));
        instance = this;
    }
    public void setKillerVisible(boolean isVisible) {
        if (isVisible) {
            currentState = State.VISIBLE;
        } else {
            currentState = State.HIDDEN;
        }
    }
    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        IGameInitial gameInitial = GameEngine.engine.getGameInitial();
        // The visibility flag is copied from the game state each frame, so the bitmap follows the
        // game without any explicit notification.
        setKillerVisible(gameInitial.isJackSeen());
        switch (currentState) {
            case VISIBLE:
                canvas.drawBitmap(PhoneUtils.killerVisibleBmp, BASE_X,
                        BASE_Y, paint);
                break;
            case HIDDEN:
                canvas.drawBitmap(PhoneUtils.killerHideBmp, BASE_X, BASE_Y, paint);
                break;
        }
    }
    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }
    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }
    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        drawNormal(canvas, paint);
    }

    @Override
    public void drawNormal(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void drawOver(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void dealNextLevel() {
        // Judging happens only in a non-show-play mode and only when the step counter is 0.
        // jackSeenJudger always runs before innocentsJudger.
        if (!GameEngine.engine.isShowPlayMode()) {
            IGameInitial gameInitial = GameEngine.engine.getGameInitial();
            if (gameInitial.getStep() == 0) {
                jackSeenJudger.judge();
                innocentsJudger.judge();
            }
        }
    }

    @Override
    public void dealClick(float x, float y) {}

    @Override
    public void dealPress(float x, float y) {}

    @Override
    public void dealRelease(float x, float y) {}


}
