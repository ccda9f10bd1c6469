/*
 * Adapts one shared GameVo, loaded through the IGameLoader, to the IGameInitial interface, and
 * forwards most reads and game actions to it unchanged. The constructor loads the last saved game
 * and clears the static step records. If no rival step is found and the local player cannot move,
 * it starts the engine's downloader to poll for the rival's move. All state is static, so building
 * a new instance replaces the game and step records for every holder of an older one. Movable cell
 * data is kept in GameVo as a flat byte array plus per-row lengths, and is rebuilt here as
 * int[][].
 */
package com.zentenex.network;

import com.zentenex.cards.RoleSkillCard;
import com.zentenex.entity.GameEngine;

public class GameBuilderMock implements IGameInitial {
   /**
    * Shared by all instances and replaced by each constructor call; the forwarding methods below
    * dereference it, so a constructor must have run before any of them is called.
    */
   private static GameVo gameVo;
   /**
    * Cached step returned by getLastStepVo: set to the first rival step fetched by
    * checkRivalHaveNewUpdate, or loaded from the loader on demand while still null.
    */
   private static StepVo serverStepVo;
   /**
    * Latest rival step fetched; not refreshed while it is the local player's turn.
    */
   private static StepVo friendStepVo;
   private static IGameLoader gameLoader = ParseLoader.instance;
   /**
    * Set true by the constructor when a rival step was already available at load time.
    */
   public static boolean isHaveNewStep = false;

   public GameBuilderMock() {
      gameVo = gameLoader.loadLastGame();
      serverStepVo = null;
      friendStepVo = null;
      isHaveNewStep = false;
      // This local shadows the static field of the same name; the static one is assigned inside
      // checkRivalHaveNewUpdate.
      StepVo friendStepVo = checkRivalHaveNewUpdate();
      if (friendStepVo != null){
         isHaveNewStep = true;
      } else if (!gameVo.isLocalPlayerMovable()){
         // 本地无更新而且朋友没行动
         GameEngine.engine.getGameDownloader().start();
      }
   }

   @Override
   public StepVo checkRivalHaveNewUpdate(){
      StepVo friendStepVo = null;
      // Fetches only when the rival is to move; on the local player's turn the method returns null
      // and the static field keeps its earlier value.
      if (!gameVo.isLocalPlayerMovable()){
         GameBuilderMock.friendStepVo = gameLoader.loadFriendStep(gameVo);
         friendStepVo = GameBuilderMock.friendStepVo;

         if (serverStepVo == null) {
            serverStepVo = friendStepVo; // 第一次时，初始化对方行动记录，表示暂无对方行动
         }
      }
      return friendStepVo;
   }

   @Override
   public StepVo getFriendStepVo() {
      return friendStepVo;
   }

   @Override
   public StepVo getLastStepVo(){
      if (serverStepVo == null) {
         // 第一次时，初始化对方行动记录，表示暂无对方行动
         serverStepVo = gameLoader.loadLastStep(gameVo);
      }
      return serverStepVo;
   }

   @Override
   public GameVo getGameVo(){
      return gameVo;
   }

   @Override
   public String getGameId() {
      return gameVo.getGameId();
   }

   @Override
   public int getRound() {
      return gameVo.getRound();
   }

   @Override
   public int getStep() {
      return gameVo.getStep();
   }

   @Override
   public boolean isJackSeen() {
      return gameVo.isJackSeen();
   }

   @Override
   public boolean isJackTurn() {
      return gameVo.isJackTurn();
   }

   @Override
   public byte[] getRoleSkillList() {
      return gameVo.getRoleSkillList();
   }

   @Override
   public byte[] getRoleSkillUsedList() {
      return gameVo.getRoleSkillUsedList();
   }

   @Override
   public int getJackRole() {
      return gameVo.getJackRole();
   }

   @Override
   public String getJackName(){
      int jackRoleId = getJackRole();
      // The numeric role id is mapped to its RoleName, and that name's display text is returned.
      RoleSkillCard.RoleName jackRoleName = RoleSkillCard.RoleName.getBaseInstance(jackRoleId);
      return jackRoleName.getText();
   }

   @Override
   public byte[] getInnocentsForJack() {
      return gameVo.getInnocentsForJack();
   }

   @Override
   public byte[] getInnocentsForPolice() {
      return gameVo.getInnocentsForPolice();
   }

   @Override
   public int[][] getMovableCellPosStatus() {
      // 第一步：还原byte[][]
      byte[] lens = gameVo.getMovableCellPosStatusLens();
      byte[] posAndStatus = gameVo.getMovableCellPosStatus();
      // 赋值
      int[][] result = new int[lens.length][];
      // sum is the offset where row i starts in the flat array; e.g. lens {2,3} with posAndStatus
      // {a,b,c,d,e} gives rows {a,b} and {c,d,e}.
      int sum = 0;
      for (int i = 0; i < lens.length; i++) {
         int[] row = new int[lens[i]];
         for (int j = 0; j < row.length; j++) {
            row[j] = posAndStatus[sum + j];
         }
         result[i] = row;
         sum += lens[i];
      }
      return result;
   }

   @Override
   public void setMovableCellPosStatus(int[][] movableCellPosStatus) {
      byte[] lens = new byte[movableCellPosStatus.length];
      int sum = 0;
      for (int i = 0; i < movableCellPosStatus.length; i++) {
         // Each row length is stored in one byte, so a row may hold at most 127 entries; each
         // value is likewise narrowed to a byte below.
         lens[i] = (byte)movableCellPosStatus[i].length;
         sum += lens[i];
      }
      // 赋值
      byte[] posAndStatus = new byte[sum];
      int currentIndex = 0;
      for (int i = 0; i < movableCellPosStatus.length; i++) {
         int colLen = movableCellPosStatus[i].length;
         for (int j = 0; j < colLen; j++) {
            // Rows are written back to back in order, which is the exact layout
            // getMovableCellPosStatus splits apart using the lengths.
            posAndStatus[currentIndex + j] = (byte)movableCellPosStatus[i][j];
         }
         currentIndex += colLen;
      }
      // 保存到Vo中
      gameVo.setMovableCellPosStatus(posAndStatus);
      // Both arrays must be stored together, because the getter needs the lengths to cut the flat
      // data into rows.
      gameVo.setMovableCellPosStatusLens(lens);
   }

   @Override
   public byte[] getCordonsPos() {
      return gameVo.getCordonsPos();
   }

   @Override
   public String getJackUserId() {
      return gameVo.getJackUserId();
   }

   @Override
   public String getPoliceUserId() {
      return gameVo.getPoliceUserId();
   }

   @Override
   public String getOperator() {
      return gameVo.getOperator();
   }

   @Override
   public boolean isMySelfJack() {
      return gameVo.isMySelfJack();
   }

   @Override
   public boolean isLocalPlayerMovable(){
      return gameVo.isLocalPlayerMovable();
   }

   @Override
   public void decrRemainStep(){
      gameVo.decrRemainStep();
   }

   @Override
   public int getRemainStep(){
      return gameVo.getRemainSteps();
   }

   @Override
   public void incrRemainStep(){
      gameVo.incrRemainStep();
   }

   @Override
   public void initSelfRemainSteps(){
      gameVo.initSelfRemainSteps();
   }

   @Override
   public int generateAInnocent(){
      return gameVo.generateAInnocent();
   }

   @Override
   public void rollbackGenerateAInnocent(){
      gameVo.rollbackGenerateAInnocent();
   }

   @Override
   public void showPlayInnocent(int innocent) {
      gameVo.showPlayInnocent(innocent);
   }

   @Override
   public void generateNextRoundSkillCards(){
      gameVo.generateNextRoundSkillCards();
   }

   @Override
   public void setCordonsPos(byte[] cordonsPos){
      gameVo.setCordonsPos(cordonsPos);
   }

}
