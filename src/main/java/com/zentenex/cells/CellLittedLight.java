/*
 * A lit-light cell that counts as an obstacle and draws one bitmap from PhoneUtils.littedLightBmps
 * chosen by its 1-based unlittedIndex.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.utils.PhoneUtils;

public class CellLittedLight extends Cell {
	private int unlittedIndex = -1;
	
	public CellLittedLight(int unlittedIndex,CellRole cellRole,int indexX,int indexY,int order,char opIndex){
		super(cellRole,indexX,indexY,order,opIndex);
		this.unlittedIndex = unlittedIndex;
	}
	
	public int getUnlittedIndex(){
		return unlittedIndex;
	}
	
	public void setUnlittedIndex(int unlittedIndex){
		this.unlittedIndex = unlittedIndex;
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(PhoneUtils.littedLightBmps[unlittedIndex-1], position.x, position.y,
				paint);
	}

	@Override
	public boolean isObstacle() {
		return true;
	}

}
