/*
 * A path marker cell that draws PhoneUtils.fromBmp at its position; normal drawing goes through
 * the same onDraw, so both modes look identical.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.utils.PhoneUtils;

public class CellPathFrom extends CellPath {

	public CellPathFrom(CellRole cellRole, int indexX, int indexY, int order,char opIndex) {
		super(cellRole, indexX, indexY, order,opIndex);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(PhoneUtils.fromBmp, position.x, position.y, paint);
	}

	@Override
	public void drawNormal(Canvas canvas, Paint paint) {
		onDraw(canvas, paint);
	}

}
