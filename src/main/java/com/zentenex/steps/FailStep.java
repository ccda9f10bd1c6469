/*
 * Base for fail steps that makes clearing, reshowing and highlighting do nothing.
 */
package com.zentenex.steps;

public abstract class FailStep extends Step {

	@Override
	public void clearStep() {
		
	}

	@Override
	public void reshow() {

	}

	@Override
	public boolean highlight() {
		return false;
	}

}
