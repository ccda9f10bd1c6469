/*
 * A grid cell that draws nothing and answers false to isObstacle, leaving the square open while
 * showing no image of its own.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CellOpenHole extends Cell {
	
	public CellOpenHole(CellRole cellRole,int indexX,int indexY,int order,char opIndex){
		super(cellRole,indexX,indexY,order,opIndex);
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
	}

	@Override
	public boolean isObstacle() {
		return false;
	}
}
