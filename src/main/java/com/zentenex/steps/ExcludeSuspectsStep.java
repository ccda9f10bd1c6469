/*
 * Marks a set of humans as innocent. encode writes their roles into one message. On replay,
 * initMsg turns each role back into its cell on the board, and snap then marks each of those cells
 * innocent.
 */
package com.zentenex.steps;

import com.zentenex.cards.RoleSkillCard;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellHuman;

import java.util.ArrayList;
import java.util.List;

public class ExcludeSuspectsStep extends Step {

	private List<CellHuman> cellHumans;
	
	public ExcludeSuspectsStep(List<CellHuman> cellHumans){
		this.cellHumans = cellHumans;
		type = StepType.ES;
		StepFactory.instance.addLocalStep(new StepItem(encode()));
	}
	
	public ExcludeSuspectsStep() {
	}

	@Override
	public void clearStep() {
		
	}

	@Override
	public void reshow() {
		
	}

	@Override
	public String encode() {
		StringBuffer sb = new StringBuffer();
		sb.append(type.ordinal()).append(StepTable.MSG_TOKEN);
		for(CellHuman cellHuman : cellHumans){
			// Each role is written as its value minus 5, and initMsg uses that stored number
			// directly as an index into RoleName.values().
			sb.append(cellHuman.getRole().getValue() - 5 + StepTable.MSG_TOKEN);
		}
		String msg = sb.toString();
		// Drops the trailing token; with an empty list it drops the token that follows the type
		// instead.
		return msg.substring(0, msg.length() - 1);
	}

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void snap() {
		for(CellHuman human : cellHumans){
			human.setInnocent(true);
		}
	}

	@Override
	public void initMsg(String[] msgItems) {
		cellHumans = new ArrayList<CellHuman>();
		for(int i = 1 ; i < msgItems.length; i++){
			cellHumans.add((CellHuman) CellBoard.instance.findCell(RoleSkillCard.RoleName.values()[Integer.parseInt(msgItems[i])]));
		}
	}

}
