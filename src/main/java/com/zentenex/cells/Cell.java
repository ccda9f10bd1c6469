/*
 * Base for every board piece. Each cell owns a Position with its column letter, row number and
 * scaled screen rectangle. It keeps the cells lying beneath it in roleCells, where index 0 is the
 * one directly underneath, and it keeps linked cells that are drawn after it. Pieces move by
 * swapping or cloning Positions and by pushing and popping that top child. A tap goes through
 * contains, which trims the bounding rectangle to the cell outline and lets only the first hit
 * claim the shared CellBoard flag. fireSelected then records the selection as a step.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galvitec.logic.GameMap;
import com.zentenex.bts.Button;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.cards.RoleSkillCardMissStealthy;
import com.zentenex.cordons.PoliceCordon;
import com.zentenex.entity.Entity;
import com.zentenex.entity.GameEngine;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.SelectCellStep;
import com.zentenex.steps.Step;
import com.zentenex.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *棋盘上的各种对象抽象类，比如普通行进路线、门洞、警灯等
 */
public abstract class Cell extends Entity {
    /**
     * Only hide changes this. While it is NONE the cell is neither drawn nor updated by clicks.
     */
    protected State currentState = State.VISIBLE;
    protected Position position;
    protected Cell preCell;
    protected CellRole role;
    //和该Cell所相连的Cell
    protected List<Cell> linkedCells;

    public List<Cell> getRoleCells() {
        return roleCells;
    }

    public void setRoleCells(List<Cell> roleCells) {
        this.roleCells = roleCells;
    }

    //附在这个Cell上的所有的Roles
    protected List<Cell> roleCells;
    /**
     * True for role values 5 to 12 inclusive, which are the eight suspect roles from JEREMY_BERT
     * to JOHN_H_WATSON in declaration order.
     */
    public boolean isHuman(){
        return (role.getValue()>=CellHuman.CellRole.JEREMY_BERT.getValue() && role.getValue()<=CellHuman.CellRole.JOHN_H_WATSON.getValue());
    }
    //是否已经查过
    protected boolean isSearched=false;

    /**
     *  和障碍物相连的Cell集合，顺序对应PoliceCordonPos
     */
    private static String[] exitRelatedCellPosStr = {"a7b8", "l13m13", "a0b0", "l5m6"};

    /**
     * Leaves position, role and both lists null, so a subclass using it must set whatever it later
     * reads.
     */
    protected Cell() {

    }
    /**
     * Holds board coordinates plus screen geometry. x, y, width and height are already scaled
     * through PhoneUtils, while initX and initY keep the unscaled source values.
     */
    public static class Position implements Cloneable {
        public char cordinateCol;
        public int cordinateRow;
        public int initX, initY;
        public float x;
        public float y;
        public float width;
        public float height;
        /**
         * Holds the last click result written by dealClick and read by isSelected.
         */
        public boolean isContained = false;
        public RectF rect;

        public Position(){

        }
        //构造函数，根据字符串，构造一个虚拟的Position对象
        public Position(String msg){
            cordinateCol=msg.charAt(0);
            cordinateRow=Integer.parseInt(msg.substring(1));
        }

        /**
         * This is a shallow copy through Object.clone, so the clone shares the same RectF. Because
         * the class implements Cloneable, super.clone does not throw here.
         */
        @Override
        public Position clone() {
            Position position = null;
            try {
                position = (Position) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return position;
        }
        /**
         * Produces the same column-then-row form that the String constructor parses; for example,
         * 'a' and 7 give "a7".
         */
        @Override
        public String toString(){
            return ""+cordinateCol+cordinateRow;
        }
    }

    /**
     * Values 5 to 12 mark the suspects. isHuman and the value-minus-5 indexing in CellHuman both
     * depend on that range.
     */
    public enum CellRole {
        FROM(-4),//标志某个BTS移动路线的起始点
        TO(-3),//标志某个BTS移动路线的终点
        VIA(-2),
        OBSTACLE(-1),//障碍物
        EMPTY(0),//普通格子
        OPENHOLE(1),//地洞
        CLOSEDHOLE(2),//地洞盖
        LITEDLIGHT(3),//点亮的警灯
        UNLITEDLIGHT(4),

        //--------------------以下均为BTS的表示----------------------------------------//
        JEREMY_BERT(5),
        SHERLOCK_HOLMES(6),
        INSPECTEUR_LESTRADE(7),
        JOHN_SMITH(8),
        SERGENT_GOODLEY(9),
        MISS_STEALTHY(10),
        SIR_WILLIAM_GULL(11),
        JOHN_H_WATSON(12),

        //--------------------以下均为Exit的表示---------------------------------------//
        EXIT(13),
        EXIT_NW(130),EXIT_NE(131),EXIT_SE(132);

        private int value = 0;

        private CellRole(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum State {
        VISIBLE(0), NONE(-1);

        private int value = 0;

        private State(int value) {
            this.value = value;
        }

    }

    /**
     * While the Miss Stealthy skill card is selected, no cell blocks movement. Otherwise the
     * subclass's isObstacle decides.
     */
    public boolean isCannotWorkthrough() {
        if(RoleSkillCardBar.instance.getSelectedSkillCard() instanceof  RoleSkillCardMissStealthy)return false;
        return isObstacle();
    }

    //是否是障碍物
    public abstract boolean isObstacle();
    /**
     * 新建一个棋盘格子，包括门洞和警灯
     * @param role 格子的类型
     * @param initX 格子相对于加载图片时的初始X坐标
     * @param initY 格子相对于加载图片时的初始Y坐标
     * @param cordinateRow 行数，纵坐标
     * @param cordinateCol 列数，横坐标
     */
    public Cell(CellRole role,int initX, int initY,
                int cordinateRow, char cordinateCol) {
        this.role = role;
        roleCells = new ArrayList<>();
        linkedCells=new ArrayList<>();
        // width and height must be set before initPosition, because it copies them into the
        // Position and builds the rect from them.
        width = PhoneUtils.getBaseX(GameMap.CELL_WIDTH);
        height = PhoneUtils.getBaseY(GameMap.CELL_HEIGHT);
        initPosition(initX, initY,cordinateRow,cordinateCol);
    }

    /**
     * Works like the main constructor but takes a custom unscaled size and does not create
     * roleCells, so roleCells stays null until setRoleCells is called.
     */
    public Cell(CellRole role,int initX, int initY,
                int cordinateRow, char cordinateCol,int width,int height) {
        this.role = role;
        linkedCells=new ArrayList<>();
        this.width = PhoneUtils.getBaseX(width);
        this.height = PhoneUtils.getBaseY(height);
        initPosition(initX, initY,cordinateRow,cordinateCol);

    }
    //用来判断是否存在相邻出口格子
    public PoliceCordon.PoliceCordonPos getExitCellRelatedWithObstacle(){
        // Builds the coordinate text and looks for it as a substring of each entry in
        // exitRelatedCellPosStr. A match at index i returns PoliceCordonPos.values()[i]. For
        // example, 'm' and 6 give "m6", which is found in "l5m6" at index 3. The result is null
        // when nothing matches.
        PoliceCordon.PoliceCordonPos pos = null;
        String s  = ""+ position.cordinateCol+position.cordinateRow;
        for(int i=0;i<exitRelatedCellPosStr.length;i++){
            if(exitRelatedCellPosStr[i].contains(s)){
                pos = PoliceCordon.PoliceCordonPos.values()[i];
                break;
            }
        }
        if(pos == null)pos=null;
        return pos;
    }

    //隐藏该格子
    public void hide() {
        currentState = State.NONE;
    }

    public boolean isVisible() {
        return currentState == State.VISIBLE;
    }


    //获取自己的属性
    public CellRole getRole() {
        return role;
    }

    //弹出自己子数据中的第一个对象，并修改自己的正确的数据结构
    public Cell popUpRoleCell() {
        Cell newCell = null;
        //取出成员，将自己数据结构指向取出Cell数据结构的下一个
        if(!roleCells.isEmpty()){
            newCell = roleCells.get(0);
            // The popped cell receives this cell's own Position object rather than a copy, so from
            // then on the two share coordinates and click state. The method returns null when
            // nothing is underneath.
            newCell.position=this.position;
            roleCells.remove(0);
        }
        return newCell;
    }
    //将外来的Cell插入到自己的数据层级中
    public void pushRoleCell(Cell pushedCell) {
        // Only slot 0 is ever written. An empty list gains one child; otherwise the current top
        // child is replaced rather than pushed down. Every child then gets its own copy of this
        // cell's position.
        if(roleCells.isEmpty())roleCells.add(0,pushedCell);
        else roleCells.set(0, pushedCell);
        syncRoleCellPos();
    }

    //调用所有子cell同步位置
    public void syncRoleCellPos(){
        // Each child gets a separate clone, so later moves of this cell leave the children behind
        // until this runs again. Nothing happens while position is null.
        for(Cell cells : roleCells){
            if(this.position!=null)cells.position=this.position.clone();
        }
    }
    /**
     * 添加一个连接到自身的Cell
     */
    public void addLinkedCell(Cell cell){
        linkedCells.add(cell);
    }

    /**
     * 连接到自身的Cell是否为空
     */
    public boolean isLinkedCellsEmpty(){
        return linkedCells.isEmpty();
    }

    public void removeLinkedCells(){
        linkedCells.clear();
    }

    public void removeNoneFromLinkedCells(){
        List<Cell> tmp=new ArrayList<>();
        for(Cell cell:linkedCells){
            // Collects every linked cell that is not a CellPathFrom. removeAll then drops all
            // entries equal to those, leaving only CellPathFrom links.
            if(!(cell instanceof CellPathFrom))tmp.add(cell);
        }
        linkedCells.removeAll(tmp);
    }
    /**
     * 获取在本Cell之下的Cell
     * @return 本Cell之下的Cell
     */
    public Cell getDownCell(){
        return roleCells.isEmpty()?null:roleCells.get(0);
    }
    public boolean isOpenHole(){
        boolean isOpenHole=false;
        // Searches down the child chain. An open hole gives true, and a closed hole ends the
        // search with false. Any other cell asks its down cell, and having no down cell gives
        // false. For example, a suspect standing on a CellBlank that covers an open hole reports
        // true.
        if(this instanceof  CellOpenHole){
            isOpenHole=true;
        }else if(!(this instanceof  CellClosedHole)) {
            Cell cell = getDownCell();
            isOpenHole=(cell==null)?false:cell.isOpenHole();
        }
        return isOpenHole;
    }
    //初始化位置数据结构
    private void initPosition(int initX, int initY, int cordinateRow, char cordinateCol) {
        position = new Position();
        position.cordinateCol = cordinateCol;
        position.cordinateRow = cordinateRow;
        position.initX = initX;
        position.initY = initY;

        position.x = PhoneUtils.getBaseX(initX);
        position.y = PhoneUtils.getBaseY(initY);
        // The rect starts at the scaled x and y and spans the scaled width and height. contains
        // uses it as the first, coarse hit test.
        position.rect = new RectF(position.x, position.y, position.x + width, position.y + height);
        position.width =  width;
        position.height =  height;
    }

    //获取位置对象
    public Position getPosition() {
        return position;
    }


    //切换两个cell的位置
    public void switchCellPosition(Cell cell,boolean isNeedMoveChild){
        // Both positions are cloned, so the two cells never share one Position object. With
        // isNeedMoveChild the children are re-synced to follow their parent. Otherwise the child
        // lists are swapped, so the children keep their old screen spot and now belong to the cell
        // that moved there.
        Position tmpCellPos=cell.position.clone();
        Position thisCellPos=this.position.clone();
        this.position=tmpCellPos;
        cell.position=thisCellPos;

        if(isNeedMoveChild) {
            this.syncRoleCellPos();
            cell.syncRoleCellPos();
        }else{
            List<Cell> tmp=this.getRoleCells();
            this.setRoleCells(cell.getRoleCells());
            cell.setRoleCells(tmp);
        }

    }
    @Override
    public void dealNextLevel() {

    }
    //是否该Cell被选中
    public boolean contains(float x, float y) {
        boolean isContains = false;
        if(position.rect.contains(x,y)){
            float totalWidth = PhoneUtils.getBaseX(GameMap.CELL_WIDTH);
            // Inside the rectangle the hit is narrowed further. x1 is a margin that is zero at 26
            // scaled units below the top and grows linearly with vertical distance from that line.
            // x2 is the distance from the nearer left or right edge. The point counts only when x2
            // exceeds x1. At the top edge, for example, x1 equals the scaled CELL_HALF_X, so only
            // points farther in than that from both sides count.
            float x1 = PhoneUtils.getBaseX(GameMap.CELL_HALF_X)*Math.abs(position.y+PhoneUtils.getBaseY(26)-y)/PhoneUtils.getBaseY(26);
            float x2;
            if (x<position.x+totalWidth/2) {
                x2 = x - position.x;
            }
            else {
                x2 = position.x+PhoneUtils.getBaseX(GameMap.CELL_WIDTH)-x;
            }
            isContains = x2>x1;
            // A hit only counts if CellBoard.isHaveCellSelected is still false. The first hit sets
            // the flag, and while it stays set every later cell reports no hit.
            if (isContains && !CellBoard.isHaveCellSelected){
                CellBoard.isHaveCellSelected = true;
            }
            else {
                isContains = false;
            }
        }

        return isContains;
    }

    @Override
    //用来画加载的
    public void drawLoading(Canvas canvas, Paint paint) {

    }

    //画非选择技能模式，默认状态下与普通模式相同
    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint){
        if(isVisible()){
            // Children are drawn from the last index down to index 0, so the direct down cell
            // appears above deeper ones. The cell itself is drawn on top of them, and then each
            // linked cell runs its own full drawNormal.
            for (int i=roleCells.size()-1;i>=0;i--) {
                Cell cell=roleCells.get(i);
                cell.onDraw(canvas,paint);
            }
            //再画自身
            this.onDraw(canvas, paint);
            for(Cell cell:linkedCells){
                cell.drawNormal(canvas,paint);
            }
        }
    }
    //画PLAY模式中的棋盘内容
    @Override
    public void drawNormal(Canvas canvas, Paint paint) {
        if(isVisible()){
            // Uses the same layered order as drawUnSelectSkill: deepest child first, then the cell
            // itself, then linked cells.
            for (int i=roleCells.size()-1;i>=0;i--) {
                Cell cell=roleCells.get(i);
                cell.onDraw(canvas,paint);
            }
            //再画自身
            this.onDraw(canvas, paint);
            for(Cell cell:linkedCells){
                cell.drawNormal(canvas,paint);
            }
        }
    }

    private void drawCordination(Canvas canvas, Paint paint) {
        paint.setTextSize(PhoneUtils.dip2px(15));
        String content = ""+ position.cordinateCol + position.cordinateRow;
        // Cells on the board border get no coordinate label. Every other cell gets its column
        // letter and row centred in the cell.
        if(!CellBoard.isBorderCell(this)){
        PointF pos = Button.getCenteredTextPos(paint, content,
                position.x,position.y, position.width,position.height);
        canvas.drawText(content, pos.x, pos.y, paint);}


    }

    @Override
    public void drawOver(Canvas canvas, Paint paint) {

    }

    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        drawNormal(canvas,paint);
    }

    @Override
    public void dealClick(float x, float y) {
        // The result is stored only when the cell is visible and the engine is outside
        // unselect-skill mode. Otherwise the earlier value is kept.
        if(isVisible())if(!GameEngine.engine.isUnSelectSkillMode())
            this.position.isContained = contains(x, y);
    }

    public boolean isSelected(){
        return this.position.isContained;
    }

    @Override
    public void dealPress(float x, float y) {

    }

    @Override
    public void dealRelease(float x, float y) {

    }


    //该Cell在棋盘中，点击之后的处理方法
    public void fireSelected() {
        // Makes this the target and previously selected cell on the board, then queues a
        // SelectCellStep carrying this cell's role, row and column for the local player.
        CellBoard.instance.setCellTo(this);
        CellBoard.instance.setPreSelectedCell(this);
        Step step = new SelectCellStep(getRole(),getPosition().cordinateRow,getPosition().cordinateCol);
        LocalPlayerMoveStep.instance.addStep(step);
    }

}
