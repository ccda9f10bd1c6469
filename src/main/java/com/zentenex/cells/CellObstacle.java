/*
 * A grid cell that draws nothing and answers true to isObstacle, so it takes part in obstacle
 * checks while staying invisible.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CellObstacle extends Cell {
	
	public CellObstacle(CellRole cellRole,int indexX,int indexY,int order,char opIndex){
		super(cellRole,indexX,indexY,order,opIndex);
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
	}

	@Override
	public boolean isObstacle() {
		return true;
	}
}
