/*
 * Draws the round clock: a fixed clock bitmap plus a digit bitmap chosen from the round and step
 * reported by the engine's IGameInitial. While its state is NONE nothing is drawn. Each level
 * advance asks the round judger to judge, except while the engine replays moves in show-play mode.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zentenex.judge.Judge;
import com.zentenex.judge.RoundJudger;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.PhoneUtils;

public class Clock extends Entity implements IDrawable {
    private State currentState = State.VISIBLE;

    private float BASE_X = PhoneUtils.getBaseX(74);
    private float BASE_Y = PhoneUtils.getBaseY(4);

    private float NUM_BAS_X = PhoneUtils.getBaseX(88);
    private float NUM_BAS_Y = PhoneUtils.getBaseY(49);

    public static Clock instance;
    /**
     * Judge invoked from dealNextLevel, once per level advance.
     */
    private Judge roundJudger = new RoundJudger();

    private Paint textPaint = new Paint();

    /**
     * Only VISIBLE paints anything; NONE falls to the default branch of onDraw.
     */
    public static enum State {
        VISIBLE(0), NONE(-1);
        private int value;

        State(int value) {
            this.value = value;
        }

    }

    public Clock() {
        textPaint.setColor(Color.parseColor("#1F3D47"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PhoneUtils.dip2px(20));
        instance = this;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        switch (currentState) {
            case VISIBLE:
                canvas.drawBitmap(PhoneUtils.clockBmp, BASE_X, BASE_Y, paint);
                IGameInitial gameInitial = GameEngine.engine.getGameInitial();
                int round = gameInitial.getRound();
                int step = gameInitial.getStep();
                // The digit bitmap for round r sits at index r - 1, so round must be at least 1.
                // At step 0 of a later round, a local player who may move and whose engine is in
                // NORMAL still sees the previous round. For round 3 that is index 1 instead of 2.
                if (step == 0 && round > 1) {
                    if (gameInitial.isLocalPlayerMovable()
                            && GameEngine.engine.isSelectedSkillMode()) {
                        // 图片旧(-1,即上一个图片)
                        canvas.drawBitmap(PhoneUtils.clockNumberBmps[round - 2],
                                NUM_BAS_X, NUM_BAS_Y, paint);
                    } else {
                        canvas.drawBitmap(PhoneUtils.clockNumberBmps[round - 1],
                                NUM_BAS_X, NUM_BAS_Y, paint);
                    }

                } else if (step == 0 && round == 1) {
                    canvas.drawBitmap(PhoneUtils.clockNumberBmps[0], NUM_BAS_X,
                            NUM_BAS_Y, paint);
                } else {
                    canvas.drawBitmap(PhoneUtils.clockNumberBmps[round - 1],
                            NUM_BAS_X, NUM_BAS_Y, paint);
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

    /**
     * Skipped during show play, so replayed moves do not trigger round judging.
     */
    @Override
    public void dealNextLevel() {
        if (!GameEngine.engine.isShowPlayMode()) {
            roundJudger.judge();
        }
    }

    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void dealClick(float x, float y) {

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

}
