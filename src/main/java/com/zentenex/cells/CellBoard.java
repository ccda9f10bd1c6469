/*
 * Builds and manages a hexagonal board of game cells stored as a list of columns, draws it, and
 * turns clicks into moves, swaps and arrests. Construction first fills every column with fixed
 * cells from GameMap.CELL_COL_NUMS, then lays the movable pieces from IGameInitial on top, each
 * keeping the cell it covers in its own stack (pushRoleCell and popUpRoleCell). Moves and swaps
 * rewrite the column lists in place and show from, to and via markers. The markers come from a
 * breadth-first search that writes back links (preCell) and visit flags into the cells themselves.
 * Any caller of that search must therefore clear preCell afterwards, and the board holds one
 * search at a time.
 */
package com.zentenex.cells;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.galvitec.logic.GameMap;
import com.zentenex.cards.RoleSkillCard;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.cards.RoleSkillCardSergentGoodley;
import com.zentenex.cordons.PoliceCordon;
import com.zentenex.cordons.PoliceCordonBoard;
import com.zentenex.dialogs.ConfirmDialog;
import com.zentenex.dialogs.DialogForeground;
import com.zentenex.dialogs.GameOverDialog;
import com.zentenex.entity.Entity;
import com.zentenex.entity.ExitHeader;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.judge.CellBoardJudge;
import com.zentenex.judge.Judge;
import com.zentenex.network.IGameInitial;
import com.zentenex.steps.ExecuteFailStep;
import com.zentenex.steps.ExecuteSuccessStep;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.SwitchCellStep;
import com.zentenex.utils.MyMediaManager;
import com.zentenex.utils.PhoneUtils;
import com.zentenex.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid layout: column 0 is lettered 'A' and column n (n ≥ 1) is lettered ('a' + n - 1); a cell's
 * list index inside its column is its row minus that column's starting row,
 * GameMap.CELL_COL_NUMS[col][1].
 */
public class CellBoard extends Entity {

    /**
     * Six hex directions returned by judgeCellDirect; TOP and DOWN stay in the same column, the
     * others step one column left or right.
     */
    public enum Direction {
        RIGHT_TOP, RIGHT_DOWN, DOWN, LEFT_DOWN, LEFT_TOP, TOP
    }

    /**
     * Set at the end of the constructor, so it stays null until a board has been built, and a
     * newer board replaces the older one.
     */
    public static CellBoard instance = null;
    public static final int ASCII_a = 97;
    private List<List<Cell>> cells;
    /**
     * Static and shared by all boards; dealClick sets it back to false after every cell has
     * handled a click.
     */
    public static boolean isHaveCellSelected = false;
    private IGameInitial gameInitial;
    /**
     * First cell of a two-click move, set from outside through setPreSelectedCell and passed as
     * the source to RoleSkillCardBar.checkUserSelectedTwoCells.
     */
    private Cell preSelectedCell = null;
    private Cell curSelectedCell = null;
    private boolean isCellFired = false;
    private Judge cellBoardJudge = new CellBoardJudge();

    //地板格子和周边边框的格子是不能走的
    public static String borderCellNames = "A1A2A3A4A5"
            +"a0a7"
            +"b0b8"
            +"c1c8"
            +"d2d9"
            +"e2e10"
            +"f2f11"
            +"g2g11"
            +"h2h11"
            +"i3i11"
            +"j4j11"
            +"k5k12"
            +"l5l13"
            +"m6m13"
            +"n8n9n10n11n12n13";

    /**
     * Joins the column letter and row number, for example 'c' and 1 into "c1", and looks for that
     * text inside borderCellNames, so the test is a substring match that depends on case.
     */
    public static boolean isBorderCell(Cell cell) {
        Cell.Position position = cell.getPosition();

        return borderCellNames.contains("" + position.cordinateCol
                + position.cordinateRow);
    }

    /**
     * initBoard needs GameEngine.engine to already hold its IGameInitial, because the first thing
     * it does is read it.
     */
    public CellBoard() {
        initBoard();
        instance = this;
    }

    /**
     * Fixed cells have to be generated first, since generateMovableCellsForLocal reads their
     * positions and stacks each movable piece on top of one of them.
     */
    private void initBoard() {
        this.gameInitial = GameEngine.engine.getGameInitial();
        cells = new ArrayList<>();
        for (int i = 0; i < GameMap.CELL_COL_NUMS.length; i++) {
            List<Cell> colList = generateNonMovableCells(
                    GameMap.CELL_COL_NUMS[i], i);
            cells.add(colList);
        }

        generateMovableCellsForLocal();
    }

    /**
     * Each row is read as [type, column index, list index within the column, ...]; the last
     * entries are read by gernateCell (innocence flag, direction) depending on the type.
     */
    private void generateMovableCellsForLocal() {
        int[][] humanCellsInfo = gameInitial.getMovableCellPosStatus();

        for (int i = 0; i < humanCellsInfo.length; i++) {
            int[] cols = humanCellsInfo[i];
            int cellType = cols[0];
            int cellCol = cols[1];
            int cellRow = cols[2];

            // The row here is a list index, not a board row number, and it is used as-is to look
            // up the fixed cell being covered.
            Cell.Position pos = cells.get(cellCol).get(cellRow).getPosition();
            int x = pos.initX;
            int y = pos.initY;
            int cordinateRow = pos.cordinateRow;
            char cordinateCol = pos.cordinateCol;

            Cell cell = gernateCell(getCellRoleBaseIndex(cellType), x, y,
                    cordinateRow, cordinateCol, cols);
            // The fixed cell goes under the new piece, so popUpRoleCell can bring it back when the
            // piece moves away.
            cell.pushRoleCell(cells.get(cellCol).get(cellRow));

            cells.get(cellCol).set(cellRow, cell);
        }

    }

    /**
     * colInfo has the layout [cell count, first row number, y of the first cell, role code of each
     * cell...], and the role code of cell i sits at index i + 3.
     */
    private List<Cell> generateNonMovableCells(int[] colInfo, int col) {
        List<Cell> cellCol = new ArrayList<>();
        int x;
        char cordinateCol;
        if (col == 0) { //左上角，低列
            x = 119;// 178 - 59
            cordinateCol = 'A';
        } else { //其他列
            // Columns after the first are spaced evenly: column 1 uses GameMap.BAS_CELL_X, and
            // column 3 uses BAS_CELL_X + 2 * CELL_DIFF_X with the letter 'c'.
            x = GameMap.BAS_CELL_X + (col - 1) * GameMap.CELL_DIFF_X;
            cordinateCol = (char) (ASCII_a + col - 1);
        }

        int y;
        int cordinateRow;
        for (int i = 0; i < colInfo[0]; i++) {
            // 每一格
            cordinateRow = colInfo[1] + i;
            // y gets smaller as the row number grows, so higher rows are drawn further up the
            // screen.
            y = colInfo[2] - i * GameMap.CELL_HEIGHT;
            int cellRole = colInfo[i + 3];

            Cell cell = gernateCell(getCellRoleBaseIndex(cellRole), x, y,
                    cordinateRow, cordinateCol, colInfo);

            cellCol.add(cell);
        }

        return cellCol;
    }

    /**
     * Turns a role code into a Cell.CellRole. Codes of 130 or more are first moved down to 14 and
     * above, then every code is shifted by 4; for example 130 becomes values()[18] and 2 becomes
     * values()[6]. A code outside the enum's range throws ArrayIndexOutOfBoundsException.
     */
    private static Cell.CellRole getCellRoleBaseIndex(int cellRole) {
        //可移动的
        if (cellRole >= 130) {
            cellRole = cellRole - 130 + 14;
        }

        return Cell.CellRole.values()[cellRole + 4];
    }

    /**
     * cols is the source row for the cell, either a column's colInfo or a movable-piece row. Only
     * the light, human and Watson cases read it, always counting from its end.
     */
    private Cell gernateCell(Cell.CellRole cellRole, int x, int y,
                             int cordinateRow, char cordinateCol, int[] cols) {
        Cell cell;

        switch (cellRole) {
            case FROM:
                cell = new CellPathFrom(Cell.CellRole.FROM, x, y, cordinateRow,
                        cordinateCol);
                break;
            case TO:
                cell = new CellPathTo(Cell.CellRole.TO, x, y, cordinateRow,
                        cordinateCol);
                break;
            case VIA:
                cell = new CellPathVia(Cell.CellRole.VIA, x, y, cordinateRow,
                        cordinateCol);
                break;

            case OBSTACLE:
                cell = new CellObstacle(Cell.CellRole.OBSTACLE, x, y, cordinateRow,
                        cordinateCol);
                break;
            case EMPTY:
                cell = new CellBlank(Cell.CellRole.EMPTY, x, y, cordinateRow,
                        cordinateCol);
                break;
            case OPENHOLE:
                cell =  new CellOpenHole(Cell.CellRole.OPENHOLE, x, y, cordinateRow,
                                cordinateCol);
                break;
            case CLOSEDHOLE:
                cell =  new CellClosedHole(Cell.CellRole.CLOSEDHOLE, x, y,
                                cordinateRow, cordinateCol);
                break;
            case LITEDLIGHT:
                // A lit light takes the last entry of cols as its blow-out order, the value
                // blowOutLamp later compares against.
                int blowOutIndex = cols[cols.length-1];
                cell = new CellLittedLight(blowOutIndex, Cell.CellRole.LITEDLIGHT, x, y,
                                cordinateRow, cordinateCol);
                break;
            case UNLITEDLIGHT:
                cell = new CellUnLittedLight(Cell.CellRole.UNLITEDLIGHT, x, y,
                                cordinateRow, cordinateCol);
                break;
            case JEREMY_BERT:
                //Jeremy Bert
                cell = new CellHumanJeremyBert(PhoneUtils.JEREMY_BERTBmps,
                        Cell.CellRole.JEREMY_BERT, x, y, cordinateRow,
                        cordinateCol, getCellHumanIsInnocent(cols));
                break;

            case SHERLOCK_HOLMES:
                //Sherlock Holmes
                cell =  new CellHumanSherlockHolmes(PhoneUtils.SHERLOCK_HOLMESBmps,
                                Cell.CellRole.SHERLOCK_HOLMES, x, y, cordinateRow,
                                cordinateCol, getCellHumanIsInnocent(cols));
                break;

            case INSPECTEUR_LESTRADE:
                //Inspecteur Lestrade
                cell = new CellHumanInspecteurLestrade(
                        PhoneUtils.INSPECTEUR_LESTRADEBmps,
                        Cell.CellRole.INSPECTEUR_LESTRADE, x, y, cordinateRow,
                        cordinateCol, getCellHumanIsInnocent(cols));
                break;

            case JOHN_SMITH:
                //John Smith
                cell = new CellHumanJohnSmith(PhoneUtils.JOHN_SMITHBmps,
                        Cell.CellRole.JOHN_SMITH, x, y, cordinateRow,
                        cordinateCol, getCellHumanIsInnocent(cols));
                break;

            case SERGENT_GOODLEY:
                //Sergent Goodley
                cell =  new CellHumanSergentGoodley(PhoneUtils.SERGENT_GOODLEYBmps,
                                Cell.CellRole.SERGENT_GOODLEY, x, y, cordinateRow,
                                cordinateCol, getCellHumanIsInnocent(cols));
                break;

            case MISS_STEALTHY:
                //Miss Stealthy
                cell =  new CellHumanMissStealthy(PhoneUtils.MISS_STEALTHYBmps,
                                Cell.CellRole.MISS_STEALTHY, x, y, cordinateRow,
                                cordinateCol, getCellHumanIsInnocent(cols));
                break;

            case SIR_WILLIAM_GULL:
                //Sir William Gull
                cell =  new CellHumanSirWilliamGull(PhoneUtils.SIR_WILLIAM_GULLBmps,
                                Cell.CellRole.SIR_WILLIAM_GULL, x, y, cordinateRow,
                                cordinateCol, getCellHumanIsInnocent(cols));
                break;
            case JOHN_H_WATSON:
                // Watson reads his direction from the second-to-last entry; the last entry is
                // still read as the innocence flag.
                int direct = cols[cols.length-2];

                //John H.Watson
                cell = new CellHumanJohnHWatson(PhoneUtils.JOHN_H_WATSONBmps,
                        Cell.CellRole.JOHN_H_WATSON, x, y, cordinateRow,
                        cordinateCol, direct, getCellHumanIsInnocent(cols));
                break;

            case EXIT_NW:
                cell = new CellExit(PoliceCordon.PoliceCordonPos.NW, Cell.CellRole.EXIT, x, y,
                        cordinateRow, cordinateCol);
                break;
            case EXIT_NE:
                cell = new CellExit(PoliceCordon.PoliceCordonPos.NE, Cell.CellRole.EXIT, x, y,
                        cordinateRow, cordinateCol);
                break;
            // Every role not listed above ends up here, including an exit of any other kind, and
            // becomes a southeast CellExit.
            default:
                cell = new CellExit(PoliceCordon.PoliceCordonPos.SE, Cell.CellRole.EXIT, x, y,
                        cordinateRow, cordinateCol);
        }

        return cell;
    }

    /**
     * Only an exact 0 in the last entry gives false; any other value, negative ones included,
     * gives true.
     */
    private static boolean getCellHumanIsInnocent(int[]cols) {
        int val = cols[cols.length-1];

        if (val == 0) {
            return false;
        }

        return true;
    }

    /**
     * Returns a cell at a fixed column and list index for each cordon position; the indices are
     * used directly, without any lookup by row number.
     */
    public Cell getNearestExitCell(PoliceCordon.PoliceCordonPos exitPos) {
        Cell cell;
        switch (exitPos) {
            case NW:
                cell = cells.get(2).get(7);
                break;
            case NE:
                cell = cells.get(12).get(7);
                break;
            case SW:
                cell = cells.get(2).get(1);
                break;
            default:
                cell = cells.get(12).get(1);
        }

        return cell;
    }

    /**
     * Most positions map to a slot in the grid. SW instead returns the static CellExitSW.instance,
     * so the result can be null if no such cell has been built.
     */
    public Cell getExitCell(PoliceCordon.PoliceCordonPos exitPos) {
        Cell cell;
        switch (exitPos) {
            case NW:
                cell = cells.get(1).get(7);
                break;
            case NE:
                cell = cells.get(13).get(7);
                break;
            case SW:
                cell = CellExitSW.instance;
                break;
            default:
                cell = cells.get(13).get(0);
        }

        return cell;
    }

    /**
     * Walks the columns in order and returns the first cell whose role value matches the role's
     * value, or null when there is none.
     */
    public Cell findCell(RoleSkillCard.RoleName roleName) {
        for (int i = 0; i < cells.size(); i++) {
            for (int j = 0; j < cells.get(i).size(); j++) {
                Cell cell = cells.get(i).get(j);
                if (cell.getRole().getValue() == roleName.getValue()) {
                    return cell;
                }
            }
        }

        return null;
    }

    /**
     * Collects up to six hex neighbours in this order: left-top (col-1, same row), left-down
     * (col-1, row-1), top (row+1), down (row-1), right-top (col+1, row+1), right-down (col+1, same
     * row). Each one is looked up only after a range check against that column's start row and
     * count from GameMap.CELL_COL_NUMS.
     */
    public List<Cell> findNearByCells(Cell cell) {
        List<Cell> nearByCells = new ArrayList<>();

        int col = getCellCol(cell.position.cordinateCol);
        int row = cell.position.cordinateRow;

        Cell leftTopCell;
        Cell leftDownCell;
        Cell topCell;
        Cell downCell;
        Cell rightTopCell;
        Cell rightDownCell;

        // For cell c5, if column b starts at row 2 and holds 6 cells, its last row is 2+6-1 = 7,
        // so b5 is accepted and sits at list index 5-2 = 3.
        if (col > 0 && row <= GameMap.CELL_COL_NUMS[col - 1][1]
                + GameMap.CELL_COL_NUMS[col - 1][0] - 1) {
            leftTopCell = cells.get(col - 1).get(
                    row - GameMap.CELL_COL_NUMS[col - 1][1]);
            nearByCells.add(leftTopCell);
        }

        if (col > 0
                && row - 1 >= GameMap.CELL_COL_NUMS[col - 1][1]) {
            leftDownCell = cells.get(col - 1).get(
                    row - 1 - GameMap.CELL_COL_NUMS[col - 1][1]);
            nearByCells.add(leftDownCell);
        }

        if (row + 1 <= GameMap.CELL_COL_NUMS[col][1]
                + GameMap.CELL_COL_NUMS[col][0] - 1) {
            topCell = cells.get(col).get(
                    row + 1 - GameMap.CELL_COL_NUMS[col][1]);
            nearByCells.add(topCell);
        }

        if (row - 1 >= GameMap.CELL_COL_NUMS[col][1]) {
            downCell = cells.get(col).get(
                    row - 1 - GameMap.CELL_COL_NUMS[col][1]);
            nearByCells.add(downCell);
        }

        if (col < GameMap.CELL_COL_NUMS.length - 1
                && row + 1 <= GameMap.CELL_COL_NUMS[col + 1][1]
                + GameMap.CELL_COL_NUMS[col + 1][0] - 1) {
            rightTopCell = cells.get(col + 1).get(
                    row + 1 - GameMap.CELL_COL_NUMS[col + 1][1]);
            nearByCells.add(rightTopCell);
        }

        if (col < GameMap.CELL_COL_NUMS.length - 1
                && row >= GameMap.CELL_COL_NUMS[col + 1][1]) {
            rightDownCell = cells.get(col + 1).get(
                    row - GameMap.CELL_COL_NUMS[col + 1][1]);
            nearByCells.add(rightDownCell);
        }

        return nearByCells;
    }

    /**
     * There is no bounds check, so a row outside the column's range throws
     * IndexOutOfBoundsException. For example, row 5 in column 'c' reads cells[3] at index 5 -
     * CELL_COL_NUMS[3][1].
     */
    public Cell findCell(int row, char col) {
        int x = getCellCol(col);
        int y = row - GameMap.CELL_COL_NUMS[x][1];

        return cells.get(x).get(y);
    }

    public Cell findCell(Cell.Position pos) {
        int row = pos.cordinateRow;
        char col = pos.cordinateCol;

        return findCell(row, col);
    }

    /**
     * Every cell draws itself in column order, so cells in later columns are painted over earlier
     * ones.
     */
    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        for (int i = 0; i < cells.size(); i++) {
            for (int j = 0; j < cells.get(i).size(); j++) {
                cells.get(i).get(j).drawShowPlay(canvas, paint);
            }
        }
    }

    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
    }

    /**
     * Which pass runs depends on the engine's mode: drawUnSelectSkill while no skill is selected,
     * drawNormal otherwise.
     */
    @Override
    public void onDraw(Canvas canvas, Paint paint) {

        if (GameEngine.engine.isUnSelectSkillMode()) {
            drawUnSelectSkill(canvas, paint);
        } else {
            drawNormal(canvas, paint);
        }
    }

    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        for (int i = 0; i < cells.size(); i++) {
            for (int j = 0; j < cells.get(i).size(); j++) {
                cells.get(i).get(j).drawUnSelectSkill(canvas, paint);
            }
        }
    }

    @Override
    public void drawNormal(Canvas canvas, Paint paint) {
        for (int i = 0; i < cells.size(); i++) {
            for (int j = 0; j < cells.get(i).size(); j++) {
                cells.get(i).get(j).drawNormal(canvas, paint);
            }
        }
    }

    @Override
    public void drawOver(Canvas canvas, Paint paint) {
    }

    @Override
    public void dealPress(float x, float y) {
    }

    /**
     * Clicks are ignored entirely while the local player cannot move. Otherwise every cell sees
     * the click first, and only then is the selection re-read.
     */
    @Override
    public void dealClick(float x, float y) {
        if (!gameInitial.isLocalPlayerMovable()) {
            return;
        }

        for (int i = 0; i < cells.size(); i++) {
            for (int j = 0; j < cells.get(i).size(); j++) {
                cells.get(i).get(j).dealClick(x, y);
            }
        }

        // Cleared here after the cells have handled the click, so it is false whenever
        // refreshCurrentSelectedCell runs.
        isHaveCellSelected = false;
        this.refreshCurrentSelectedCell(x, y);
    }

    @Override
    public void dealRelease(float x, float y) {
    }

    /**
     * 在cell之间画 path
     */
    public List<Cell> drawPath(Cell fromPoint, Cell toPoint) {
        // Any old markers are removed first so that only one path is shown; FROM and TO are then
        // set before the search, because the search does not touch markers.
        this.clearAllCellFromToVia();

        this.setCellFrom(fromPoint);

        this.setCellTo(toPoint);

        //计算出最短路径 然后画出VIA格子
        Cell destCell = this.computeShortestPath(fromPoint, toPoint);

        List<Cell> viaPaths = this.showLastPath(destCell, fromPoint);

        //清除掉用过的前一个格子的标记
        this.clearAllCellPreCellMark();

        return viaPaths;
    }

    public void drawPathWithoutVia(Cell fromPoint, Cell toPoint) {
        this.clearAllCellFromToVia();
        this.setCellFrom(fromPoint);
        this.setCellTo(toPoint);
    }

    /**
     * 设置cell的from, 只是为了显示，对于点击的逻辑，不影响
     */
    public void setCellFrom(Cell fromPoint) {
        //稍微修正一下坐标值
        Cell fromCell = new CellPathFrom(Cell.CellRole.FROM,
                fromPoint.position.initX - 1, fromPoint.position.initY - 1,
                fromPoint.position.cordinateRow,
                fromPoint.position.cordinateCol);

        fromPoint.addLinkedCell(fromCell);
    }

    /**
     * Like setCellFrom and setCellTo, it draws a marker cell one pixel up and left of the real
     * cell and links it to that cell; the grid itself is not changed.
     */
    public void setCellVia(Cell viaPoint) {
        //稍微修正一下坐标值
        Cell viaCell = new CellPathVia(Cell.CellRole.VIA,
                viaPoint.position.initX - 1, viaPoint.position.initY - 1,
                viaPoint.position.cordinateRow,
                viaPoint.position.cordinateCol);

        viaPoint.addLinkedCell(viaCell);
    }

    public void setCellTo(Cell toPoint) {
        Cell toCell = new CellPathTo(Cell.CellRole.TO,
                toPoint.position.initX - 1, toPoint.position.initY - 1,
                toPoint.position.cordinateRow, toPoint.position.cordinateCol);

        toPoint.addLinkedCell(toCell);
    }

    /**
     * Returns the first selected cell found in column order, or null if none is selected.
     */
    public Cell getCurrentSelectedCell() {

        for (int i = 0; i < cells.size(); i++) {
            for (int j = 0; j < cells.get(i).size(); j++) {
                if (cells.get(i).get(j).isSelected()) {
                    return cells.get(i).get(j);
                }
            }
        }

        return null;
    }

    /**
     * 切换两个Cell的信息
     */
    public void switchSelectedTwoCells(Cell cellFrom, Cell cellTo,
                                       boolean isNeedMoveChild) {
        // point.x holds the z value for cellFrom and point.y the one for cellTo; both are 0 or -1,
        // as returned by updateCellBorad(Point, Cell), and are stored in the logged step with the
        // two cells.
        Point point = switchSelectedTwoCellsWithoutLog(
                cellFrom, cellTo, isNeedMoveChild);

        SwitchCellStep newStep = new SwitchCellStep(cellFrom, cellTo,
                point.x, point.y, isNeedMoveChild);

        LocalPlayerMoveStep.instance.addStep(newStep);
    }

    /**
     * Both grid slots are read before switchCellPosition runs, because getCellXY works from each
     * cell's current position, which the switch changes.
     */
    public Point switchSelectedTwoCellsWithoutLog(Cell cellFrom, Cell cellTo,
                                                  boolean isNeedMoveChild) {
        Point fromPoint = getCellXY(cellFrom);
        Point toPoint = getCellXY(cellTo);

        cellTo.switchCellPosition(cellFrom, isNeedMoveChild);

        // cellTo goes into cellFrom's old slot and cellFrom into cellTo's. Each call can instead
        // push the cell under a hole and return 0.
        int toZIndex = updateCellBorad(fromPoint, cellTo);
        int fromZIndex = updateCellBorad(toPoint, cellFrom);

        Cell cellNew1 = findCell(cellFrom.getPosition());
        Cell cellNew2 = findCell(cellTo.getPosition());
        // The cells now sitting at the two new positions are looked up again and given from/to
        // markers, with no via path.
        drawPathWithoutVia(cellNew1, cellNew2);

        return new Point(fromZIndex, toZIndex);
    }

    /**
     * 格子做迁移
     */
    public List<Cell.Position> moveCell(Cell.Position fromPos, Cell.Position toPos) {
        // Lookup by position; the actual move is done by the Cell overload.
        Cell fromCell = findCell(fromPos);
        Cell toCell = findCell(toPos);

        return moveCell(fromCell, toCell);
    }

    /**
     * Throws ClassCastException if cellFrom is not a CellHuman; the cell is hidden but stays in
     * the grid.
     */
    public void showJackRunawayForSW(Cell cellFrom, Cell exitCell) {
        CellHuman cellHuman = (CellHuman)cellFrom;

        ExitHeader exitHeader = new ExitHeader(PoliceCordon.PoliceCordonPos.SW, cellHuman);
        GameEngine.engine.add(exitHeader);

        cellFrom.hide();
    }

    /**
     * Returns null, changing nothing, when the moving cell has nothing stacked beneath it.
     * Otherwise it returns the positions of the via cells, listed from the target back toward the
     * start.
     */
    public List<Cell.Position> moveCell(Cell cellFrom, Cell cellTo) {
        Cell newFromCell = cellFrom.popUpRoleCell();

        if (newFromCell == null) {
            return null;
        }

        //更新格子
        updateCellBorad(cellFrom, newFromCell);
        // The uncovered cell goes back into the source slot first, because both that call and this
        // reassignment depend on cellFrom still holding its old position.
        cellFrom.position = cellTo.position;

        //把目标格子压到移动的格子下面
        cellFrom.pushRoleCell(cellTo);
        updateCellBorad(cellTo, cellFrom);

        // The path runs from the uncovered cell left behind to the piece at its new place; the
        // local list here hides the cells field.
        List<Cell> cells = drawPath(newFromCell, cellFrom);
        List<Cell.Position> result = new ArrayList<>();

        for (Cell cell : cells) {
            result.add(cell.getPosition());
        }

        return result;
    }

    /**
     * Gives the grid indices, not pixels: x is the column index and y the list index inside the
     * column.
     */
    public Point getCellXY(Cell cell) {
        int x = getCellCol(cell.position.cordinateCol);
        int y = cell.position.cordinateRow - GameMap.CELL_COL_NUMS[x][1];
        return new Point(x, y);
    }

    /**
     * Replaces whatever occupies oldCell's slot with newCell, with no special handling for holes.
     */
    public void updateCellBorad(Cell oldCell, Cell newCell) {
        Point point = getCellXY(oldCell);
        cells.get(point.x).set(point.y, newCell);
        newCell.syncRoleCellPos();
    }

    /**
     * @return 0：新格子被压到原来格子的下面； -1：其他情况
     */
    public int updateCellBorad(Point point, Cell newCell) {
        //先获取原来的格子的引用
        Cell originCell = cells.get(point.x).get(point.y);

        // A closed hole arriving on a cell that already has an open hole below it is stacked under
        // that cell, and the grid is left unchanged.
        if (newCell instanceof CellClosedHole
                && originCell.getDownCell() != null
                && originCell.getDownCell() instanceof CellOpenHole) {
            originCell.pushRoleCell(newCell);

            return 0;
        } if (newCell instanceof CellOpenHole && originCell instanceof CellHuman) {

            if (!(originCell.getDownCell() instanceof CellOpenHole)
                    && originCell.getDownCell() instanceof CellClosedHole) {
                originCell.pushRoleCell(newCell);
            }

            return -1;
        }

        // Positions of the stacked cells are synced before newCell is placed in the slot.
        newCell.syncRoleCellPos();

        cells.get(point.x).set(point.y, newCell);

        return -1;
    }

    /**
     * Supplies the source cell for the next click handled by refreshCurrentSelectedCell.
     */
    public void setPreSelectedCell(Cell cell) {
        this.preSelectedCell = cell;
    }

    public void reset() {
        this.curSelectedCell = null;
        this.preSelectedCell = null;
    }

    /**
     * When no cell is selected, a click on a police cordon is used instead, and the target becomes
     * that cordon's exit cell; if neither applies, nothing happens.
     */
    private  void refreshCurrentSelectedCell(float x, float y) {
        Cell toCell = getCurrentSelectedCell();
        if (toCell == null) {
            PoliceCordon.PoliceCordonPos pos = PoliceCordonBoard.instance.getClickedPoliceCordon(x, y);
            if (pos == null) {
                return;
            }

            toCell = instance.getExitCell(pos);
        }

        // preSelectedCell may still be null here; it is passed unchanged to the skill bar, and
        // both selections are cleared only if the bar accepts the move.
        boolean isMoveOk = RoleSkillCardBar.instance.checkUserSelectedTwoCells(
                this.preSelectedCell, toCell);

        if (isMoveOk) {
            this.curSelectedCell = null;
            this.preSelectedCell = null;
            PoliceCordonBoard.instance.clearPath();
        }
    }

    /**
     * 两个都是人时候,需要再次确认
     */
    public static boolean isNeedConfirmExecuteJackTips(Cell cellFrom,
                                                       Cell toCell) {
        // True only when both cells are CellHuman, whatever their roles.
        if ((cellFrom instanceof CellHuman) && (toCell instanceof  CellHuman)) {
            return true;
        }

        return false;
    }

    /**
     * The local Jack player gets a tip and no dialog; otherwise the choice is handed to a confirm
     * dialog whose two buttons run the two Runnables below.
     */
    public void confirmExecuteJack(final Cell cellFrom, final Cell cellTo) {
        if (gameInitial.isMySelfJack()) {
            TipText.instance.setTipsForAWhile("Jack不能逮捕自己");
            // Clears markers with clearAllCellToVia rather than clearAllCellFromToVia, just as the
            // cancel command does.
            CellBoard.instance.clearAllCellToVia();
            return;
        } else {
            DialogForeground.instance.setDialog(
                    new ConfirmDialog(PhoneUtils.SCREEN_WIDTH, PhoneUtils.SCREEN_HEIGHT,
                            "确认逮捕Jack？", "逮捕", "释放"));

            DialogForeground.instance.setVisible(true);

            DialogForeground.instance.setCancelCommand(new Runnable() {
                @Override
                public void run() {
                    CellBoard.instance.clearAllCellToVia();
                }
            });

            DialogForeground.instance.setConfirmCommand(new Runnable() {
                @Override
                public void run() {
                    executeJack(cellFrom, cellTo);
                }
            });
        }
    }

    /**
     * Throws ClassCastException if cellTo is not a CellHuman. Both branches log a step, run
     * GameOverDialog's judge, play a sound and request game over, with the message carrying the
     * Jack name.
     */
    public void executeJack(final Cell cellFrom, final Cell cellTo) {
        DialogForeground.instance.setWaitTips("玩命追捕Jack");

        CellHuman toCellHuman = (CellHuman)cellTo;

        IGameInitial gameInitial = GameEngine.engine.getGameInitial();
        String jackName = gameInitial.getJackName();

        // The step type, sound and message all come from whether the target is Jack.
        if (toCellHuman.isJack()) {
            LocalPlayerMoveStep.instance.addStep(new ExecuteSuccessStep(cellFrom.getPosition(),
                    cellTo.getPosition()));
            GameOverDialog.instance.judge();

            MyMediaManager.getInstance().playSuccess();
            GameEngine.engine.requestGameOver(String.format("游戏胜利 逮到jack-%s", jackName));
        } else {
            LocalPlayerMoveStep.instance.addStep(new ExecuteFailStep(cellFrom.getPosition(),
                                    cellTo.getPosition()));
            GameOverDialog.instance.judge();

            MyMediaManager.getInstance().playFail();
            GameEngine.engine.requestGameOver(String.format("游戏失败 逮到不是jack-%s", jackName));
        }
    }

    /**
     * Counts the back links from the target to the start. An adjacent target gives 1
     * (target.preCell is the start, whose preCell is null), and an unreached target gives 0.
     */
    public int computeShortestPathLen(Cell cellFrom, Cell cellTo) {
        Cell destCell = this.computeShortestPath(cellFrom, cellTo);
        // The start cell never gets a preCell during the search, because it is in the first
        // frontier and then marked searched, so this loop always ends at the start.
        Cell link = destCell.preCell;

        int len = 0;
        while (link != null) {
            link = link.preCell;
            len++;
        }

        //清除掉用过的前一个格子的标记
        this.clearAllCellPreCellMark();

        return len;
    }

    /**
     * 从目标格子沿preCell回溯到起始格子，画出经过的VIA格子
     *
     * @param destCell 目标格子
     */
    public List<Cell> showLastPath(Cell destCell, Cell fromCell) {
        // Needs preCell links still in place, so call it before clearAllCellPreCellMark.
        Cell link = destCell.preCell;
        List<Cell> viaPath = new ArrayList<>();
        //画出路径
        while (link != null) {
            // For a path start → A → B → target, the loop marks B, then A, and stops at the start,
            // returning [B, A] with neither end included.
            if (link == fromCell) {
                return viaPath;
            }

            viaPath.add(link);
            this.setCellVia(link);
            link = link.preCell;
        }

        return viaPath;
    }

    /**
     * Breadth-first search, one layer per pass. "list" is the current frontier and "tmpList"
     * collects the next one. The target is found in the shallowest layer that reaches it, which
     * gives the fewest steps. The search leaves preCell set on every cell it reached, so callers
     * must call clearAllCellPreCellMark afterwards. An unreachable target ends the search when the
     * frontier empties and comes back without a preCell.
     */
    public Cell computeShortestPath(Cell cellFrom, Cell cellTo) {
        // The search begins from the start cell alone; tmpList becomes the next frontier and also
        // holds the cells already linked in this layer.
        List<Cell> list = new ArrayList<>();
        list.add(cellFrom);

        List<Cell> path = new ArrayList<>();
        List<Cell> tmpList = new ArrayList<>();

        boolean isFound = false;
        //寻找的过程 会修改被访问格子的preCell
        while (!isFound && !list.isEmpty()) {
            boolean isHaveAPath = false;

            // The layer stops at the first frontier cell that reaches the target, so later cells
            // in the same layer are never expanded.
            for (Cell cell : list) {
                boolean mark = this.getCollectedCells(cell, tmpList,
                        list, cellTo, path);
                if (mark) {
                    isHaveAPath = true;
                    break;
                }
            }

            if (isHaveAPath) {
                break;
            }

            //标记被访问过的
            for (Cell cell : list) {
                // Cells in a finished frontier are marked so they are never linked again as
                // someone's preCell.
                cell.isSearched = true;
            }

            list.clear();
            list.addAll(tmpList);
            tmpList.clear();
        }

        //clear all cell isSearched attribute
        this.clearAllCellSearched();

        // path only ever receives the target cell, so both branches give cellTo; the caller reads
        // the route through its preCell chain.
        return path.isEmpty() ? cellTo : path.get(0);
    }

    /**
     * Resets visit flags after each search so the next search starts fresh; preCell links are left
     * for the caller to clear.
     */
    private void clearAllCellSearched() {
        for (int i = 0; i < this.cells.size(); i++) {
            for (int j = 0; j < this.cells.get(i).size(); j++) {
                Cell cell = this.cells.get(i).get(j);
                cell.isSearched = false;
            }
        }
    }


    /**
     * Must run after every computeShortestPath once its links have been read, or a stale preCell
     * would join the next search's chain.
     */
    private void clearAllCellPreCellMark() {
        for (int i = 0; i < this.cells.size(); i++) {
            for (int j = 0; j < this.cells.get(i).size(); j++) {
                Cell cell = this.cells.get(i).get(j);
                cell.preCell = null;
            }
        }
    }

    /**
     * Removes all marker cells linked to each cell, from, to and via alike.
     */
    public void clearAllCellFromToVia() {
        for (int i = 0; i < this.cells.size(); i++) {
            for (int j = 0; j < this.cells.get(i).size(); j++) {
                Cell cell = this.cells.get(i).get(j);
                cell.removeLinkedCells();
            }
        }
    }

    /**
     * Calls removeNoneFromLinkedCells on each cell, so it removes a narrower set of markers than
     * clearAllCellFromToVia.
     */
    public void clearAllCellToVia() {
        for (int i = 0; i < this.cells.size(); i++) {
            for (int j = 0; j < this.cells.get(i).size(); j++) {
                Cell cell = this.cells.get(i).get(j);
                cell.removeNoneFromLinkedCells();
            }
        }
    }

    /**
     * Uses the same neighbour geometry and order as findNearByCells and compares cells by
     * identity. It returns null when directCell is not one of basCell's six neighbours, so a far
     * cell or basCell itself gives null.
     */
    public Direction judgeCellDirect(Cell basCell, Cell directCell) {
        int col = getCellCol(basCell.position.cordinateCol);
        int row = basCell.position.cordinateRow;

        Cell leftTopCell;
        Cell leftDownCell;
        Cell topCell;
        Cell downCell;
        Cell rightTopCell;
        Cell rightDownCell;

        if (col > 0 && row <= GameMap.CELL_COL_NUMS[col - 1][1]
                + GameMap.CELL_COL_NUMS[col - 1][0] - 1) {
            leftTopCell = cells.get(col - 1).get(
                    row - GameMap.CELL_COL_NUMS[col - 1][1]);

            if (leftTopCell == directCell) {
                return Direction.LEFT_TOP;
            }
        }

        if (col > 0 && row - 1 >= GameMap.CELL_COL_NUMS[col - 1][1]) {
            leftDownCell = cells.get(col - 1).get(
                    row - 1 - GameMap.CELL_COL_NUMS[col - 1][1]);

            if (leftDownCell == directCell) {
                return Direction.LEFT_DOWN;
            }
        }

        if (row + 1 <= GameMap.CELL_COL_NUMS[col][1]
                + GameMap.CELL_COL_NUMS[col][0] - 1) {
            topCell = cells.get(col).get(
                    row + 1 - GameMap.CELL_COL_NUMS[col][1]);

            if (topCell == directCell) {
                return Direction.TOP;
            }
        }

        if (row - 1 >= GameMap.CELL_COL_NUMS[col][1]) {
            downCell = cells.get(col).get(
                    row - 1 - GameMap.CELL_COL_NUMS[col][1]);

            if (downCell == directCell) {
                return Direction.DOWN;
            }
        }

        if (col < GameMap.CELL_COL_NUMS.length - 1
                && row + 1 <= GameMap.CELL_COL_NUMS[col + 1][1]
                + GameMap.CELL_COL_NUMS[col + 1][0] - 1) {
            rightTopCell = cells.get(col + 1).get(
                    row + 1 - GameMap.CELL_COL_NUMS[col + 1][1]);

            if (rightTopCell == directCell) {
                return Direction.RIGHT_TOP;
            }
        }

        if (col < GameMap.CELL_COL_NUMS.length - 1
                && row >= GameMap.CELL_COL_NUMS[col + 1][1]) {
            rightDownCell = cells.get(col + 1).get(
                    row - GameMap.CELL_COL_NUMS[col + 1][1]);

            if (rightDownCell == directCell) {
                return Direction.RIGHT_DOWN;
            }
        }

        return null;
    }

    /**
     * A neighbour gets a back link only on its first visit, and only if it can be walked through
     * and is not a border cell. The target still counts as found, and gets its back link, even when
     * it is blocked, so a human or obstacle can be the end of a path without being passed through.
     */
    private boolean isTargetCellFound(Cell fromCell, Cell pathCell,
                                      List<Cell> existCells, List<Cell> parentList, Cell targetCell,
                                      List<Cell> path) {
        // Cells already in this layer (existCells) or the current frontier (parentList) are
        // skipped, so each cell keeps the first back link it got, which is the shortest one.
        if (!pathCell.isCannotWorkthrough() && (!isBorderCell(pathCell))
                &&!pathCell.isSearched && (!existCells.contains(pathCell))
                && (!parentList.contains(pathCell))) {
            // The expanding cell is marked searched at once, which also stops it being linked
            // backward from a later neighbour.
            fromCell.isSearched = true;
            pathCell.preCell = fromCell;

            existCells.add(pathCell);
        }

        // The target counts as found even when the range check above rejected it, which is how a
        // move can end on a blocked cell.
        boolean returnVal = pathCell == targetCell;
        if (returnVal) {
            // The target keeps any link it already has. It gets this fromCell as its back link
            // only if it has no link yet and has not been searched.
            if (pathCell.preCell == null && !pathCell.isSearched) {
                pathCell.preCell = fromCell;
            }
            path.add(pathCell);
        }

        return returnVal;
    }

    /**
     * 'A' maps to column 0 and any other letter to its offset from 'a' plus 1, so 'a' gives 1 and
     * 'c' gives 3; no range check is done.
     */
    public static int getCellCol(char col) {
        int x = 0;

        if (col != 'A') {
            x = col - ASCII_a + 1;
        }

        return x;
    }

    /**
     * Expands one frontier cell by checking its six neighbours in the order findNearByCells uses,
     * skipping the remaining ones once the target is found.
     */
    public boolean getCollectedCells(Cell cell, List<Cell> existCells,
                                      List<Cell> parentList, Cell targetCell, List<Cell> path) {
        int col = getCellCol(cell.position.cordinateCol);
        int row = cell.position.cordinateRow;

        Cell tmpCell;
        boolean result = false;
        if (col > 0 && row <= GameMap.CELL_COL_NUMS[col - 1][1]
                + GameMap.CELL_COL_NUMS[col - 1][0] - 1) {
            tmpCell = cells.get(col - 1).get(
                    row - GameMap.CELL_COL_NUMS[col - 1][1]);
            result = isTargetCellFound(cell, tmpCell, existCells, parentList, targetCell, path);
        }

        if (!result && col > 0 && row - 1 >= GameMap.CELL_COL_NUMS[col - 1][1]) {
            tmpCell = cells.get(col - 1).get(
                    row - 1 - GameMap.CELL_COL_NUMS[col - 1][1]);
            result = isTargetCellFound(cell, tmpCell, existCells, parentList, targetCell, path);
        }

        if (!result && row + 1 <= GameMap.CELL_COL_NUMS[col][1]
                + GameMap.CELL_COL_NUMS[col][0] - 1) {
            tmpCell = cells.get(col).get(
                    row + 1 - GameMap.CELL_COL_NUMS[col][1]);
            result = isTargetCellFound(cell, tmpCell, existCells, parentList, targetCell, path);
        }

        if (!result && row - 1 >= GameMap.CELL_COL_NUMS[col][1]) {
            tmpCell = cells.get(col).get(
                    row - 1 - GameMap.CELL_COL_NUMS[col][1]);
            result = isTargetCellFound(cell, tmpCell, existCells, parentList, targetCell, path);
        }

        if (!result && col < GameMap.CELL_COL_NUMS.length - 1
                && row + 1 <= GameMap.CELL_COL_NUMS[col + 1][1]
                + GameMap.CELL_COL_NUMS[col + 1][0] - 1) {
            tmpCell = cells.get(col + 1).get(
                    row + 1 - GameMap.CELL_COL_NUMS[col + 1][1]);
            result = isTargetCellFound(cell, tmpCell, existCells, parentList, targetCell, path);
        }

        if (!result && col < GameMap.CELL_COL_NUMS.length - 1
                && row >= GameMap.CELL_COL_NUMS[col + 1][1]) {
            tmpCell = cells.get(col + 1).get(
                    row - GameMap.CELL_COL_NUMS[col + 1][1]);
            result = isTargetCellFound(cell, tmpCell, existCells, parentList, targetCell, path);
        }

        // While Sergent Goodley's card is not calling, an open hole counts as next to every other
        // open hole on the board, so a path can jump between holes in one step.
        if (cell.isOpenHole() && (!RoleSkillCardSergentGoodley.instance.isCalling())) {
            List<Cell> brothers = this.getCellOpenHoles(cell);
            for(Cell cellOpenHole : brothers) {
                // The call is placed before "|| result" so that every other hole is still linked
                // even after the target has been found.
                result = isTargetCellFound(cell, cellOpenHole, existCells, parentList, targetCell, path) || result;
            }
        }

        return result;
    }

    /**
     * Scans the whole grid each call and returns every open hole except the one passed in; with
     * only one hole on the board the list is empty.
     */
    public List<Cell> getCellOpenHoles(Cell openCell) {
        List<Cell> result = new ArrayList<>();

        for (int i = 0; i < this.cells.size(); i++) {
            for (int j = 0; j < this.cells.get(i).size(); j++) {
                Cell tempCell = this.cells.get(i).get(j);

                if (tempCell.isOpenHole() && tempCell != openCell) {
                    result.add(tempCell);
                }
            }
        }

        return result;
    }

    /**
     * Runs the board's CellBoardJudge.
     */
    @Override
    public void dealNextLevel() {
        cellBoardJudge.judge();
    }

    public boolean isCellFired() {
        return isCellFired;
    }

    public void setCellFired(boolean isCellFired) {
        this.isCellFired = isCellFired;
    }

    /**
     * Returns the live column lists rather than a copy, so changes made by the caller change the
     * board.
     */
    public List<List<Cell>> getAllCells() {
        return cells;
    }

    /**
     * Orders above 4 are ignored with no tip. Otherwise only the first lit light, in column order,
     * whose blow-out order matches is replaced by an unlit light at the same position; if none
     * matches, the grid is unchanged.
     */
    public void blowOutLamp(int blowOutOrder, boolean isTriggerByMyself) {
        if (blowOutOrder > 4) {
            return;
        }

        TipText.instance.setTips("正在熄灭第" + blowOutOrder + "局的路灯...");

        // The 1500 ms ThreadUtils.delay runs only for the player who started the blow-out, before
        // the sound plays.
        if (isTriggerByMyself) {
            ThreadUtils.delay(1500L);
        }

        MyMediaManager.getInstance().playUnlitLight();

        for (int i = 0; i < cells.size(); i++) {
            for (int j = 0; j < cells.get(i).size(); j++) {
                // The check uses instanceof on the top cell of each slot, so a lit light covered
                // by a piece is not found.
                if (cells.get(i).get(j) instanceof CellLittedLight) {
                    CellLittedLight littedLight = (CellLittedLight) cells.get(i).get(j);
                    if (littedLight.getUnlittedIndex() ==  blowOutOrder) {
                        Cell.Position pos = littedLight.getPosition();

                        cells.get(i).set(j, new CellUnLittedLight(Cell.CellRole.UNLITEDLIGHT,
                                pos.initX, pos.initY,
                                pos.cordinateRow, pos.cordinateCol));
                        // The method returns right after the first replacement, so one call turns
                        // off at most one lamp even if several share the same order.
                        return;
                    }
                }
            }
        }
    }
}
