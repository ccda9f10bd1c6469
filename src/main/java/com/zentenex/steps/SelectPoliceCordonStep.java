/*
 * Records the selection of a single police cordon position as its type and PoliceCordonPos
 * ordinal. snap toggles that cordon; clearStep and reshow change nothing.
 */
package com.zentenex.steps;

import com.zentenex.cordons.PoliceCordon;
import com.zentenex.cordons.PoliceCordon.PoliceCordonPos;
import com.zentenex.cordons.PoliceCordonBoard;

public class SelectPoliceCordonStep extends Step {

	private PoliceCordonPos pos;

	public SelectPoliceCordonStep(PoliceCordonPos pos) {
		type = StepType.SPC;
		this.pos = pos;
		StepFactory.instance.addLocalStep(new StepItem(this.encode()));
	}

	public SelectPoliceCordonStep() {
	}

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void initMsg(String[] msgItems) {
		String posMsg = msgItems[1];
		// Index 1 holds the position ordinal; index 0 is the type id used to pick this class.
		pos = PoliceCordonPos.values()[Integer.parseInt(posMsg)];
	}

	@Override
	public void clearStep() {
	}

	@Override
	public String encode() {
		StringBuilder builder = new StringBuilder();
		builder.append(type.ordinal()).append(StepTable.MSG_TOKEN)
				.append(pos.ordinal());
		return builder.toString();
	}

	@Override
	public void snap() {
		PoliceCordon cordon = PoliceCordonBoard.instance
				.getPoliceCordon(pos);
		cordon.toggle();
	}

	@Override
	public void reshow() {
	}
}
