/*
 * Exit variant built only through the position-less CellExit constructor, with the newest instance
 * kept in a static field. Every drawing and input hook shown is overridden to return at once, so
 * these hooks never read the null position.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.cordons.PoliceCordon;

public class CellExitSW extends CellExit {
    public static CellExitSW instance;

    public CellExitSW(PoliceCordon.PoliceCordonPos pos) {
        super(pos);
        // Each construction overwrites instance, so it always refers to the most recently built
        // one.
        instance = this;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
    }

    public void drawNormal(Canvas canvas, Paint paint) {
        return;
    }

    @Override
    public void dealClick(float x,float y) {
        return;
    }


    public void drawLoading(Canvas canvas, Paint paint) {
        return;
    }

    public  void drawUnSelectSkill(Canvas canvas, Paint paint) {
        return;
    }

    public void drawOver(Canvas canvas, Paint paint) {
        return;
    }

    public void dealPress(float x, float y) {
        return;
    }

    public void dealRelease(float x, float y) {
        return;
    }

    public void dealNextLevel() {
        return;
    }


}
