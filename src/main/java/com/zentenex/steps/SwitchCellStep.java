/*
 * Records one swap of two board cells as an undoable, replayable step. The constructor captures
 * both positions, their z-index choices and the move-child flag, logs the encoded text through
 * StepFactory and clears the cordon path; initMsg rebuilds the same fields from that text. snap
 * performs the swap on CellBoard, reshow repeats it on the top cells, and clearStep swaps back and
 * then drops linked cells at both positions.
 */
package com.zentenex.steps;

import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellClosedHole;
import com.zentenex.cells.CellOpenHole;
import com.zentenex.cordons.PoliceCordonBoard;

public class SwitchCellStep extends Step{
	//当要交换的是空格子(-1)
	private int fromPosZIndex = -1; 
	/**
	 * Any value other than -1 makes snap and clearStep use the cell under the one found at the
	 * position, via getDownCell.
	 */
	private int toPosZIndex = -1;
	private Cell.Position fromPos;
	private Cell.Position toPos;
	private boolean isNeedMoveChild;
	
	/**
	 * Leaves type and positions unset; initMsg fills the positions when a step is decoded from
	 * text.
	 */
	public SwitchCellStep(){
	}

	public SwitchCellStep(Cell cellFrom, Cell cellTo, int fromPosZIndex, int toPosZIndex, boolean isNeedMoveChild) {
		type = StepType.SWITCH;
		//这里一定要克隆一下，否则会随着cell的位置改变而改变
		this.fromPos = cellFrom.getPosition().clone();
		this.toPos = cellTo.getPosition().clone();
		this.fromPosZIndex = fromPosZIndex;
		this.toPosZIndex = toPosZIndex;
		this.isNeedMoveChild = isNeedMoveChild;
		StepFactory.instance.addLocalStep(new StepItem(encode()));
		PoliceCordonBoard.instance.clearPath();
	}

	@Override
	public boolean highlight() {
		return false;
	}

	//获取初始化数据
	@Override
	public void initMsg(String[] msgItems) {
		// Index 0 holds the type ordinal written by encode, so fields start at 1 and must stay in
		// encode's order.
		String fromPosMsg = msgItems[1];
		String toPosMsg = msgItems[2];
		this.fromPos = new Cell.Position(fromPosMsg);
		this.toPos = new Cell.Position(toPosMsg);
		this.fromPosZIndex = Integer.parseInt(msgItems[3]);
		this.toPosZIndex = Integer.parseInt(msgItems[4]);
		this.isNeedMoveChild = Boolean.parseBoolean(msgItems[5]);
	}
	
	@Override
	public void clearStep(){
		Cell fromCell = CellBoard.instance.findCell(fromPos);
		if (fromPosZIndex != -1) {
			fromCell = fromCell.getDownCell();
		}
		Cell toCell = CellBoard.instance.findCell(toPos);
		if (toPosZIndex != -1) {
			toCell = toCell.getDownCell();
		}
		// Over a closed hole, a human at the target is passed over for the cell beneath it,
		// mirroring the open-hole check in snap.
		if (fromCell instanceof CellClosedHole && toCell.isHuman()) {
			toCell = toCell.getDownCell();
		}
		//反向交换，撤销这一步
		CellBoard.instance.switchSelectedTwoCellsWithoutLog(toCell, fromCell, isNeedMoveChild);	
		clearPath();
	}
	
	//清除走过的路
	public void clearPath(){
		// Looks up the top cells at each position, ignoring the z-indices, and removes their
		// links.
		Cell toCell = CellBoard.instance.findCell(toPos);
		Cell fromCell = CellBoard.instance.findCell(fromPos);
		fromCell.removeLinkedCells();
		toCell.removeLinkedCells();
	}

	public int getFromPosZIndex() {
		return fromPosZIndex;
	}


	public void setFromPosZIndex(int fromPosZIndex) {
		this.fromPosZIndex = fromPosZIndex;
	}


	public int getToPosZIndex() {
		return toPosZIndex;
	}


	public void setToPosZIndex(int toPosZIndex) {
		this.toPosZIndex = toPosZIndex;
	}


	@Override
	public String encode() {
		// Layout is ordinal, from, to, fromZ, toZ, flag joined by MSG_TOKEN; a default z-index is
		// written as -1.
		return type.ordinal() + StepTable.MSG_TOKEN + fromPos.toString() + StepTable.MSG_TOKEN + toPos.toString() + StepTable.MSG_TOKEN + fromPosZIndex + StepTable.MSG_TOKEN + toPosZIndex
				 + StepTable.MSG_TOKEN + isNeedMoveChild;
	}
	
	@Override
	public void snap(){
		Cell toCell = CellBoard.instance.findCell(toPos);
		if (toPosZIndex != -1) {
			toCell = toCell.getDownCell();
		}
		Cell fromCell = CellBoard.instance.findCell(fromPos);
		if (fromPosZIndex != -1) {
			fromCell = fromCell.getDownCell();
		}
		if (fromCell instanceof CellOpenHole && toCell.isHuman()) {
			toCell = toCell.getDownCell();
		}
		CellBoard.instance.switchSelectedTwoCells(fromCell, toCell, isNeedMoveChild);	
		PoliceCordonBoard.instance.clearPath();
	}

	@Override
	public void reshow() {
		Cell cellFrom = CellBoard.instance.findCell(fromPos);
		Cell cellTo = CellBoard.instance.findCell(toPos);
		CellBoard.instance.switchSelectedTwoCells(cellFrom, cellTo, isNeedMoveChild);	
	}
}
