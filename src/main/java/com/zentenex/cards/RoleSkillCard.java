/*
 * Models one role card in a four-slot side bar. It tracks whether the card is selected or used and
 * which slot it holds, reacts to taps, checks and records moves of board cells, and draws itself.
 * Taps flow through dealClick into reactToRoleSkillSelected, which highlights the matching board
 * cell. Move checks go through checkUserSelectedTwoCellsWithoutSkill and checkCellMoveStep, which
 * apply the step limit and handle a Jack escaping through an exit. State is shared through
 * singletons such as GameEngine.engine, CellBoard.instance, RoleSkillCardBar.instance and
 * LocalPlayerMoveStep.instance.
 */
package com.zentenex.cards;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.bts.ReSelectSkillBt;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellExit;
import com.zentenex.cells.CellHuman;
import com.zentenex.cordons.PoliceCordon;
import com.zentenex.dialogs.GameOverDialog;
import com.zentenex.entity.Background;
import com.zentenex.entity.ExitHeader;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.network.IGameInitial;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.MoveCellStep;
import com.zentenex.steps.SlipawaySuccessStep;
import com.zentenex.steps.Step;
import com.zentenex.steps.SwitchCellStep;
import com.zentenex.user.LocalUser;
import com.zentenex.utils.MyMediaManager;
import com.zentenex.utils.PhoneUtils;

import java.util.List;

public abstract class RoleSkillCard
{
	public static enum MoveOrder
	{
		BEFORE, AFTER, BOTH, THROUGH
	};
	
	/**
	 * Result of checkUserSelectedTwoCellsWithoutSkill: PASS when the move is accepted and
	 * recorded, FAIL when it is rejected, CONFIRM when the target needs confirming before anything
	 * is recorded.
	 */
	public static enum MoveResult
	{
		PASS, FAIL, CONFIRM
	};
	
	/**
	 * VISIBLE draws the role bitmap and HIDDEN draws a shared back bitmap; the draw switches have
	 * no branch for NONE, so such a card draws nothing.
	 */
	public static enum State
	{
		VISIBLE(0), HIDDEN(1), NONE(-1);
		private int value;
		
		private State(int val)
		{
			setValue(val);
		}
		
		public int getValue()
		{
			return value;
		}
		
		public void setValue(int value)
		{
			this.value = value;
		}
	};
	
	protected static final int NORMAL_MAX_MOVE_STEP = 3;
	protected static final int SUPER_MAX_MOVE_STEP = 4;
	
	/**
	 * Bar layout in screen units scaled by PhoneUtils; slot k spans from BASE_Y + k *
	 * BASE_BMP_HEIGHT down one bitmap height.
	 */
	protected static float BASE_X = PhoneUtils.getBaseX(11);
	protected static float BASE_Y = PhoneUtils.getBaseY(115);
	protected static final float BASE_BMP_HEIGHT = PhoneUtils.getBaseY(PhoneUtils.ROLE_BMP_ORIGIN_HEIGHT);
	protected static final float BASE_BMP_WIDTH= PhoneUtils.getBaseX(PhoneUtils.ROLE_BMP_ORIGIN_WIDTH);
	
	public static enum RoleName
	{
		/**
		 * Values start at 5, so getInstance subtracts getBaseValue(); for example getInstance(7)
		 * gives index 2, which is INSPECTEUR_LESTRADE. names is indexed by ordinal, so its order
		 * must match the constants.
		 */
		JEREMY_BERT(5), SHERLOCK_HOLMES(6), INSPECTEUR_LESTRADE(7), JOHN_SMITH(8), SERGENT_GOODLEY(9), MISS_STEALTHY(10), SIR_WILLIAM_GULL(11), JOHN_H_WATSON(12);
		public final static String [] names = {"管道侠", "福尔摩斯", "警官", "掌灯侠", "吹哨人", "魅影", "伯爵", "华生"};
		public final static String longestName = names[0];
		
		private int value;
		
		private RoleName(int val)
		{
			value = val;
		}
		
		public int getValue()
		{
			return value;
		}
		
		public String getText()
		{
			return names[ordinal()];
		}

		/**
		 * A value outside 5..12 gives an index outside the array and throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static RoleName getInstance(int val)
		{
			int idx = val - getBaseValue();
			return values()[idx];
		}
		
		public static RoleName getBaseInstance(int jackRole)
		{
			return values()[jackRole];
		}

		public static int getBaseValue()
		{
			return JEREMY_BERT.value;
		}
		
	};
	
	/**
	 * originIndex is the card's place among the eight cards, 0..7. index is its slot 0..3 in the
	 * half now shown, or -1 when the card belongs to the other half.
	 */
	protected int originIndex;
	protected int index;
	protected RoleName nickname;
	
	protected boolean isSelected = false;
	protected boolean isUsed = false;
	protected boolean isUsedSkill = false;
	protected boolean isMovedCell = false;
	protected RectF rect;
	
	protected State currentState;
	
	/**
	 * Slide animation state: the current draw position, the x distance moved per frame, and a
	 * frame counter that runs to 10 in each direction.
	 */
	private float showingBaseX;
	private float showingBaseY;
	private float showingBaseXStep = 0;
	private int showingCurrentFPS = 0;
	private int SHOWING_MAX_FPS_PRE = 10;
	private int SHOWING_MAX_FPS_POST = 10;
	
	/**
	 * isNextFour picks which half is on the bar. For example, originIndex 5 gets slot 1 when
	 * isNextFour is true and -1 when it is false. Cards already used start HIDDEN.
	 */
	public RoleSkillCard(RoleName nn, int idx, boolean isUsed, boolean isNextFour)
	{
		nickname = nn;
		originIndex = idx;
		this.isUsed = isUsed;
		if(isNextFour)
		{
			if(originIndex >= 4) setIndex(originIndex - 4);
			else setIndex(-1);
		}
		else
		{
			if(originIndex >= 4) setIndex(-1);
			else setIndex(originIndex);
		}
		currentState = isUsed ? State.HIDDEN : State.VISIBLE;
	}

	/**
	 * @return the isUsedSkill
	 */
	public boolean isUsedSkill()
	{
		return isUsedSkill;
	}

	/**
	 * @param isUsedSkill the isUsedSkill to set
	 */
	public void setUsedSkill(boolean isUsedSkill)
	{
		this.isUsedSkill = isUsedSkill;
	}

	/**
	 * @return the isMovedCell
	 */
	public boolean isMovedCell()
	{
		return isMovedCell;
	}

	/**
	 * @param isMovedCell the isMovedCell to set
	 */
	public void setMovedCell(boolean isMovedCell)
	{
		this.isMovedCell = isMovedCell;
	}

	/**
	 * Reset角色的isUsedSkill和isMovedCell, 还有剩余的步骤数量
	 */
	public void reset()
	{
		resetStatus();
		IGameInitial gameInit = GameEngine.engine.getGameInitial();
		gameInit.incrRemainStep();
	}
	
	public void resetStatus()
	{
		//don't setIsUsed
		isUsedSkill = false;
		isMovedCell = false;
	}
	
	public void setIndex(int idx)
	{
		index = idx;
		// The hit rectangle is rebuilt for each slot; for slot 2 its top is BASE_Y + 2 *
		// BASE_BMP_HEIGHT. For slot -1 it lies above the bar, and the index guards in dealClick
		// and isContain keep it from being used.
		rect = new RectF(BASE_X, BASE_Y + idx * BASE_BMP_HEIGHT, BASE_X + BASE_BMP_WIDTH, BASE_Y + idx * BASE_BMP_HEIGHT + BASE_BMP_HEIGHT);
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public void setIsSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
	
	/**
	 * Only unused cards in slots 0..3 react. A tap selects the card directly in unselected-skill
	 * mode, switches cards in two-card mode, and otherwise only shows a tip.
	 */
	public void dealClick(float x, float y)
	{
		if(index <0 || index > 3) return;
		if(rect.contains(x, y) && !isUsed)
		{
			if(GameEngine.engine.isUnSelectSkillMode())
			{
				reactToRoleSkillSelected();
			}
			else //Two CardsMode || 不允许重新选择技能牌 
			{
				if(CommitServerBt.instance.isTwoSkillCardMode())
				{
					// Tapping the card already selected in two-card mode only shows a tip. A
					// different card first resets the board and bar and leaves two-card mode, so
					// the new selection starts clean.
					if(RoleSkillCardBar.instance.getSelectedSkillCard() == this)
					{
						TipText.instance.setTipsForAWhile("选择另外一张技能牌");
					}
					else
					{
						CellBoard.instance.reset();
						RoleSkillCardBar.instance.resetStatus();
						CommitServerBt.instance.disableTwoSkillCardMode();
						reactToRoleSkillSelected();
					}
				}
				else //ReSelect allowed Mode
				{
					TipText.instance.setTipsForAWhile("重新选择技能牌");
				}
			}
		}
	}
	
	public boolean isContain(float x, float y)
	{
		if(index == -1)
		{
			return false;
		}
		return rect.contains(x, y);
	}

	/**
	 * Marks the card selected, tells the bar the chosen slot, returns the engine to normal mode,
	 * enables reselection, and then highlights the board cell whose role matches this card's
	 * nickname.
	 */
	private void reactToRoleSkillSelected()
	{
		this.setIsSelected(true);
		RoleSkillCardBar.instance.selectRole(index);
		GameEngine.engine.requestNormal();
		ReSelectSkillBt.instance.enable();
		fireRoleSkillCardSelect();
	}
	
	public void reactCommitServerBtFired()
	{
	}
	
	/**
	 * Only the selected card is consumed at the next level; it becomes used and hidden, and the
	 * other cards keep their state.
	 */
	public void dealNextLevel()
	{
		if(isSelected)
		{
			isSelected = false;
			isUsed = true;
			currentState = State.HIDDEN;
		}
	}

	public void fireRoleSkillCardSelect()
	{
		Cell destCell = CellBoard.instance.findCell(nickname);
		destCell.fireSelected();
		CellBoard.instance.setCellFired(true);
	}
	
	/**
	 * 子类实现具体的规则
	 * @param cellFrom
	 * @param cellTo
	 * @return
	 */
	public abstract boolean checkUserSelectedTwoCells(Cell cellFrom, Cell cellTo);
	
	/**
	 * Skill Move为0, 是否合法.
	 * @param cellFrom
	 * @param cellTo
	 * @return
	 */
	public MoveResult checkUserSelectedTwoCellsWithoutSkill(Cell cellFrom, Cell cellTo)
	{
		// checkCellMoveStep already draws the path for a normal move. An escape ends the game
		// inside that call and returns false, so an escape never produces PASS here.
		boolean isMoveOK = checkCellMoveStep(cellFrom, cellTo);
		if(isMoveOK)
		{
			List<Cell.Position> viaPath;
			boolean isNeedConfirm = CellBoard.isNeedConfirmExecuteJackTips(cellFrom, cellTo);
			if(isNeedConfirm)
			{
				// Here the target is cast to CellHuman. If the local player is not Jack and the
				// target is marked innocent, the move fails and the via markers are cleared.
				if(((CellHuman)cellTo).isInnocent() && !GameEngine.engine.getGameInitial().isMySelfJack())//是无辜人
				{
					TipText.instance.setTipsForAWhile("无辜人不可能是Jack");
					CellBoard.instance.clearAllCellToVia();
					return MoveResult.FAIL;
				}
				return MoveResult.CONFIRM;
			}
			// A legal move is applied with moveCell, and a MoveCellStep holding both positions and
			// the returned via path is queued on LocalPlayerMoveStep.
			Cell.Position fromPos = cellFrom.getPosition();
			Cell.Position toPos = cellTo.getPosition();
			viaPath = CellBoard.instance.moveCell(cellFrom, cellTo);
			Step moveStep = new MoveCellStep(fromPos, toPos, viaPath);
			LocalPlayerMoveStep.instance.addStep(moveStep);
		}
		return isMoveOK ? MoveResult.PASS : MoveResult.FAIL;
	}

	public void clearMoveAndUseSkillHint()
	{
		// The last queued step is cast to SwitchCellStep; any other step type throws
		// ClassCastException.
		SwitchCellStep step = (SwitchCellStep)LocalPlayerMoveStep.instance.getLastStep();
		step.clearPath();
		CellBoard.instance.reset();
	}

	/**
	 * 用户选择目的地格子是否合法
	 * 1. distance不能超过skill move数目
	 * @param cellFrom
	 * @param cellTo
	 * @return 技能是否合法.
	 */
	protected boolean checkCellMoveStep(Cell cellFrom, Cell cellTo)
	{
		if(cellFrom == null || cellTo == null)
		{
			return false;
		}
		PoliceCordon.PoliceCordonPos pos = null;
		boolean isExitMode = false;
		// A normal target tied to an exit through an obstacle counts as an escape attempt. The
		// target is replaced by the board cell nearest that exit.
		if(! (cellTo instanceof CellExit))
		{
			pos = cellTo.getExitCellRelatedWithObstacle();
			if(pos != null) //准备跳出
			{
				cellTo = CellBoard.instance.getNearestExitCell(pos);
				isExitMode = true;
			}
		}
		
		// An obstacle blocks the move only when no escape redirect took place.
		if((pos == null) && cellTo.isObstacle() && !(cellTo instanceof CellExit))
		{
			TipText.instance.setTipsForAWhile("不要往障碍物上撞噢~");
			return false;
		}
		
		// Tapping an exit directly also becomes an escape aimed at the cell nearest that exit's
		// cordon position.
		if(cellTo instanceof CellExit)
		{
			CellExit exitCell = (CellExit)cellTo;
			pos = exitCell.getPoliceCordonPos();
			cellTo = CellBoard.instance.getNearestExitCell(pos);	
			isExitMode = true;
		}

		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		// Only the player who is Jack, moving the Jack cell, may escape; otherwise a tip is shown
		// and the move is refused.
		if(isExitMode)
		{
			if(! gameInitial.isMySelfJack())
			{
				TipText.instance.setTipsForAWhile("警察不能帮Jack逃跑噢~");
				return false;
			}
			CellHuman cellHuman = (CellHuman)cellFrom;
			if(! cellHuman.isJack())
			{
				TipText.instance.setTipsForAWhile("只有Jack才能逃跑噢~");
				return false;
			}
		}
		
		
		int len = CellBoard.instance.computeShortestPathLen(cellFrom, cellTo);
		int maxStep = getMaxMoveSteps();
		if(isExitMode) //警察不能往出口走
		{
			// The added step covers the final move from the nearest cell into the exit. For
			// example, a path of 3 becomes 4, which exceeds the normal limit of 3; the tip is set
			// and control falls through to the final return false.
			len += 1; //因为cellTo已经是离CellExit的最短cell
			if(len > maxStep)
			{
				String s = "别想跑,你移动了"+len+"步, 最多只能移动"+maxStep+"步";
				TipText.instance.setTips(s);
			}
			else
			{
				// A Jack who is seen cannot leave. Otherwise an ExitHeader is added, the cell is
				// hidden and the win is announced, and false is returned so no ordinary move is
				// recorded.
				boolean isJackSeen = gameInitial.isJackSeen();
				if(isJackSeen)
				{
					TipText.instance.setTipsForAWhile("Jack被照亮,不能逃走");
					return false;
				}
				CellHuman cellHuman = (CellHuman)cellFrom;
				ExitHeader exitHeader = new ExitHeader(pos, cellHuman);
				GameEngine.engine.add(exitHeader);
				cellFrom.hide();
				TipText.instance.setTipsForAWhile("正在告诉"+LocalUser.instance.getFriendId()+"jack跑掉了...");
				notifyRivalJackRunaway(pos);
				return false;
			}
		}
		else
		{
			// For a normal move, a path of 4 against a limit of 3 is rejected with a tip; within
			// the limit the path is drawn and the move is accepted.
			if(len > maxStep)
			{
				String s = "移动了"+len+"步,最多只能移动"+maxStep+"步噢~";
				TipText.instance.setTips(s);
				return false;
			}
			else
			{
				CellBoard.instance.drawPath(cellFrom, cellTo);
				return true;
			}
		}
		return false;
	}

	/**
	 * Queues a SlipawaySuccessStep, runs the game-over judgement, plays the success sound, asks
	 * the engine to end the game with Jack's name in the text, and hides the escaping Jack.
	 */
	private void notifyRivalJackRunaway(PoliceCordon.PoliceCordonPos pos)
	{
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		String jackName = gameInitial.getJackName();
		Step step = new SlipawaySuccessStep(pos);
		LocalPlayerMoveStep.instance.addStep(step);
		GameOverDialog.instance.judge();
		MyMediaManager.getInstance().playSuccess();
		GameEngine.engine.requestGameOver(String.format("游戏胜利 jack-%s逃跑了", jackName));
		GameEngine.engine.hideRunawayJack();
	}

	/**
	 * Subclasses override these defaults: a limit of 3 steps, order BOTH, and a skill that must be
	 * used.
	 */
	protected int getMaxMoveSteps()
	{
		return NORMAL_MAX_MOVE_STEP;
	}
	
	protected MoveOrder getMoveOrder()
	{
		return MoveOrder.BOTH;
	}
	
	public static enum UseSkillNecessity
	{
		MANDATORY, OPTIONAL
	};
	protected UseSkillNecessity getUseSkillNecessity()
	{
		return UseSkillNecessity.MANDATORY;
	};

	/**
	 * Picks a drawing routine from the bar's animation status; STOP, or any unlisted status, draws
	 * the card fixed in its slot.
	 */
	public void onDraw(Canvas canvas, Paint paint)
	{
		RoleSkillCardBar.AnimateStatus status = RoleSkillCardBar.instance.getShowingNextFour();
		switch(status)
		{
			case RIGHT_TO_LEFT:
			{
				drawShowingNextFourRightToLeft(canvas, paint);
			}
			break;
			case HOLD:
			{
				drawShowingNextFourHold(canvas, paint);
			}
			break;
			case LEFT_TO_RIGHT:
			{
				drawShowingNextFourLeftToRight(canvas, paint);
			}
			break;
			case STOP:
			default:
			{
				drawNormal(canvas, paint);
			}
		}
	}
	
	/**
	 * On frame 0 the start is set: cards 0..3 at the bar column, cards 4..7 one width to the
	 * right. Each frame moves the card left by width / 10. For example, card 5 starts at BASE_X +
	 * W and reaches BASE_X after 10 moves, after which the bar switches to hold.
	 */
	private void drawShowingNextFourRightToLeft(Canvas canvas, Paint paint)
	{
		if(showingCurrentFPS == 0)
		{
			if(originIndex <= 3)
			{
				showingBaseX = BASE_X;
				showingBaseY = BASE_Y + BASE_BMP_HEIGHT * originIndex;
			}
			else//[4, 7]
			{
				showingBaseX = BASE_X + RoleSkillCard.BASE_BMP_WIDTH;
				showingBaseY = BASE_Y + BASE_BMP_HEIGHT * (originIndex - 4);
			}
			showingBaseXStep = RoleSkillCard.BASE_BMP_WIDTH / SHOWING_MAX_FPS_PRE;
		}
		drawShowingNextFourHold(canvas, paint);
		if(showingCurrentFPS == SHOWING_MAX_FPS_PRE)
		{
			RoleSkillCardBar.instance.holdShowingNextFour();
		}
		else
		{
			showingBaseX -= showingBaseXStep;
			showingCurrentFPS++;
			Background.instance.drawCenter(canvas, paint);
		}
	}
	
	/**
	 * Must run before a new slide starts, because each slide's start position is set only when the
	 * counter is 0.
	 */
	public void resetShowingNextFourAnimateFPS()
	{
		showingCurrentFPS = 0;
	}
	
	/**
	 * The reverse slide: cards 0..3 start one width left of the bar and cards 4..7 start at the
	 * bar. Each frame moves them right by width / 10, and after 10 moves the bar stops the
	 * animation.
	 */
	private void drawShowingNextFourLeftToRight(Canvas canvas, Paint paint)
	{
		if(showingCurrentFPS == 0)
		{
			if(originIndex <= 3)
			{
				showingBaseX = BASE_X - RoleSkillCard.BASE_BMP_WIDTH;
				showingBaseY = BASE_Y + BASE_BMP_HEIGHT * originIndex;
			}
			else//[4, 7]
			{
				showingBaseX = BASE_X;
				showingBaseY = BASE_Y + BASE_BMP_HEIGHT * (originIndex - 4);
			}
			showingBaseXStep = RoleSkillCard.BASE_BMP_WIDTH / SHOWING_MAX_FPS_POST;
		}
		drawShowingNextFourHold(canvas, paint);
		if(showingCurrentFPS == SHOWING_MAX_FPS_POST)
		{
			RoleSkillCardBar.instance.stopShowingNextFour();
		}
		else
		{
			showingBaseX += showingBaseXStep;
			showingCurrentFPS++;
			Background.instance.drawCenter(canvas, paint);
		}
	}
	
	/**
	 * A selected card is drawn at alpha 80, then the old alpha is restored so the shared Paint is
	 * unchanged for later draws. Hidden cards all use bitmap 8.
	 */
	private void drawShowingNextFourHold(Canvas canvas, Paint paint)
	{
		switch(currentState)
		{
			case VISIBLE:
			{
				if(! isSelected)
				{
					canvas.drawBitmap(PhoneUtils.roleBmps[nickname.ordinal()],
							showingBaseX, showingBaseY,
									paint);
				}
				else
				{
					int alpha = paint.getAlpha();
					paint.setAlpha(80);
					canvas.drawBitmap(PhoneUtils.roleBmps[nickname.ordinal()],
							showingBaseX, showingBaseY,
							paint);
					paint.setAlpha(alpha);
				}
			}
			break;
			case HIDDEN:
			{
				canvas.drawBitmap(PhoneUtils.roleBmps[8],
						showingBaseX, showingBaseY, paint);
			}
			break;
		}
	}

	/**
	 * Cards not in slots 0..3 are not drawn.
	 */
	private void drawNormal(Canvas canvas, Paint paint)
	{
		if(index < 0 || index > 3) 
		{
			return;
		}
		
		switch(currentState)
		{
			case VISIBLE:
			{
				if(! isSelected)
				{
					canvas.drawBitmap(PhoneUtils.roleBmps[nickname.ordinal()],
							BASE_X, 
								BASE_Y + BASE_BMP_HEIGHT*index,
									paint);
				}
				else
				{
					int alpha = paint.getAlpha();
					paint.setAlpha(80);
					canvas.drawBitmap(PhoneUtils.roleBmps[nickname.ordinal()],
							BASE_X, 
								BASE_Y + BASE_BMP_HEIGHT*index,
									paint);
					paint.setAlpha(alpha);
				}
			}
			break;
			case HIDDEN:
			{
				canvas.drawBitmap(PhoneUtils.roleBmps[8], BASE_X, BASE_Y + BASE_BMP_HEIGHT*index, paint);
			}
			break;
		}
	}

	public boolean isUsed()
	{
		return isUsed;
	}

	public void setUsed(boolean isUsed)
	{
		this.isUsed = isUsed;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public State getCurrentState()
	{
		return currentState;
	}

	public void setCurrentState(State currentState)
	{
		this.currentState = currentState;
	}

	public RoleName getNickname()
	{
		return nickname;
	}

	/**
	 * Cards 4..7 move into slots 0..3, and cards 0..3 leave the bar with index -1.
	 */
	public void changeToNextFour()
	{
		if(originIndex >= 4)
		{
			setIndex(originIndex - 4);
		}
		else
		{
			setIndex(-1);
		}
	}
	
}
