/*
 * A path marker cell that draws PhoneUtils.viaBmp at its position, with normal-mode drawing routed
 * to the same onDraw so both look alike.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.utils.PhoneUtils;

public class CellPathVia extends CellPath {
	public CellPathVia(CellRole cellRole,int indexX,int indexY,int order,char opIndex){
		super(cellRole,indexX,indexY,order,opIndex);
	}
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(PhoneUtils.viaBmp,position.x,position.y,paint);
	}

	@Override
	public void drawNormal(Canvas canvas, Paint paint) {
		onDraw(canvas,paint);
	}

}
