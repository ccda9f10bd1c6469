/*
 * Records one police cordon move as a replayable step whose message is the type, source and target
 * ordinals joined by the message token. snap toggles only the target cordon and clears cell
 * from/to/via marks, while reshow and clearStep toggle both cordons and clearStep also sets the
 * cordon board inactive.
 */
package com.zentenex.steps;

import com.zentenex.cells.CellBoard;
import com.zentenex.cordons.PoliceCordon;
import com.zentenex.cordons.PoliceCordon.PoliceCordonPos;
import com.zentenex.cordons.PoliceCordonBoard;

public class MovePoliceCordonStep extends Step {

	private PoliceCordonPos fromPos;
	private PoliceCordonPos toPos;

	/**
	 * Building a step this way queues its encoded message in the factory's local history; the
	 * no-arg constructor skips that and is filled in later by initMsg.
	 */
	public MovePoliceCordonStep(PoliceCordonPos fromPos, PoliceCordonPos toPos) {
		type = StepType.MP;
		this.fromPos = fromPos;
		this.toPos = toPos;
		StepFactory.instance.addLocalStep(new StepItem(this.encode()));
	}

	public MovePoliceCordonStep() {
	}

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void initMsg(String[] msgItems) {
		String fromPosMsg = msgItems[1];
		String toPosMsg = msgItems[2];

		// Index 0 holds the type id; indices 1 and 2 are PoliceCordonPos ordinals, so the enum
		// order must be the same on the sending and receiving side.
		fromPos = PoliceCordonPos.values()[Integer.parseInt(fromPosMsg)];
		toPos = PoliceCordonPos.values()[Integer.parseInt(toPosMsg)];
	}

	@Override
	public void clearStep() {
		PoliceCordon fromCordon = PoliceCordonBoard.instance
				.getPoliceCordon(fromPos);
		PoliceCordon toCordon = PoliceCordonBoard.instance
				.getPoliceCordon(toPos);
		fromCordon.toggle();
		toCordon.toggle();
		PoliceCordonBoard.instance.inactivate();
	}

	@Override
	public String encode() {
		StringBuilder builder = new StringBuilder();
		// For example, a move from the cordon with ordinal 2 to the one with ordinal 5 encodes as
		// "<MP ordinal>&2&5".
		builder.append(type.ordinal()).append(StepTable.MSG_TOKEN)
				.append(fromPos.ordinal()).append(StepTable.MSG_TOKEN)
				.append(toPos.ordinal());
		return builder.toString();
	}

	@Override
	public void snap() {
		PoliceCordon toCordon = PoliceCordonBoard.instance
				.getPoliceCordon(toPos);
		toCordon.toggle();
		CellBoard.instance.clearAllCellFromToVia();
	}

	@Override
	public void reshow() {
		PoliceCordon fromCordon = PoliceCordonBoard.instance
				.getPoliceCordon(fromPos);
		PoliceCordon toCordon = PoliceCordonBoard.instance
				.getPoliceCordon(toPos);
		fromCordon.toggle();
		toCordon.toggle();
	}
}
