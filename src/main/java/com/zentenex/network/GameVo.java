/*
 * Parse object of class "Game" holding one match's state. Each setter writes the Parse column with
 * put and mirrors the value into a plain field, while most getters read the column back. After a
 * fetch, init copies the columns into the fields; the rule methods (turn checks, innocent draws,
 * step counting) read those fields, so init or the setters must run first. Innocent lists keep the
 * newest entry at index 0, and a drawn but still hidden innocent is stored as 10 + id*10 until
 * setInnocentVisible turns it back into the plain id. remainSteps and the two win counters live
 * only in fields and are never put as columns.
 */
package com.zentenex.network;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.zentenex.cards.RoleSkillCard;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellHuman;
import com.zentenex.judge.RoundJudger;
import com.zentenex.utils.ParseUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

@ParseClassName("Game")
public class GameVo extends ParseObject implements Cloneable {
    private String gameId;
    private byte[] roleSkillList;
    private byte[] movableCellPosStatusLens;
    private byte[] movableCellPosStatus;
    private boolean isJackSeen;
    private boolean isOver;
    private byte[] innocentsForJack;
    private byte[] innocentsForPolice;
    private byte[] roleSkillUsedList;
    private int round;
    private int step;
    private boolean isJackTurn;
    private byte[] cordonsPos;
    private int jackRole;
    private String jackUserId;
    private String policeUserId;
    private String operator;
    private String rival;
    private String winner;
    private int remainSteps;
    private int operatorWinTimes;
    private int rivalWinTimes;

    /**
     * Slots 1..7 hold their own index as a role id; slot 0 keeps the default 0 and is walked by
     * generateAInnocent like the others.
     */
    private final static byte[] allPlayer = new byte[8];
    static{
        allPlayer[1] = 1;
        allPlayer[2] = 2;
        allPlayer[3] = 3;
        allPlayer[4] = 4;
        allPlayer[5] = 5;
        allPlayer[6] = 6;
        allPlayer[7] = 7;
    }

    /**
     * Copies every Parse column into its field. Before this or the matching setter runs, operator
     * is null, and isMySelfJack dereferences it.
     */
    public void init(){
        gameId = getGameId();
        isJackSeen = isJackSeen();
        isJackTurn = isJackTurn();
        isOver = isOver();
        winner = getWinner();
        rival = getRival();
        operator = getOperator();
        jackRole = getJackRole();
        jackUserId = getJackUserId();
        policeUserId = getPoliceUserId();
        round = getRound();
        step = getStep();
        cordonsPos = getCordonsPos();
        innocentsForJack = getInnocentsForJack();
        innocentsForPolice = getInnocentsForPolice();
        movableCellPosStatus = getMovableCellPosStatus();
        movableCellPosStatusLens = getMovableCellPosStatusLens();
        roleSkillList = getRoleSkillList();
        roleSkillUsedList = getRoleSkillUsedList();
    }

    /** 上传到本地和网络 */
    public void uploadLocalNetwork(){
        // 本地数据更新时，本地和远端都做更新
        ParseUtils.saveInLocal(this, GameTable.NAME + operator);
        ParseUtils.saveInNetwork(this);
    }

    /** 仅上传到网络 */
    public void uploadNetwork(){
        // Tries a blocking save first; if Parse reports an error, it falls back to
        // ParseUtils.saveInNetwork.
        try {
            this.save();
        } catch (ParseException e) {
            ParseUtils.saveInNetwork(this);
        }
    }

    public boolean isMySelfJack(){
        return operator.equals(jackUserId);
    }

    public boolean isLocalPlayerMovable(){
        // True exactly when isJackTurn equals isMySelfJack: the Jack player moves on Jack turns,
        // and the police player moves on the others.
        return (isJackTurn && isMySelfJack()) || (!isJackTurn && !isMySelfJack());
    }

    //↓ 增删改查接口

    /* getter setter */
    public String getGameId() {
        // Getters read the Parse column, not the mirrored field; the two agree only after init or
        // a setter has run.
        return getString(GameTable.GAME_ID);
    }

    public void setGameId(String gameId) {
        put(GameTable.GAME_ID, gameId);
        this.gameId = gameId;
    }

    /**
     * 第几回合
     */
    public int getRound() {
        return getInt(GameTable.ROUND);
    }

    public void setRound(int round) {
        put(GameTable.ROUND, round);
        this.round = round;
    }

    /**
     * 一回合中的第几步
     */
    public int getStep() {
        return getInt(GameTable.STEP);
    }

    public void setStep(int step) {
        put(GameTable.STEP, step);
        this.step = step;
    }

    public boolean isJackSeen() {
        return getBoolean(GameTable.IS_JACK_SEEN);
    }

    public void setJackSeen(boolean jackSeen) {
        put(GameTable.IS_JACK_SEEN, jackSeen);
        isJackSeen = jackSeen;
    }

    public boolean isJackTurn(){
        return getBoolean(GameTable.IS_JACK_TURN);
    }

    public void setJackTurn(boolean jackTurn) {
        put(GameTable.IS_JACK_TURN,jackTurn);
        isJackTurn = jackTurn;
    }

    public byte[] getRoleSkillList(){
        return getBytes(GameTable.ROLE_SKILL_LIST);
    }

    public void setRoleSkillList(byte[] skillList) {
        put(GameTable.ROLE_SKILL_LIST,skillList);
        roleSkillList = skillList;
    }

    public byte[] getRoleSkillUsedList(){
        return getBytes(GameTable.ROLE_SKILL_USED_LIST);
    }

    public void setRoleSkillUsedList(byte[] usedList) {
        put(GameTable.ROLE_SKILL_USED_LIST,usedList);
        roleSkillUsedList = usedList;
    }

    public int getJackRole(){
        return getInt(GameTable.JACK_ROLE);
    }
    public void setJackRole(int jackRole) {
        put(GameTable.JACK_ROLE,jackRole);
        this.jackRole = jackRole;
    }

    public byte[] getInnocentsForJack(){
        return getBytes(GameTable.INNOCENTS_FOR_JACK);
    }

    public void setInnocentsForJack(byte[] innocentsForJack) {
        put(GameTable.INNOCENTS_FOR_JACK,innocentsForJack);
        this.innocentsForJack = innocentsForJack;
    }

    public byte[] getInnocentsForPolice(){
        return getBytes(GameTable.INNOCENTS_FOR_POLICE);
    }

    public void setInnocentsForPolice(byte[] innocentsForPolice) {
        put(GameTable.INNOCENTS_FOR_POLICE,innocentsForPolice);
        this.innocentsForPolice = innocentsForPolice;
    }

    public byte[] getMovableCellPosStatusLens(){
        return  getBytes(GameTable.MOVEABLE_CELL_POS_STATUS_LENS);
    }

    public void setMovableCellPosStatusLens(byte[] movableCellPosStatusLens) {
        put(GameTable.MOVEABLE_CELL_POS_STATUS_LENS,movableCellPosStatusLens);
        this.movableCellPosStatusLens = movableCellPosStatusLens;
    }

    public byte[] getMovableCellPosStatus(){
        return getBytes(GameTable.MOVEABLE_CELL_POS_STATUS);
    }

    public int getOperatorWinTimes() {
        return operatorWinTimes;
    }

    public void setOperatorWinTimes(int operatorWinTimes) {
        this.operatorWinTimes = operatorWinTimes;
    }

    public int getRivalWinTimes() {
        return rivalWinTimes;
    }

    public void setRivalWinTimes(int rivalWinTimes) {
        this.rivalWinTimes = rivalWinTimes;
    }

    public void setMovableCellPosStatus(byte[] movableCellPosStatus) {
        put(GameTable.MOVEABLE_CELL_POS_STATUS,movableCellPosStatus);
        this.movableCellPosStatus = movableCellPosStatus;
    }

    public byte[] getCordonsPos(){
        return getBytes(GameTable.CORDONS_POS);
    }

    public void setCordonsPos(byte[] cordonsPos) {
        put(GameTable.CORDONS_POS,cordonsPos);
        this.cordonsPos = cordonsPos;
    }

    public String getJackUserId() {
        return getString(GameTable.JACK_USER_ID);

    }

    public void setJackUserId(String jackUserId) {
        this.jackUserId = jackUserId;
        put(GameTable.JACK_USER_ID,jackUserId);
    }

    public String getPoliceUserId() {
        return getString(GameTable.POLICE_USER_ID);

    }

    public void setPoliceUserId(String policeUserId) {
        put(GameTable.POLICE_USER_ID,policeUserId);
        this.policeUserId = policeUserId;
    }

    public boolean isOver() {
        return getBoolean(GameTable.IS_OVER);
    }

    public String getWinner() {
        return getString(GameTable.WINNER);
    }

    public void setWinner(String winner) {
        put(GameTable.WINNER, winner);
        this.winner = winner;
    }

    public String getRival() {
        return getString(GameTable.RIVAL);
    }

    public void setRival(String rival) {
        put(GameTable.RIVAL,rival);
        this.rival = rival;
    }

    public void setOver(boolean over) {
        put(GameTable.IS_OVER,over);
        isOver = over;
    }

    public String getOperator() {
        return getString(GameTable.OPERATOR);
    }

    public void setOperator(String operator) {
        put(GameTable.OPERATOR,operator);
        this.operator = operator;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Built through the setters, so the clone has both columns and fields filled; the byte
        // arrays are passed by reference and shared with this object. winner, rival and
        // remainSteps are not set on the clone.
        GameVo clone = new GameVo();

        clone.setOperator(operator);
        clone.setGameId(gameId);
        clone.setRound(round);
        clone.setStep(step);
        clone.setJackSeen(isJackSeen);
        clone.setJackTurn(isJackTurn);
        clone.setRoleSkillList(roleSkillList);
        clone.setRoleSkillUsedList(roleSkillUsedList);
        clone.setJackRole(jackRole);
        clone.setInnocentsForJack(innocentsForJack);
        clone.setInnocentsForPolice(innocentsForPolice);
        clone.setMovableCellPosStatus(movableCellPosStatus);
        clone.setMovableCellPosStatusLens(movableCellPosStatusLens);
        clone.setCordonsPos(cordonsPos);
        clone.setJackUserId(jackUserId);
        clone.setPoliceUserId(policeUserId);
        clone.setOperator(operator);
        clone.setOver(isOver);
        clone.setOperatorWinTimes(operatorWinTimes);
        clone.setRivalWinTimes(rivalWinTimes);
        return clone;
    }

    /**
     * 生成一个无辜者
     * 1) 检查一个可生成的无辜者
     * 2) 赋值本地无辜者
     * @return 可以生成的无辜者index
     */
    public int generateAInnocent() {
        // Works on the mirrored fields, so it reflects the latest setter calls even before a save.
        boolean isMySelfJack = isMySelfJack();
        byte[] innocentsForMe = isMySelfJack ? innocentsForJack : innocentsForPolice;
        byte[] innocentsForFriend = isMySelfJack ? innocentsForPolice : innocentsForJack;

        // 1) 检查一个可生成的无辜者
        Set<Byte> innocentsSet = new HashSet<>();
        // Both innocent lists are merged so no role is drawn twice across players; hidden entries
        // (10 + id*10) are turned back into their ids first.
        for (int i = 0; innocentsForMe != null && i < innocentsForMe.length; i++) {
            // Hidden entries are decoded to their ids, e.g. 40 gives (40-10)/10 = 3; plain entries
            // below 10 are taken as they are.
            innocentsSet.add(innocentsForMe[i] < 10 ? innocentsForMe[i] : (byte) ((innocentsForMe[i] - 10) / 10));
        }
        for (int i = 0; innocentsForFriend != null && i < innocentsForFriend.length; i++) {
            innocentsSet.add(innocentsForFriend[i] < 10 ? innocentsForFriend[i] : (byte) ((innocentsForFriend[i] - 10) / 10));
        }
        List<Byte> innocentsList = new ArrayList<>();
        // Candidates are roles that are not Jack's and that neither player has drawn yet.
        for (Byte player : allPlayer) {
            if(player != jackRole && !innocentsSet.contains(player)){
                innocentsList.add(player);
            }
        }
        // Random.nextInt throws IllegalArgumentException when no candidate is left, since the list
        // size is then 0.
        byte innocent = innocentsList.get(new Random().nextInt(innocentsList.size()));

        // 2) 赋值本地无辜者
        byte[] newInnocents = new byte[getNewInnocentsLen(innocentsForMe) + 1];
        // The new draw is stored hidden at the front, e.g. id 3 becomes 40; the highest id, 7,
        // becomes 80, which still fits in a byte.
        newInnocents[0] = (byte) (10 + (innocent * 10));
        // Older entries shift one place right, so index 0 is always the newest draw.
        for (int i = 1; i < newInnocents.length; i++) {
            newInnocents[i] = innocentsForMe[i - 1];
        }
        if (isMySelfJack) {
            setInnocentsForJack(newInnocents);
        } else {
            setInnocentsForPolice(newInnocents);
        }
        return innocent;
    }

    /**
     * Reveals only the newest entry of the local player's list, and only if it is still hidden.
     */
    public void setInnocentVisible() {
        boolean isMySelfJack = isMySelfJack();
        byte[] innocentsForMe = isMySelfJack ? innocentsForJack : innocentsForPolice;

        if (innocentsForMe == null || innocentsForMe.length == 0) {
            return;
        }

        // Values below 10 are plain ids, so the newest draw has already been revealed.
        if (innocentsForMe[0] < 10) {
            // 并不隐藏
            return;
        }

        // 还原为非隐藏状态
        innocentsForMe[0] = (byte) ((innocentsForMe[0] - 10) / 10);
        // The array is changed in place and then passed to the setter so the Parse column is
        // updated too.
        if (isMySelfJack) {
            setInnocentsForJack(innocentsForMe);
        } else {
            setInnocentsForPolice(innocentsForMe);

            // 警方本地，需要在棋盘上标记该无辜者
            this.exculdeInnocentOnBoard(innocentsForMe[0]);
        }
    }

    private void exculdeInnocentOnBoard(int innocent){
        // The innocent id is used as an ordinal of RoleName.values(), and the cell found for that
        // role is cast to CellHuman.
        RoleSkillCard.RoleName roleName = RoleSkillCard.RoleName.values()[innocent];
        CellHuman targetCell = (CellHuman) CellBoard.instance.findCell(roleName);
        targetCell.setInnocent(true);
    }

    private int getNewInnocentsLen(byte[] innocentsForMe) {
        return innocentsForMe == null ? 0 : innocentsForMe.length;
    }

    /**
     * Undoes generateAInnocent by dropping the head of the local list, but only while that head is
     * still hidden (10 or more); a revealed head is left in place.
     */
    public void rollbackGenerateAInnocent() {
        boolean isMySelfJack = isMySelfJack();
        byte[] innocentsForMe = isMySelfJack ? innocentsForJack : innocentsForPolice;
        if (innocentsForMe == null || innocentsForMe.length == 0 || innocentsForMe[0] < 10) {
            return;
        }

        byte[] newInnocentsForMe = new byte[innocentsForMe.length - 1];
        for (int i = 0; i < newInnocentsForMe.length; i++) {
            newInnocentsForMe[i] = innocentsForMe[i + 1];
        }
        if (isMySelfJack) {
            setInnocentsForJack(newInnocentsForMe);
        } else {
            setInnocentsForPolice(newInnocentsForMe);
        }
    }

    /**
     * Prepends the given value unchanged to the other player's list, without the hidden encoding,
     * so it counts as visible at once.
     */
    public void showPlayInnocent(int innocent) {
        boolean isMySelfJack = isMySelfJack();
        byte[] innocentsForFriend = isMySelfJack ? innocentsForPolice : innocentsForJack;
        byte[] newInnocents = new byte[getNewInnocentsLen(innocentsForFriend) + 1];
        newInnocents[0] = (byte) innocent;
        for (int i = 1; i < newInnocents.length; i++) {
            newInnocents[i] = innocentsForFriend[i - 1];
        }

        if (isMySelfJack) {
            setInnocentsForPolice(newInnocents);
        } else {
            setInnocentsForJack(newInnocents);
        }
    }

    public int getRemainSteps(){
        return remainSteps;
    }

    /** 该值仅用于前端 */
    public void setRemainSteps(int remainSteps) {
        this.remainSteps = remainSteps;
    }

    /**
     * Undoes decrRemainStep. Steps run 0..3 per round, so step 0 rolls back to step 3 of the
     * previous round.
     */
    public void incrRemainStep() {
        // Works from the stored columns; e.g. round 2 step 0 goes back to round 1 step 3.
        setRemainSteps(getRemainSteps() + 1);
        if (getStep() == 0) {
            setRound(getRound() - 1);
            setStep(3);
        } else {
            setStep(getStep() - 1);
        }
    }

    /**
     * The inverse of incrRemainStep: e.g. round 1 step 3 becomes step 4 in the field, which then
     * wraps to round 2 step 0. The second check reads the field just updated by setStep.
     */
    public void decrRemainStep() {
        setRemainSteps(getRemainSteps() - 1);
        if (step != 4){
            setStep(getStep() + 1);
        }
        if (step == 4) {
            setRound(getRound() + 1);
            setStep(0);
        }
    }

    /**
     * 根据当前的Round和Step计算本地玩家可行动的步数。
     * */
    public void initSelfRemainSteps() {
        // Leaves remainSteps unchanged when it is the rival's turn.
        if (!isLocalPlayerMovable()) {
            return;
        }

        int round = getRound();
        int step = getStep();
        // The role index passed is 0 for Jack and 1 for police, together with the current round
        // and step.
        int maxSteps = RoundJudger.getMaxStepsForRole(
                (isMySelfJack() ? 0 : 1), round, step);
        setRemainSteps(maxSteps);
    }

    /**
     * Replaces both the skill card list and its used list with freshly created ones, so the used
     * flags from the previous round are not carried over.
     */
    public void generateNextRoundSkillCards() {
        byte[] roleSkillCardList =
                ParseLoader.createRoleSkillCards();
        byte[] roleSkillUsedList =
                ParseLoader.createRoleSkillCardsUsedList();
        setRoleSkillList(roleSkillCardList);
        setRoleSkillUsedList(roleSkillUsedList);
    }
}
