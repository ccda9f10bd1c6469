/*
 * Base for path marker cells: it sizes them with GameMap's path cell width and height instead of
 * the default cell size and marks them as obstacles.
 */
package com.zentenex.cells;

import com.galvitec.logic.GameMap;

public abstract class CellPath extends Cell {
	public CellPath(CellRole cellRole,int indexX,int indexY,int order,char opIndex){
		super(cellRole,indexX,indexY,order,opIndex,GameMap.PATH_CELL_WIDTH,GameMap.PATH_CELL_HEIGHT);
	}
	

	@Override
	public boolean isObstacle() {
		return true;
	}

}
