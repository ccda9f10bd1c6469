/*
 * A grid cell that draws nothing and answers true to isObstacle, so it blocks like a wall but has
 * no image of its own.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CellUnLittedLight extends Cell {
	

	public CellUnLittedLight(CellRole cellRole,int indexX,int indexY,int order,char opIndex){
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
