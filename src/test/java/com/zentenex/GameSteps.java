package com.zentenex;

import static com.zentenex.UserSteps.*;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.zentenex.bts.Button;
import com.zentenex.cards.RoleSkillCard;
import com.zentenex.cards.RoleSkillCard.RoleName;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.entity.GameEngine;
import com.zentenex.mrjack.GameActivity;
import com.zentenex.network.GameVo;

/** A player's moves on the game screen: taps at the pieces' drawn places, frames, waits. */
public class GameSteps {

	public static GameVo game() {
		return GameEngine.engine.getGameInitial().getGameVo();
	}

	/** Changes the game as it stands in both players' copies, on the server and on the phones. */
	public static void arrange(java.util.function.Consumer<GameVo> change) {
		// The screen's own record is changed first. Then, for each player, the server row and the
		// copy pinned under "Game" plus that player's name are changed and stored again.
		change.accept(game());
		try {
			for (String player : new String[] { game().getOperator(), game().getRival() }) {
				for (GameVo copy : new ParseQuery<GameVo>("Game").whereEqualTo("gameId", game().getGameId())
						.whereEqualTo("operator", player).find()) {
					change.accept(copy);
					copy.save();
				}
				for (GameVo copy : new ParseQuery<GameVo>("Game").fromPin("Game" + player).find()) {
					change.accept(copy);
					copy.pin("Game" + player);
				}
			}
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Deals the cards in this order to both players, as a new odd round does (RoundJudger), and shows the first four. */
	public static void deal(RoleName... roles) {
		// Needs at least eight roles. Fewer throw ArrayIndexOutOfBoundsException, and any beyond
		// eight are ignored.
		final byte[] cards = new byte[8];
		for (int i = 0; i < 8; i++) {
			cards[i] = (byte) roles[i].getValue();
		}
		arrange(vo -> vo.setRoleSkillList(cards));
		// Rebuilds the bar from the new list, showing the first four.
		RoleSkillCardBar.instance.initCards(false);
	}

	/** Taps the card in this slot of the bar (0 to 3, top to bottom). */
	public static void pick(GameActivity game, int slot) {
		// Slots are 90 units tall starting at y 115, and the tap hits the middle. For example,
		// slot 2 is tapped at y 115 + 180 + 45 = 340.
		tapGame(game, 70, 115 + slot * 90 + 45);
	}

	public static Cell cell(RoleName role) {
		return CellBoard.instance.findCell(role);
	}

	/** A neighbour of the cell of the given kind, or null. */
	public static Cell near(Cell cell, Class<? extends Cell> kind) {
		for (Cell each : CellBoard.instance.findNearByCells(cell)) {
			if (kind.isInstance(each)) {
				return each;
			}
		}
		return null;
	}

	public static boolean enabled(Button button) {
		// Reads the private flag directly; Button has no getter for it.
		return !(Boolean) field(button, Button.class, "isDisabled");
	}

	/** Taps a button's drawn place. */
	public static void press(GameActivity game, Button button) {
		android.graphics.RectF rect = (android.graphics.RectF) field(button, Button.class, "rectF");
		tapGame(game, rect.centerX(), rect.centerY());
	}

	/** Taps "走你" and lets the level move on and the upload finish. */
	public static void commit(GameActivity game) {
		press(game, com.zentenex.bts.CommitServerBt.instance);
		// Ten rounds of 5 frames (50 ms each) plus 500 ms advance the main looper by 7.5 s in all.
		for (int i = 0; i < 10; i++) {
			frames(game, 5);
			idle(500);
		}
	}

	/** The rival opens the game on his phone and, when there are moves to see, replays them with "接招". */
	public static GameActivity replayOnRivalsPhone() {
		GameVo vo = game();
		GameActivity rival = openGame(vo.getRival(), vo.getOperator());
		replay(rival);
		return rival;
	}

	/** Taps "接招" and lets the rival's moves play out. */
	public static void replay(GameActivity game) {
		press(game, com.zentenex.bts.ShowPlayerMoveBt.instance);
		// Twelve rounds of 250 ms of frames plus 1000 ms give the replay 15 s of looper time.
		for (int i = 0; i < 12; i++) {
			frames(game, 5);
			idle(1000);
		}
	}

	/**
	 * The declaring class is passed in because getDeclaredField does not search superclasses.
	 */
	public static Object field(Object object, Class<?> owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first cell of the board of the given kind. */
	public static Cell first(Class<? extends Cell> kind) {
		// Searches column by column, so "first" means the lowest column, then the lowest place in
		// it.
		for (java.util.List<Cell> column : CellBoard.instance.getAllCells()) {
			for (Cell each : column) {
				if (kind.isInstance(each)) {
					return each;
				}
			}
		}
		return null;
	}

	/** Waits for the dialog and taps its confirm (or cancel) button. */
	public static void answer(GameActivity game, boolean confirm) {
		// Gives the dialog 600 ms to appear before its button is read.
		idle(600);
		Object dialog = field(com.zentenex.dialogs.DialogForeground.instance, com.zentenex.dialogs.DialogForeground.class, "dialog");
		press(game, (Button) field(dialog, com.zentenex.dialogs.ConfirmDialog.class, confirm ? "confirmBt" : "cancelBt"));
		frames(game, 3);
	}

	/** Taps "离开" (leave) or "再来" (play again) on the game-over dialog. */
	public static void answerGameOver(GameActivity game, boolean leave) {
		Object dialog = field(com.zentenex.dialogs.GameOverDialog.instance, com.zentenex.dialogs.GameOverDialog.class, "dialog");
		press(game, (Button) field(dialog, com.zentenex.dialogs.ConfirmDialog.class, leave ? "confirmBt" : "cancelBt"));
		frames(game, 3);
	}

	/** Deals this card first, to the player whose turn it is, and picks it. */
	public static GameActivity pickFirst(RoleName role) {
		// Two fresh users; the screen returned is the one whose turn it is.
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		// The chosen role comes first, then the other seven in enum order. This relies on RoleName
		// having exactly eight values.
		RoleName[] order = new RoleName[8];
		order[0] = role;
		int i = 1;
		for (RoleName each : RoleName.values()) {
			if (each != role) {
				order[i++] = each;
			}
		}
		deal(order);
		pick(game, 0);
		return game;
	}

	/** Picks this character's card from the four shown and moves him one step to a free street. */
	public static void moveWith(GameActivity game, RoleName role) {
		// If the role is not among the four shown, nothing is picked, but the neighbour is still
		// tapped.
		for (RoleSkillCard card : RoleSkillCardBar.instance.getRoleSkillCards()) {
			if (card.getNickname() == role) {
				pick(game, card.getIndex());
			}
		}
		// Throws NullPointerException if no free street is next to the character.
		tapCell(game, near(cell(role), com.zentenex.cells.CellBlank.class));
	}

	public static String at(Cell cell) {
		return cell.getPosition().toString();
	}

	public static RoleSkillCard selected() {
		return RoleSkillCardBar.instance.getSelectedSkillCard();
	}
}
