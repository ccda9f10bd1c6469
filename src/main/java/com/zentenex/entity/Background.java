/*
 * Paints the game backdrop: it fills the whole screen with the colour set on its own textPaint,
 * then draws the shared background bitmap at a fixed base position on top. Every per-state draw
 * hook ends in onDraw, so the backdrop looks the same in every engine state. Advancing a level
 * only bumps the shared PhoneUtils.index counter.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galvitec.logic.GameMap;
import com.zentenex.utils.PhoneUtils;

public class Background extends Entity {

    /**
     * Top-left corner of the background bitmap, taken from the map origin through
     * PhoneUtils.getBaseX and getBaseY.
     */
    public static final float BACKGROUND_BASE_X = PhoneUtils.getBaseX(GameMap.BAS_ORIGIN_X);

    public static final float BACKGROUND_BASE_Y = PhoneUtils.getBaseY(GameMap.BAS_ORIGIN_Y);

    public static final float WIDTH = PhoneUtils.getBaseX(PhoneUtils.BG_BMP_ORIGIN_WIDTH);

    public static final float HEIGHT = PhoneUtils.getBaseY(PhoneUtils.BG_BMP_ORIGIN_HEIGHT);

    /**
     * Set by each constructor call, so it refers to the most recently built Background; initGame
     * builds a new one for each game.
     */
    public static Background instance;

    private Paint textPaint = new Paint();

    public Background() {
        textPaint.setColor(Color.parseColor("#1F3D47"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PhoneUtils.dip2px(20));
        instance = this;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // The fill must come first, otherwise it would cover the bitmap.
        drawRect(canvas, paint);
        drawCenter(canvas, paint);
    }

    private void drawRect(Canvas canvas, Paint paint) {
        canvas.drawRect(0, 0, PhoneUtils.SCREEN_WIDTH, PhoneUtils.SCREEN_HEIGHT, textPaint);
    }

    public void drawCenter(Canvas canvas, Paint paint) {
        canvas.drawBitmap(PhoneUtils.bgBmp, Background.BACKGROUND_BASE_X,
                Background.BACKGROUND_BASE_Y, paint);
    }

    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        drawNormal(canvas, paint);
    }

    @Override
    public void dealNextLevel() {
        PhoneUtils.index++;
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
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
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
