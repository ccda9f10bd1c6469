/*
 * Draws the face of a human cell at one of four exit positions beside the police cordons. Screen
 * coordinates for all four positions are computed once, when the class loads. Each instance picks
 * its pair by the ordinal of its PoliceCordonPos. GameEngine.hideRunawayJack removes the first
 * ExitHeader in the engine list.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galvitec.logic.GameMap;
import com.zentenex.cells.CellHuman;
import com.zentenex.cordons.PoliceCordon;
import com.zentenex.utils.PhoneUtils;

public class ExitHeader extends Entity implements IDrawable {
    /**
     * Indexed by PoliceCordonPos ordinal. Columns 2 and 3 of each GameMap.POLICE_CORDON_POS row
     * give x and y, so every position's ordinal must stay below 4.
     */
    private static float BASE_X[] = new float[4];

    private static float BASE_Y[] = new float[4];
    static {
        for (int i = 0; i < 4; i++) {
            BASE_X[i] = PhoneUtils.getBaseX(GameMap.POLICE_CORDON_POS[i][2]);

            BASE_Y[i] = PhoneUtils.getBaseY(GameMap.POLICE_CORDON_POS[i][3]);
        }

    }

    private CellHuman cell;
    private Paint textPaint;
    private PoliceCordon.PoliceCordonPos pos;

    public ExitHeader(PoliceCordon.PoliceCordonPos pos, CellHuman cell) {
        this.pos = pos;
        this.cell = cell;
        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PhoneUtils.dip2px(20));
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // The face bitmap is fetched from the cell on every frame, so a different bitmap returned
        // later shows up at once.
        canvas.drawBitmap(cell.getFaceBitmap(), BASE_X[pos.ordinal()],
                BASE_Y[pos.ordinal()], paint);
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
