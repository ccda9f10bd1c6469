/*
 * Connects the app to the Parse backend and acts as its game loader and creator. It signs users
 * up, in and back in, checks that a rival exists and that play is paid or free, and loads or
 * creates the Game record and its Step rows. A game is read first from a local pin named after the
 * user, with a network query as the fallback. A new game is written twice, once per player with
 * operator and rival swapped. User-facing calls return an empty string on success and a message to
 * show otherwise, and startGame sets a one-shot flag that the next loadLastGame consumes.
 */
package com.zentenex.network;

import android.content.Context;

import com.galvitec.rank.RankVo;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseCrashReporting;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;
import com.parse.SignUpCallback;
import com.zentenex.mrjack.GameActivity;
import com.zentenex.mrjack.LoginActivity;
import com.zentenex.mrjack.R;
import com.zentenex.pay.Device;
import com.zentenex.pay.PayManager;
import com.zentenex.pay.PayVo;
import com.zentenex.settings.SettingsVo;
import com.zentenex.user.IUser;
import com.zentenex.user.LocalUser;
import com.zentenex.utils.LocalFileManager;
import com.zentenex.utils.ParseUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ParseLoader implements IGameLoader, IGameCreator {



	/**
	 * Per-device limit on created games; isGameFreeTry reports false once the stored count reaches
	 * this value.
	 */
	private static final int MAX_FREE_CREATE_GAMES = 3;
	/**
	 * Set by startGame after a successful re-login on an invalid session, and cleared the first
	 * time isLoginInOtherDevices() reads it.
	 */
	private boolean isLoginInOtherDevices = false;
	/**
	 * Only its public-read setting is used; login copies it into each user's own ACL.
	 */
	private ParseACL defaultACL;
	/**
	 * Candidate jack roles 0 to 7, picked from uniformly by createJackRole.
	 */
	private static final int[] roleIds = { 0, 1, 2, 3, 4, 5, 6, 7 };
	private IUser user = new LocalUser();
	/**
	 * Prefixed to startGame's result whenever a re-login was attempted, so the caller can spot it
	 * even when the rest of the string is empty.
	 */
	public static final String RE_LOGIN_WARNING = "异地登录:";
	/**
	 * Set to the most recently constructed loader.
	 */
	public static ParseLoader instance;

	/**
	 * Shared formatter for the timestamp part of game ids, at one-second resolution.
	 */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd_HH:mm:ss");

	public ParseLoader(Context context) {
		// Subclasses and the local datastore are set up before Parse.initialize, the order the
		// Parse SDK requires for them to take effect.
		ParseObject.registerSubclass(GameVo.class);
		ParseObject.registerSubclass(StepVo.class);
		ParseObject.registerSubclass(RankVo.class);
		ParseObject.registerSubclass(SettingsVo.class);
		ParseObject.registerSubclass(PayVo.class);
		Parse.enableLocalDatastore(context);
		ParseCrashReporting.enable(context);
		Parse.initialize(context,
				"YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");
		defaultACL = new ParseACL();

		defaultACL.setPublicReadAccess(true);
		instance = this;
	}

	/**
	 * Requests the reset synchronously, so the calling thread blocks on the network; returns "" on
	 * success or a message chosen by error code.
	 */
	public String revokePwd(String email){
		String rtnMsg;
		try {
			ParseUser.requestPasswordReset(email);
			rtnMsg = "";
		} catch (ParseException e) {
			if (e.getCode() == ParseException.EMAIL_NOT_FOUND) {

				rtnMsg = "邮箱不存在,请确认";
			} else if (e.getCode() == ParseException.INVALID_EMAIL_ADDRESS) {

				rtnMsg = "邮箱格式不正确";
			} else {

				rtnMsg = networkNotWorkFeedback();
			}
		}
		return rtnMsg;
	}

	public String login(String usernameStr, String pwdStr) {
		String rtnMsg;
		try {
			// Throws on bad credentials or network failure, so none of the session and local-file
			// updates below run unless login succeeded.
			ParseUser.logIn(usernameStr, pwdStr);

			ParseUser currentUser = ParseUser.getCurrentUser();
			// Gives the user object an ACL owned by that user, with public read taken from
			// defaultACL.
			ParseACL userACL = new ParseACL(currentUser);
			userACL.setPublicReadAccess(defaultACL.getPublicReadAccess());
			currentUser.setACL(userACL);
			// The stored session token is what startGame later passes to ParseUser.become.
			user.setSuperSessionId(ParseUser.getCurrentUser().getSessionToken());
			LocalFileManager.instance.setFirstLogin(false);
			// The saved password lets startGame log in again without asking when the server
			// rejects the stored session.
			LocalFileManager.instance.savePwd(pwdStr);
			rtnMsg = "";
		} catch (ParseException e) {
			rtnMsg = getLoginMsg(e);
		}
		return rtnMsg;
	}

	public String getLoginMsg(ParseException e) {
		String rtnMsg;
		switch (e.getCode()) {
		// Code 1 is handled the same as a failed connection.
		case 1:
		case ParseException.CONNECTION_FAILED:
			rtnMsg = networkNotWorkFeedback();
			break;
		case ParseException.OBJECT_NOT_FOUND:
			rtnMsg = "用户名或密码不正确";
			break;
		default:
			rtnMsg = "登录失败";
			break;
		}
		return rtnMsg;
	}

	/**
	 * Returns "" when the user may start, or a message otherwise. With a stored session it first
	 * restores it through become. On an invalid token it logs in again with the saved password,
	 * returning the warning prefix plus the login message if that fails. If the re-login works,
	 * the result is the prefix followed by the outcome of checkStartGameValid, for example the
	 * bare prefix when the rival exists and no payment is needed. Any other become failure returns
	 * the network message at once.
	 */
	public String startGame(String username, String friendName) {
		String warningResult = "";
		String sessionId = user.getSuperSessionId();
		// An empty stored session id skips the session check entirely.
		if (!"".equals(sessionId)) {
			try {
				ParseUser.become(sessionId);
			} catch (ParseException e) {
				if (e.getCode() != ParseException.INVALID_SESSION_TOKEN) {
					return networkNotWorkFeedback();
				}
				String pwd = LocalFileManager.instance.getPwd();
				String loginMsg = login(username, pwd);
				if (!"".equals(loginMsg)) {
					return RE_LOGIN_WARNING + loginMsg;
				}
				// Records the re-login so the next loadLastGame reads the game from the network
				// instead of the local pin.
				isLoginInOtherDevices = true;
				warningResult = RE_LOGIN_WARNING;
			}
		}

		return warningResult + checkStartGameValid(username, friendName);
	}

	public void register(final String username, final String pwd,
			final String email) {
		// This local variable shadows the user field; the sign-up works on a fresh ParseUser.
		ParseUser user = new ParseUser();

		user.setUsername(username);
		user.setPassword(pwd);
		user.setEmail(email);

		// Sign-up runs in the background and reports only through LoginActivity.instance, so this
		// method returns before the outcome is known.
		user.signUpInBackground(new SignUpCallback() {
			public void done(ParseException e) {
				if (e == null) {

					LoginActivity.instance.registerSuccess();
				} else {
					LoginActivity.instance.registerFail(getRegisterErrorMsg(e
							.getCode()));
				}
			}
		});
	}

	private String getRegisterErrorMsg(int errorId) {
		String msg;
		switch (errorId) {

		case 1:
		case ParseException.CONNECTION_FAILED:
			msg = networkNotWorkFeedback();
			break;
		case ParseException.INVALID_EMAIL_ADDRESS:
			msg = "邮箱格式不正确";
			break;
		case ParseException.USERNAME_TAKEN:
			msg = "用户名已被注册过";
			break;
		case ParseException.EMAIL_TAKEN:
			msg = "邮箱已被注册过";
			break;
		default:
			msg = "注册失败请重试";
			break;
		}
		return msg;
	}

	/**
	 * True when at least one user has exactly this username; query errors propagate to the caller.
	 */
	private boolean checkRivalValid(String friendName) throws ParseException {
		ParseQuery<ParseUser> query = ParseUser.getQuery();
		query.whereEqualTo("username", friendName);
		List<ParseUser> result = query.find();
		return !result.isEmpty();
	}

	/**
	 * The checks run in order: the rival must exist, then payment must not be required. Any
	 * exception from either, not just ParseException, becomes the network message. Only when both
	 * pass does it refresh the local user with both names and return "".
	 */
	private String checkStartGameValid(String username, String friendname) {
		try {
			boolean isFriendValid = checkRivalValid(friendname);
			if (!isFriendValid) {
				return friendname + "不存在,请告知TA注册";
			}
			boolean isNeedPayed = PayManager.checkIsNeedPay(
					LoginActivity.instance, new Runnable() {
						@Override
						public void run() {

							LoginActivity.instance.startGameVip();
						}
					});
			if (isNeedPayed) {
				return "请永久收藏游戏MrJack";
			}

		} catch (Exception e1) {
			return networkNotWorkFeedback();
		}
		LocalUser.instance.refreshUser(username, friendname);

		return "";
	}

	private String networkNotWorkFeedback() {
		return "当前网络不可用";
	}

	/**
	 * Returns null when no open game matches or the query fails. A failure also records an error
	 * message and quits the game screen through gameException.
	 */
	private GameVo loadNetworkGameVo() {
		GameVo gameVo = null;
		try {
			gameVo = loadGameVo(buildNetworkGameQuery());

		} catch (ParseException e) {
			gameException();
		}
		if (gameVo != null) {
			// The pin name matches the one buildLocalGameQuery reads from, so the next local load
			// can find this game.
			ParseUtils.saveInLocal(gameVo, "Game" + user.getUserId());
		}
		return gameVo;
	}

	public void gameException() {
		LocalFileManager.instance.saveGameError("网络不佳,请重试");
		GameActivity.instance.doQuit();
	}

	private GameVo loadLocalGameVo() {
		GameVo gameVo = null;
		try {
			// Local query errors are ignored on purpose, and a miss or failure falls back to the
			// network query.
			gameVo = loadGameVo(buildLocalGameQuery());

		} catch (ParseException e) {
		}
		if (gameVo == null) {
			gameVo = loadNetworkGameVo();
		}
		return gameVo;
	}

	/**
	 * Reads from the network when another session was found, otherwise from the local pin with a
	 * network fallback. A found game only has its remaining steps initialised. With no open game,
	 * it creates one, uploads a copy with operator and rival swapped for the friend, uploads its
	 * own copy locally and to the network, and counts the creation against the device's free
	 * games.
	 */
	public GameVo loadLastGame() {
		boolean isLoginInOtherDevice = isLoginInOtherDevices();
		GameVo gameVo;
		if (isLoginInOtherDevice) {
			gameVo = loadNetworkGameVo();
		} else {
			gameVo = loadLocalGameVo();
		}
		if (gameVo != null) {

			gameVo.initSelfRemainSteps();
		} else {

			gameVo = createNewGame();
			try {
				// The clone keeps the same game id, so both players' records refer to one game
				// while each has itself as operator.
				GameVo rivalGameVo = (GameVo) gameVo.clone();
				rivalGameVo.setOperator(user.getFriendId());
				rivalGameVo.setRival(user.getUserId());
				rivalGameVo.uploadNetwork();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			gameVo.uploadLocalNetwork();
			gameVo.initSelfRemainSteps();
			increasefreeTryGame();
		}
		return gameVo;
	}

	/**
	 * The count is stored as a string, for example "2" becomes "3". If the settings query fails,
	 * the count is left unchanged.
	 */
	private void increasefreeTryGame() {
		try {
			SettingsVo settingsVo = getFreeTryGameSettingsVo();
			settingsVo
					.setValue(String.valueOf(Integer.parseInt(settingsVo
							.getValue().toString()) + 1));
			settingsVo.saveEventually();
		} catch (ParseException e1) {

		}
	}

	/**
	 * Compares the device's created-game count with the limit: "2" is still free, while "3" or
	 * more is not. A failed query counts as free.
	 */
	public boolean isGameFreeTry() {
		boolean isFree = true;
		try {
			SettingsVo settingsVo = getFreeTryGameSettingsVo();
			if (Integer.parseInt(settingsVo.getValue().toString()) >= MAX_FREE_CREATE_GAMES) {
				isFree = false;
			}
		} catch (ParseException e) {

		}
		return isFree;
	}

	/**
	 * A pending flag from startGame is consumed here and wins without any query. Otherwise it
	 * lists the current user's sessions: exactly one means no other device. With more, it compares
	 * only the first entry's token with the stored one, deletes whichever of the first two is not
	 * local, and reports another device. A query or delete failure triggers gameException and
	 * reports false.
	 */
	private boolean isLoginInOtherDevices() {
		boolean isLoginInOtherDevices;

		if (this.isLoginInOtherDevices) {
			this.isLoginInOtherDevices = false;
			isLoginInOtherDevices = true;
		} else {
			ParseQuery<ParseSession> query = ParseSession.getQuery();
			query.whereEqualTo("user", ParseUser.getCurrentUser());

			try {
				List<ParseSession> list = query.find();

				if (list.size() == 1) {
					isLoginInOtherDevices = false;
				} else {
					String localToken = user.getSuperSessionId();
					if (localToken.equals(list.get(0).getSessionToken())) {
						list.get(1).delete();
					} else {
						list.get(0).delete();
					}
					isLoginInOtherDevices = true;
				}
			} catch (ParseException e) {

				gameException();
				isLoginInOtherDevices = false;
			}
		}
		return isLoginInOtherDevices;
	}

	/**
	 * Finds the step row this game holds for the friend as operator; null when there is none or
	 * the query fails.
	 */
	public StepVo loadFriendStep(GameVo gameVo) {

		StepVo stepVo = loadStepVo(buildNetworkStepQuery(gameVo.getGameId(),
				user.getFriendId()));
		return stepVo;
	}

	/**
	 * Takes any one step row of the game, without ordering or operator filter. If none exists it
	 * returns a fresh empty step for the game's operator, which is not saved.
	 */
	public StepVo loadLastStep(GameVo gameVo) {

		StepVo stepVo = loadStepVo(buildNetworkStepQuery(gameVo));
		if (stepVo == null) {
			stepVo = createNewStep(gameVo);
		}
		return stepVo;
	}

	/**
	 * Only the first result is used and init() is called on it before returning. Query exceptions
	 * propagate so each caller picks its own failure handling.
	 */
	private GameVo loadGameVo(ParseQuery<GameVo> query) throws ParseException {
		List<GameVo> lastRecord = query.find();
		GameVo vo;
		if (!lastRecord.isEmpty()) {
			vo = lastRecord.get(0);
			vo.init();

		} else {
			vo = null;
		}
		return vo;
	}

	/**
	 * Unlike loadGameVo, query failures are swallowed here, so null means either no row or an
	 * error.
	 */
	private StepVo loadStepVo(ParseQuery<StepVo> query) {
		try {
			List<StepVo> lastRecord = query.find();
			if (!lastRecord.isEmpty()) {
				StepVo vo = lastRecord.get(0);
				vo.init();

				return vo;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	private ParseQuery<StepVo> buildNetworkStepQuery(GameVo gameVo) {
		return buildNetworkStepQuery(gameVo.getGameId());
	}

	private ParseQuery<StepVo> buildNetworkStepQuery(String gameId,
			String operator) {
		ParseQuery<StepVo> query = new ParseQuery<StepVo>("Step");
		query.whereEqualTo("gameId", gameId);
		query.whereEqualTo("operator", operator);
		query.setLimit(1);
		return query;
	}

	private ParseQuery<StepVo> buildNetworkStepQuery(String gameId) {
		ParseQuery<StepVo> query = new ParseQuery<StepVo>("Step");
		query.whereEqualTo("gameId", gameId);

		query.setLimit(1);
		return query;
	}

	/**
	 * Same filters as the network query, but fromPin limits the search to objects pinned under
	 * "Game" plus the user id, with no ordering.
	 */
	private ParseQuery<GameVo> buildLocalGameQuery() {
		ParseQuery<GameVo> query = new ParseQuery<GameVo>("Game");
		query.whereEqualTo("operator", user.getUserId());
		query.whereEqualTo("rival", user.getFriendId());
		query.whereEqualTo("isOver", false);
		query.setLimit(1);
		return query.fromPin("Game" + user.getUserId());
	}

	/**
	 * Matches only unfinished games where this user is operator against this friend, taking the
	 * earliest by creation time.
	 */
	private ParseQuery<GameVo> buildNetworkGameQuery() {
		ParseQuery<GameVo> query = new ParseQuery<GameVo>("Game");
		query.whereEqualTo("operator", user.getUserId());
		query.whereEqualTo("rival", user.getFriendId());
		query.whereEqualTo("isOver", false);

		query.orderByAscending("_created_at");
		query.setLimit(1);
		return query;
	}

	public int createJackRole() {
		Random random = new Random();
		return roleIds[random.nextInt(roleIds.length)];
	}

	/**
	 * Builds friendId + "_" + userId + "_" + a timestamp in the yyyy-MM-dd_HH:mm:ss pattern.
	 */
	private String createGameID() {

		StringBuilder buffer = new StringBuilder();
		buffer.append(user.getFriendId());
		buffer.append("_");
		buffer.append(user.getUserId());
		buffer.append("_");
		buffer.append(simpleDateFormat.format(new Date()));
		return buffer.toString();
	}

	/**
	 * A Byte[] is used because Arrays.asList on a primitive byte[] would give a one-element list.
	 * The list writes through to the array, so shuffling reorders the eight values 5 to 12, which
	 * are then copied into a primitive array.
	 */
	public static byte[] createRoleSkillCards() {
		Byte[] roleCards = { (byte) 5, (byte) 6, (byte) 7, (byte) 8, (byte) 9,
				(byte) 10, (byte) 11, (byte) 12 };
		List<Byte> roleCardsList = Arrays.asList(roleCards);
		Collections.shuffle(roleCardsList);
		byte[] results = new byte[roleCards.length];

		for (int i = 0; i < roleCardsList.size(); i++) {
			results[i] = roleCardsList.get(i);
		}

		return results;
	}

	/**
	 * Eight zeroed slots, one for each card from createRoleSkillCards.
	 */
	public static byte[] createRoleSkillCardsUsedList() {
		return new byte[8];
	}

	/**
	 * Builds an unsaved game at round 1, step 0, with shuffled skill cards, a random jack role,
	 * empty innocent lists and a fixed starting board; loadLastGame uploads it.
	 */
	public GameVo createNewGame() {
		GameVo gameVo = new GameVo();

		gameVo.setGameId(createGameID());

		gameVo.setRound(1);

		gameVo.setStep(0);

		gameVo.setJackSeen(true);

		gameVo.setJackTurn(false);
		gameVo.setOver(false);

		gameVo.setRoleSkillList(ParseLoader.createRoleSkillCards());

		gameVo.setRoleSkillUsedList(ParseLoader.createRoleSkillCardsUsedList());

		gameVo.setJackRole(createJackRole());

		gameVo.setInnocentsForJack(new byte[0]);
		gameVo.setInnocentsForPolice(new byte[0]);
		// The sixteen lengths add up to 5 + 13×4 + 3 + 3 = 63, the size of the status array below.
		gameVo.setMovableCellPosStatusLens(new byte[] { 5, 4, 4, 4, 4, 4, 4, 4,
				4, 4, 4, 4, 4, 4, 3, 3 });
		// Indexes that are not assigned below stay 0.
		byte[] movableCellPosStatus = new byte[63];

		movableCellPosStatus[0] = 12;
		movableCellPosStatus[1] = 1;
		movableCellPosStatus[2] = 3;
		movableCellPosStatus[5] = 7;
		movableCellPosStatus[6] = 5;
		movableCellPosStatus[7] = 3;
		movableCellPosStatus[9] = 11;
		movableCellPosStatus[10] = 5;
		movableCellPosStatus[11] = 7;
		movableCellPosStatus[13] = 6;
		movableCellPosStatus[14] = 7;
		movableCellPosStatus[15] = 3;
		movableCellPosStatus[17] = 8;
		movableCellPosStatus[18] = 7;
		movableCellPosStatus[19] = 6;
		movableCellPosStatus[21] = 10;
		movableCellPosStatus[22] = 9;
		movableCellPosStatus[23] = 1;
		movableCellPosStatus[25] = 5;
		movableCellPosStatus[26] = 9;
		movableCellPosStatus[27] = 5;
		movableCellPosStatus[29] = 9;
		movableCellPosStatus[30] = 13;
		movableCellPosStatus[31] = 4;
		movableCellPosStatus[33] = 3;
		movableCellPosStatus[34] = 2;
		movableCellPosStatus[35] = 2;
		movableCellPosStatus[36] = 1;
		movableCellPosStatus[37] = 3;
		movableCellPosStatus[38] = 3;
		movableCellPosStatus[39] = 6;
		movableCellPosStatus[40] = 3;
		movableCellPosStatus[41] = 3;
		movableCellPosStatus[42] = 6;
		movableCellPosStatus[43] = 3;
		movableCellPosStatus[44] = 5;
		movableCellPosStatus[45] = 3;
		movableCellPosStatus[46] = 8;
		movableCellPosStatus[47] = 6;
		movableCellPosStatus[48] = 6;
		movableCellPosStatus[49] = 3;
		movableCellPosStatus[50] = 11;
		movableCellPosStatus[51] = 1;
		movableCellPosStatus[52] = 4;
		movableCellPosStatus[53] = 3;
		movableCellPosStatus[54] = 12;
		movableCellPosStatus[55] = 6;
		movableCellPosStatus[56] = 2;
		movableCellPosStatus[57] = 2;
		movableCellPosStatus[58] = 3;
		movableCellPosStatus[59] = 1;
		movableCellPosStatus[60] = 2;
		movableCellPosStatus[61] = 12;
		movableCellPosStatus[62] = 7;
		gameVo.setMovableCellPosStatus(movableCellPosStatus);
		byte[] cordonsPos = new byte[4];
		cordonsPos[1] = 1;
		cordonsPos[2] = 1;
		gameVo.setCordonsPos(cordonsPos);

		// Runs before the jack and police ids are read from user below.
		LocalUser.instance.refreshJackUser();

		gameVo.setJackUserId(user.getJackUserId());
		gameVo.setPoliceUserId(user.getPoliceUserId());
		gameVo.setOperator(user.getUserId());
		gameVo.setRival(user.getFriendId());
		gameVo.setOperatorWinTimes(0);
		gameVo.setRivalWinTimes(0);
		return gameVo;
	}

	/**
	 * Its message is EMPTY_STEP_MSG, so isEmpty() on it is true; nothing is saved here.
	 */
	public StepVo createNewStep(GameVo gameVo) {
		StepVo stepVo = new StepVo();
		stepVo.setGameId(gameVo.getGameId());
		stepVo.setOperator(gameVo.getOperator());
		stepVo.setMsg(StepVo.EMPTY_STEP_MSG);
		return stepVo;
	}

	public RankVo getLocalRank() {
		return getRank(user.getUserId(), user.getFriendId());
	}

	/**
	 * Returns the first matching Rank row, or on a miss or query failure a new unsaved record with
	 * both win counts at 0.
	 */
	private RankVo getRank(String userId, String friendId) {
		ParseQuery<RankVo> query = new ParseQuery<RankVo>("Rank");
		query.whereEqualTo("userId", userId);
		query.whereEqualTo("friendId", friendId);
		query.setLimit(1);
		try {
			List<RankVo> result = query.find();
			if (!result.isEmpty()) {
				return result.get(0);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return createRankVo(userId, friendId);
	}

	private RankVo createRankVo(String userId, String friendId) {
		RankVo rankVo = new RankVo();
		rankVo.setUserId(userId);
		rankVo.setFriendId(friendId);
		rankVo.setMyWinTimes(0);
		rankVo.setRivalWinTimes(0);
		return rankVo;
	}

	public SettingsVo getWeiXinShareSettings() throws ParseException {
		ParseQuery<SettingsVo> query = new ParseQuery<SettingsVo>("Settings");
		query.whereEqualTo("key", "weixinShare");
		List<SettingsVo> settingsVos = query.find();
		// Null when no "weixinShare" row exists; query errors propagate.
		return !settingsVos.isEmpty() ? settingsVos.get(0) : null;
	}

	public SettingsVo getPaySettings() throws ParseException {
		ParseQuery<SettingsVo> query = new ParseQuery<SettingsVo>("Settings");
		query.whereEqualTo("key", "pay");
		List<SettingsVo> settingsVos = query.find();
		SettingsVo settingsVo;
		// With no "pay" row, it falls back to an unsaved default whose value comes from the PAY
		// string resource.
		if (!settingsVos.isEmpty()) {
			settingsVo = settingsVos.get(0);
		} else {

			settingsVo = new SettingsVo();
			settingsVo.setKey("pay");
			settingsVo.setValue(LoginActivity.instance
					.getString(R.string.PAY));
		}

		return settingsVo;
	}

	/**
	 * Keyed by the device id, so the free-game count is tracked per device rather than per user. A
	 * missing row gives a new unsaved one at "0", which increasefreeTryGame saves once
	 * incremented.
	 */
	public SettingsVo getFreeTryGameSettingsVo() throws ParseException {
		String deviceId = Device.getUniqueId(LoginActivity.instance);
		ParseQuery<SettingsVo> query = new ParseQuery<SettingsVo>("Settings");
		query.whereEqualTo("key", deviceId);
		List<SettingsVo> settingsVos = query.find();
		return !settingsVos.isEmpty() ? settingsVos.get(0) : createFreeTryGameSettingVo(deviceId);
	}

	private SettingsVo createFreeTryGameSettingVo(String deviceId){
		SettingsVo settingsVo = new SettingsVo();
		settingsVo.setKey(deviceId);
		settingsVo.setValue("0");
		return settingsVo;
	}

	/**
	 * Any Pay row for the user counts as paid.
	 */
	public boolean isUserPayed(String userId) throws ParseException {
		ParseQuery<PayVo> query = new ParseQuery<PayVo>("Pay");
		query.whereEqualTo("userId", userId);
		List<PayVo> payVos = query.find();
		return !payVos.isEmpty();
	}

	public void saveUserPayed(String userId, String orderId, float price,
			String goodsName, String payType) throws ParseException {
		PayVo payVo = new PayVo();
		payVo.setUserId(userId);
		payVo.setOrderId(orderId);
		payVo.setPrice(price);
		payVo.setGoodsName(goodsName);
		payVo.setPayType(payType);
		// saveEventually queues the record and returns without waiting for the server.
		payVo.saveEventually();
	}
}
