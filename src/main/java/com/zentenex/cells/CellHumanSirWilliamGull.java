/*
 * A human piece cell that forwards its two face images and grid placement to CellHuman and
 * delegates drawing to it, adding no fields or overrides of substance.
 */
package com.zentenex.cells;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CellHumanSirWilliamGull extends CellHuman {

	public CellHumanSirWilliamGull(Bitmap[] twoFaceImages, CellRole role,int indexX,int indexY,int order,char index,boolean isViewer) {
		super(twoFaceImages,role,indexX,indexY,order,index,isViewer);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		super.onDraw(canvas, paint);
	}

}
