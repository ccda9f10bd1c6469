/*
 * Exit cell tied to one police-cordon position. It always reports itself as an obstacle, so
 * isCannotWorkthrough only lets a path cross it while the Miss Stealthy skill card is selected. It
 * draws nothing itself and handles clicks exactly as the base cell does.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.cordons.PoliceCordon;

import java.util.ArrayList;

public class CellExit extends Cell {
    //出口所对应的警戒线位置
    private PoliceCordon.PoliceCordonPos pos;
    /**
     * exitType becomes the cell's role, so it may be EXIT or one of the directional exit roles.
     */
    public CellExit(PoliceCordon.PoliceCordonPos pos,CellRole exitType,int initX, int initY,
                    int cordinateRow, char cordinateCol) {
        super(exitType,initX, initY,
                cordinateRow, cordinateCol);
        this.pos = pos;
    }
    /**
     * Builds an exit with no position and nothing under it, so anything that reads position will
     * fail on it.
     */
    public CellExit(PoliceCordon.PoliceCordonPos pos) {
        this.pos = pos;
        this.role = CellRole.EXIT;
        this.roleCells = new ArrayList<>();
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
    }

    @Override
    public void dealClick(float x,float y) {
        super.dealClick(x,y);
    }


    public PoliceCordon.PoliceCordonPos getPoliceCordonPos(){return pos;}

    @Override
    public boolean isObstacle() {
        return true;
    }

}
