/*
 * Keeps the local player's steps for the current move as a stack. Undo works newest first, and
 * each undo is mirrored in StepFactory's list of local messages. Building an instance publishes it
 * as the static instance, and other steps add themselves to that instance.
 */
package com.zentenex.steps;

import com.zentenex.cells.CellBoard;

import java.util.ArrayList;
import java.util.List;

public class LocalPlayerMoveStep extends Step {

	public static LocalPlayerMoveStep instance;

	private List<Step> steps = new ArrayList<Step>();

	public LocalPlayerMoveStep() {
		instance = this;
	}

	@Override
	public void initMsg(String[] msgItems) {

	}

	@Override
	public boolean highlight() {
		return false;
	}

	public void clearShowPlay() {
		steps.clear();
	}

	@Override
	public void clearStep() {
		for (int i = steps.size() - 1; i >= 0; i--) {
			Step currentStep = steps.get(i);
			currentStep.clearStep();
		}
		steps.clear();
		StepFactory.instance.removeAllLocalSteps();
	}

	public void clearStepForOneSelectedSkillCard() {
		List<Step> toRemoveSteps = new ArrayList<Step>();
		for (int i = steps.size() - 1; i >= 0; i--) {
			Step currentStep = steps.get(i);
			currentStep.clearStep();
			toRemoveSteps.add(currentStep);
			// Undoes steps back to and including the most recent SelectSkillCardStep; if there is
			// none, every step is undone.
			if (currentStep instanceof SelectSkillCardStep) {
				break;
			}
		}
		steps.removeAll(toRemoveSteps);
		StepFactory.instance.removeLocalStepsForOneSelectedSkillCard();
	}

	public void addStep(Step step) {
		steps.add(step);
	}

	public Step getLastStep() {
		return steps.isEmpty() ? null : steps.get(steps.size() - 1);
	}

	private Step removeLastStep() {
		Step result = null;
		if (!steps.isEmpty()) {
			result = steps.get(steps.size() - 1);
			// remove(Object) removes the first equal element, which is the last one unless the
			// same step was added twice.
			steps.remove(result);
		}
		return result;
	}

	public void rollbackLastStep() {
		Step lastStep = removeLastStep();
		// There must be at least one step: with none, lastStep is null and clearStep throws
		// NullPointerException.
		lastStep.clearStep();
		StepFactory.instance.removeLastLocalStep();
		if(!steps.isEmpty()){
			CellBoard.instance.setPreSelectedCell(null);
		}
	}

	@Override
	public void reshow() {

	}

	@Override
	public String encode() {
		return null;
	}

	@Override
	public void snap() {

	}
}
