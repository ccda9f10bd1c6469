/*
 * Draws a round-tip bitmap taken from PhoneUtils.roundNumberBmps at a fixed position, chosen from
 * the game's current step and round. The step and round are read from GameEngine.engine on every
 * frame. The state starts as VISIBLE. nextState has no body, so clicks change nothing, and all
 * draw variants end in onDraw.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zentenex.network.IGameInitial;
import com.zentenex.utils.PhoneUtils;

/**
 * 职责:
 *  根据当前回合和步数，显示对应的回合提示图
 */

public class TipRoleRound extends Entity implements IDrawable {
    public static TipRoleRound instance;

    public enum State {
        VISIBLE(0), NONE(-1);

        private int value;

        private State(int value) {
            this.value = value;
        }
    }
    /**
     * NONE would suppress drawing, but no shown code assigns it.
     */
    private State currentState = State.VISIBLE;
    private float BASE_X = PhoneUtils.getBaseX(74);
    private float BASE_Y = PhoneUtils.getBaseY(92);
    private Paint textPaint;
    public TipRoleRound() {
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#1F3D47"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PhoneUtils.dip2px(20));
        instance = this;
    }
    /**
     * Called from dealClick; because it is empty, clicking leaves the tip as it is.
     */
    public void nextState() {
    }
    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        switch (currentState) {
            case NONE:
                break;
            case VISIBLE:
                IGameInitial gameInitial = GameEngine.engine.getGameInitial();
                int step = gameInitial.getStep();
                int round = gameInitial.getRound();
                // Step 0 in round 1 shows image 0. Step 0 in a later round shows image 7 only when
                // the local player can move and the engine is in selected-skill mode; otherwise it
                // shows image 0. Any other step shows image step - 1, so step 3 shows image 2. A
                // negative step, or a step beyond the array's length, would throw an
                // ArrayIndexOutOfBoundsException.
                if (step == 0 && round == 1) {
                    canvas.drawBitmap(PhoneUtils.roundNumberBmps[0], BASE_X, BASE_Y, paint);
                } else if (step == 0 && round > 1) {
                    if (gameInitial.isLocalPlayerMovable() && GameEngine.engine.isSelectedSkillMode()) {
                        canvas.drawBitmap(PhoneUtils.roundNumberBmps[7], BASE_X, BASE_Y, paint);
                    } else {
                        canvas.drawBitmap(PhoneUtils.roundNumberBmps[0], BASE_X, BASE_Y, paint);
                    }
                } else {
                    canvas.drawBitmap(PhoneUtils.roundNumberBmps[step - 1], BASE_X, BASE_Y, paint);
                }
                break;
        }
    }
    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        drawNormal(canvas, paint);
    }

    @Override
    public void dealNextLevel() {}

    @Override
    public void dealClick(float x, float y) {
        nextState();
    }

    @Override
    public void dealPress(float x, float y) {}

    @Override
    public void dealRelease(float x, float y) {}

    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void drawNormal(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void drawOver(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }
}
