/*
 * Covered hole: it draws the shared closed-hole bitmap at its scaled position and does not block
 * movement. Cell.isOpenHole stops searching at this class, so whatever lies beneath a cover never
 * counts as open.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.utils.PhoneUtils;

/**
 * 盖上的地洞
 */
public class CellClosedHole extends Cell {
    public CellClosedHole(CellRole role,int initX, int initY,
                          int cordinateRow, char cordinateCol) {
        super(role,initX, initY,
                cordinateRow, cordinateCol);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(PhoneUtils.closeHoleBmp, position.x, position.y, paint);
    }

    @Override
    public boolean isObstacle() {
        return false;
    }
}
