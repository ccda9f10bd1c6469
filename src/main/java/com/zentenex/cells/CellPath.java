package com.zentenex.cells;

/**
 * Path markers count as obstacles, so a piece cannot stop on a path marker.
 */
public abstract class CellPath extends Cell {
	public CellPath(CellRole cellRole,int indexX,int indexY,int order,char opIndex){
		// Every path marker passes the same extra size arguments to Cell, so all path markers
		// share one size.
		super(cellRole,indexX,indexY,order,opIndex,59,53);
	}
	

	@Override
	public boolean isObstacle() {
		return true;
	}

}
