/*
 * Records which board cell was picked and in what role, addressed by row number and column letter.
 * snap and reshow both look up that cell and make it the board's target and pre-selected cell.
 * clearStep removes that cell's linked cells. highlight returns true here, unlike the cordon and
 * direction steps.
 */
package com.zentenex.steps;

import com.zentenex.cells.Cell;
import com.zentenex.cells.Cell.CellRole;
import com.zentenex.cells.CellBoard;

public class SelectCellStep extends Step {

	private CellRole cellRole;
	private int row;
	private char col;

	public SelectCellStep(CellRole cellRole, int row, char col) {
		type = StepType.SC;
		this.cellRole = cellRole;
		this.row = row;
		this.col = col;
		StepFactory.instance.addLocalStep(new StepItem(this.encode()));
	}

	public SelectCellStep() {
	}

	@Override
	public boolean highlight() {
		return true;
	}

	@Override
	public void initMsg(String[] msgItems) {
		String cellRoleMsg = msgItems[1];
		String rowMsg = msgItems[2];
		String colMsg = msgItems[3];
		// The role is carried as a CellRole ordinal and the column as a single character, read
		// from the first character of its token.
		cellRole = CellRole.values()[Integer.parseInt(cellRoleMsg)];
		row = Integer.parseInt(rowMsg);
		col = colMsg.charAt(0);
	}

	@Override
	public void clearStep() {
		Cell cell = CellBoard.instance.findCell(row, col);
		cell.removeLinkedCells();
	}

	public CellRole getCellRole() {
		return cellRole;
	}

	public void setCellRole(CellRole cellRole) {
		this.cellRole = cellRole;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public char getCol() {
		return col;
	}

	public void setCol(char col) {
		this.col = col;
	}

	@Override
	public String encode() {
		StringBuilder builder = new StringBuilder();
		// A role with ordinal 1 on row 3, column 'c' encodes as "<SC ordinal>&1&3&c", which
		// initMsg splits back into the same three fields.
		builder.append(type.ordinal()).append(StepTable.MSG_TOKEN)
				.append(cellRole.ordinal()).append(StepTable.MSG_TOKEN)
				.append(row).append(StepTable.MSG_TOKEN).append(col);
		return builder.toString();
	}

	@Override
	public void snap() {
		Cell cell = CellBoard.instance.findCell(row, col);
		// The same cell is set as both the target and the pre-selected cell, exactly as reshow
		// does.
		CellBoard.instance.setCellTo(cell);
		CellBoard.instance.setPreSelectedCell(cell);
	}

	@Override
	public void reshow() {
		Cell cell = CellBoard.instance.findCell(row, col);
		CellBoard.instance.setCellTo(cell);
		CellBoard.instance.setPreSelectedCell(cell);
	}
}
