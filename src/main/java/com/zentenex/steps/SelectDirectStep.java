/*
 * Records a direction change for John H Watson's cell as a from/to pair of Direction ordinals. The
 * target direction may still be unknown when the step is created; setToDirect fills it in later
 * and rewrites the already-queued history entry. snap applies the target direction, clearStep puts
 * back the source direction, and both mark the direction as confirmed.
 */
package com.zentenex.steps;

import com.zentenex.cards.RoleSkillCard.RoleName;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellBoard.Direction;
import com.zentenex.cells.CellHumanJohnHWatson;

public class SelectDirectStep extends Step {

	private Direction fromDirect;
	private Direction toDirect;

	/**
	 * Kept so setToDirect can update the same StepItem instance that was added to local history.
	 */
	private StepItem stepItem;

	public SelectDirectStep(Direction fromDirect, Direction toDirection) {
		type = StepType.SD;
		this.fromDirect = fromDirect;
		this.toDirect = toDirection;
		stepItem = new StepItem(this.encode());
		StepFactory.instance.addLocalStep(stepItem);
	}

	public SelectDirectStep() {
	}

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void initMsg(String[] msgItems) {
		String fromDirectMsg = msgItems[1];
		String toDirectMsg = msgItems[2];
		fromDirect = Direction.values()[Integer.parseInt(fromDirectMsg)];
		toDirect = Direction.values()[Integer.parseInt(toDirectMsg)];
	}

	@Override
	public void clearStep() {
		CellHumanJohnHWatson cell = (CellHumanJohnHWatson) CellBoard.instance
				.findCell(RoleName.JOHN_H_WATSON);
		// The source direction is only restored when a target direction was chosen; either way the
		// direction is marked confirmed and the selected skill card's status is reset.
		if (toDirect != null) {
			cell.setDirect(fromDirect);
		}
		cell.setDirectionConfirmed(true);
		RoleSkillCardBar.instance.getSelectedSkillCard().resetStatus();
	}

	public Direction getFromDirect() {
		return fromDirect;
	}

	public void setFromDirect(Direction fromDirect) {
		this.fromDirect = fromDirect;
	}

	public Direction getToDirect() {
		return toDirect;
	}

	public void setToDirect(Direction toDirect) {
		this.toDirect = toDirect;
		// Re-encoding here changes the message of the history entry in place, so a later upload
		// carries the final direction.
		stepItem.setStepMsg(this.encode());
	}

	@Override
	public String encode() {
		StringBuilder builder = new StringBuilder();
		builder.append(type.ordinal()).append(StepTable.MSG_TOKEN)
				.append(fromDirect.ordinal()).append(StepTable.MSG_TOKEN)
				.append(toDirect == null ? "?" : toDirect.ordinal());
		return builder.toString();
	}

	@Override
	public void snap() {
		CellHumanJohnHWatson cell = (CellHumanJohnHWatson) CellBoard.instance
				.findCell(RoleName.JOHN_H_WATSON);
		cell.setDirect(toDirect);
		cell.setDirectionConfirmed(true);
	}

	@Override
	public void reshow() {

	}
}
