/*
 * Plain board cell that draws nothing of its own and never blocks movement. Only its children and
 * linked cells appear through the base drawing methods.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 普通格子
 */
public class CellBlank extends Cell {
    public CellBlank(CellRole role,int initX, int initY,
                     int cordinateRow, char cordinateCol) {
        super(role,initX, initY, cordinateRow,cordinateCol);
    }
    @Override
    public void onDraw(Canvas canvas, Paint paint) {

    }
    @Override
    public boolean isObstacle() {
        return false;
    }
}
