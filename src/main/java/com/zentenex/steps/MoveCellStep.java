/*
 * Moves a cell from one position to another along a path. The full constructor records the step
 * and clears the police cordon path. snap and reshow replay the move. clearStep moves the cell
 * back and unlinks every cell it touched. Only the from and to positions are encoded, so a step
 * rebuilt by initMsg has no path positions.
 */
package com.zentenex.steps;

import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cordons.PoliceCordonBoard;

import java.util.List;

public class MoveCellStep extends Step {

	private Cell.Position fromPos;
	private Cell.Position toPos;
	private List<Cell.Position> pathPoses;

	public MoveCellStep(Cell.Position fromPos, Cell.Position toPos,
			List<Cell.Position> pathPoss) {
		this.type = StepType.MC;
		this.fromPos = fromPos;
		this.toPos = toPos;
		this.pathPoses = pathPoss;
		StepFactory.instance.addLocalStep(new StepItem(encode()));
		PoliceCordonBoard.instance.clearPath();
	}

	public MoveCellStep() {
	}

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void clearStep() {
		// The reverse move returns its own positions, and clearPath unlinks them together with the
		// original path.
		List<Cell.Position> newPaths = CellBoard.instance.moveCell(toPos, fromPos);
		clearPath(newPaths);
	}

	public void clearPath(List<Cell.Position> newPaths) {
		// Adds to the list returned by moveCell, and needs pathPoses to be set, which only the
		// full constructor does.
		newPaths.addAll(pathPoses);
		for (Cell.Position pos : newPaths) {
			Cell cell = CellBoard.instance.findCell(pos);
			cell.removeLinkedCells();
		}
		Cell toCell = CellBoard.instance.findCell(toPos);
		toCell.removeLinkedCells();
		Cell fromCell = CellBoard.instance.findCell(fromPos);
		fromCell.removeLinkedCells();
	}

	@Override
	public void reshow() {
		// Unlike snap, reshow leaves the cordon path as it is.
		CellBoard.instance.moveCell(fromPos, toPos);
	}

	@Override
	public String encode() {
		String msg = type.ordinal() + StepTable.MSG_TOKEN
				+ fromPos.toString() + StepTable.MSG_TOKEN
				+ toPos.toString();
		return msg;
	}

	@Override
	public void snap() {
		CellBoard.instance.moveCell(fromPos, toPos);
		PoliceCordonBoard.instance.clearPath();
	}

	@Override
	public void initMsg(String[] msgItems) {
		String fromPosMsg = msgItems[1];
		String toPosMsg = msgItems[2];

		fromPos = new Cell.Position(fromPosMsg);
		toPos = new Cell.Position(toPosMsg);
	}

}
