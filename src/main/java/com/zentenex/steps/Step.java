package com.zentenex.steps;

/**
 * A step is one logged game action: it encodes to a message, decodes from one, and can be applied,
 * undone or redrawn.
 */
public abstract class Step {

	protected StepType type;

	public abstract boolean highlight();

	public abstract void initMsg(String[] msgItems);

	public abstract void clearStep();

	public abstract void snap();

	public abstract String encode();

	public abstract void reshow();

	/**
	 * Ordinals are the type ids in messages and the factory keys, so new types must be added at
	 * the end.
	 */
	public static enum StepType {
		GI, // Generate innocents
		MC, // Move cell
		MP, // Move police cordon
		SC, // Select cell
		SD, // Select direction
		SSC, // Select skill card
		SWITCH, // Switch two cells
		GN, // Generate next round skill cards
		BOL, // Blow out lamp
		JS, // Jack seen
		ES, // Exclude suspects
		ESS, // Execute success
		EFS, // Execute fail
		SAS, // Slip away success
		TFS, // Time out fail
		SPC
		// Select police cordon
	}
}
