package com.zentenex.steps;

/**
 * Base for end-of-game steps: no highlight, and clearing or reshowing does nothing.
 */
public abstract class SuccessStep extends Step {

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void clearStep() {
	}

	@Override
	public void reshow() {
	}
}
