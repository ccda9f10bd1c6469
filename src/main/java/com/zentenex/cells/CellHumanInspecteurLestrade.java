/*
 * Inspector suspect with no behaviour of its own. Drawing defers to CellHuman, so it shows the
 * uncleared or cleared image like any other suspect.
 */
package com.zentenex.cells;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CellHumanInspecteurLestrade extends CellHuman {

    public CellHumanInspecteurLestrade(Bitmap[] images,CellRole role,int initX,
                      int initY, int cordinateRow, char cordinateCol,boolean isInnocent) {
        super(images,role,initX, initY, cordinateRow,
                cordinateCol,isInnocent);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint){
        super.onDraw(canvas, paint);

    }

}
