/*
 * Turns step messages into Step objects and keeps the local history of steps made this turn. Each
 * step type is mapped by its ordinal string to a class, so a message is parsed by reading its
 * first token, instantiating that class and passing it all tokens through initMsg. Constructing a
 * step adds a StepItem to local history unless the engine is in show-play mode; upload joins that
 * history into one message, saves it to the last StepVo and clears the history. Undo helpers
 * remove entries from the end of local history.
 */
package com.zentenex.steps;

import com.parse.ParseException;
import com.zentenex.entity.GameEngine;
import com.zentenex.network.IGameInitial;
import com.zentenex.network.StepVo;
import com.zentenex.steps.Step.StepType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepFactory {

	/**
	 * Keys are the same ordinal strings that each step's encode writes as its first token, so the
	 * enum order and this map must stay in step.
	 */
	private static Map<String, Class<? extends Step>> stepClassMap = new HashMap<String, Class<? extends Step>>();
	public static StepFactory instance;

	static {
		stepClassMap.put(String.valueOf(StepType.GI.ordinal()),
				GenerateInnocentStep.class);
		stepClassMap.put(String.valueOf(StepType.MC.ordinal()),
				MoveCellStep.class);
		stepClassMap.put(String.valueOf(StepType.MP.ordinal()),
				MovePoliceCordonStep.class);
		stepClassMap.put(String.valueOf(StepType.SC.ordinal()),
				SelectCellStep.class);
		stepClassMap.put(String.valueOf(StepType.SD.ordinal()),
				SelectDirectStep.class);
		stepClassMap.put(String.valueOf(StepType.SSC.ordinal()),
				SelectSkillCardStep.class);
		stepClassMap.put(String.valueOf(StepType.SWITCH.ordinal()),
				SwitchCellStep.class);
		stepClassMap.put(String.valueOf(StepType.GN.ordinal()),
				GenerateNextRoundSkillCardsStep.class);
		stepClassMap.put(String.valueOf(StepType.BOL.ordinal()),
				BlowOutLampStep.class);
		stepClassMap.put(String.valueOf(StepType.JS.ordinal()),
				JackSeenStep.class);
		stepClassMap.put(String.valueOf(StepType.ES.ordinal()),
				ExcludeSuspectsStep.class);
		stepClassMap.put(String.valueOf(StepType.ESS.ordinal()),
				ExecuteSuccessStep.class);
		stepClassMap.put(String.valueOf(StepType.EFS.ordinal()),
				ExecuteFailStep.class);
		stepClassMap.put(String.valueOf(StepType.SAS.ordinal()),
				SlipawaySuccessStep.class);
		stepClassMap.put(String.valueOf(StepType.TFS.ordinal()),
				TimeoutFailStep.class);
		stepClassMap.put(String.valueOf(StepType.SPC.ordinal()),
				SelectPoliceCordonStep.class);
	}

	private List<StepItem> serverHistoryList;
	private List<StepItem> localHistoryList;

	public StepFactory() {
		instance = this;
		serverHistoryList = new ArrayList<StepItem>();
		localHistoryList = new ArrayList<StepItem>();
	}

	public void addLocalStep(StepItem item) {
		// In show-play mode steps are replayed, not made, so nothing is recorded.
		if (!GameEngine.engine.isShowPlayMode()) {
			localHistoryList.add(item);
		}
	}

	private String generateUploadMsg() {
		StringBuffer sb = new StringBuffer();
		for (StepItem stepItem : localHistoryList) {
			// Each entry is followed by the step token, leaving a trailing "|"; for example two
			// steps give "5&2|1&3|".
			sb.append(stepItem);
			sb.append(StepTable.STEP_TOKEN);
		}
		return sb.toString();
	}

	public List<Step> getStepFromServerStepMsgs(StepVo stepVo) {
		List<Step> result = new ArrayList<Step>();
		// The token is escaped because split takes a regular expression and "|" alone would match
		// everywhere; the trailing empty entry left by the upload format is dropped by split.
		String[] stepMsgs = stepVo.getMsg().split("\\|");
		for (String stepMsg : stepMsgs) {
			Step step = getStepFromServerStepMsg(stepMsg);
			if(step != null) {
				result.add(step);
			}
		}
		return result;
	}

	private Step getStepFromServerStepMsg(String msg) {
		String msgItems[] = msg.split(StepTable.MSG_TOKEN);
		final String stepTypeId = msgItems[0];
		Class<? extends Step> stepClass = stepClassMap.get(stepTypeId);
		try {
			// Each step class needs a public no-arg constructor for newInstance; on a reflection
			// failure the stack trace is printed and null is returned, which the caller skips.
			Step step = stepClass.newInstance();
			step.initMsg(msgItems);
			return step;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isNeedShowInnocents() {
		boolean found = false;
		for (StepItem item : localHistoryList) {
			// Matching the type id together with the token ensures the whole id is compared, not
			// just its first digit.
			if (item.getStepMsg().startsWith(
					String.valueOf(StepType.GI.ordinal()) + StepTable.MSG_TOKEN)) {
				found = true;
				break;
			}
		}
		return found;
	}

	public void upload() {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		StepVo stepVo = gameInitial.getLastStepVo();
		stepVo.setMsg(generateUploadMsg());
		stepVo.setOperator(gameInitial.getOperator());
		try {
			// If the direct save throws, the save is handed to saveEventually; the local history
			// is cleared in both cases.
			stepVo.save();
		} catch (ParseException e) {
			stepVo.saveEventually();
		}
		removeAllLocalSteps();
	}

	public void showPlay() {
	}

	public List<StepItem> getServerHistoryList() {
		return serverHistoryList;
	}

	public void setServerHistoryList(List<StepItem> logHistoryList) {
		this.serverHistoryList = logHistoryList;
	}

	public List<StepItem> getLocalHistoryList() {
		return localHistoryList;
	}

	public void setLocalHistoryList(List<StepItem> localHistoryList) {
		this.localHistoryList = localHistoryList;
	}

	public void removeLastLocalStep() {
		// Needs at least one entry; on an empty list the remove throws IndexOutOfBoundsException.
		localHistoryList.remove(localHistoryList.size() - 1);
	}

	public void removeAllLocalSteps() {
		localHistoryList.clear();
	}

	public void removeLocalStepsForOneSelectedSkillCard() {
		List<StepItem> toRemoveItems = new ArrayList<StepItem>();
		// Walks back from the newest entry and collects everything up to and including the latest
		// skill card selection; with no such entry, the whole history is collected and removed.
		for (int i = localHistoryList.size() - 1; i >= 0; i--) {
			StepItem stepItem = localHistoryList.get(i);
			toRemoveItems.add(stepItem);
			if (stepItem.getStepMsg().startsWith(
					String.valueOf(StepType.SSC.ordinal()) + StepTable.MSG_TOKEN)) {
				break;
			}
		}
		localHistoryList.removeAll(toRemoveItems);
	}
}
