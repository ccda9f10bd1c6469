/*
 * Suspect whose onDraw and drawNormal both defer unchanged to the parent classes. It therefore
 * renders its children, its face image and its linked cells exactly as every CellHuman does.
 */
package com.zentenex.cells;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CellHumanJeremyBert extends CellHuman {

    public CellHumanJeremyBert(Bitmap[] images,CellRole role,int initX,
                      int initY, int cordinateRow, char cordinateCol,boolean isInnocent) {
        super(images,role,initX, initY, cordinateRow,
                cordinateCol,isInnocent);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint){
        super.onDraw(canvas, paint);
    }

    @Override
    public void drawNormal(Canvas canvas, Paint paint) {
        super.drawNormal(canvas, paint);
    }
}
