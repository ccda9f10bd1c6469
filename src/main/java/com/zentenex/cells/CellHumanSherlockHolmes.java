/*
 * A human piece cell with no state of its own: it forwards its face images, role, indices, order,
 * index and viewer flag to CellHuman and draws through it.
 */
package com.zentenex.cells;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CellHumanSherlockHolmes extends CellHuman {

	public CellHumanSherlockHolmes(Bitmap[] twoFaceImages,CellRole cellRole,int indexX,int indexY,int order,char index,boolean isViewer) {
		super(twoFaceImages,cellRole,indexX,indexY,order,index,isViewer);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		super.onDraw(canvas, paint);
	}

}
