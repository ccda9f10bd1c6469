/*
 * Encodes the board's human cells, closed holes and litted lights as small int arrays and hands
 * them to the game-initial object through setMovableCellPosStatus. Each array starts with role
 * value, column and row, and extra fields depend on the cell type. Both judge entry points run the
 * same encoding.
 */
package com.zentenex.judge;

import com.galvitec.logic.GameMap;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellClosedHole;
import com.zentenex.cells.CellHuman;
import com.zentenex.cells.CellHumanJohnHWatson;
import com.zentenex.cells.CellLittedLight;
import com.zentenex.entity.GameEngine;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;

import java.util.ArrayList;
import java.util.List;

//将棋盘上可移动格子的位置编码后交给gameInitial
public class CellBoardJudge extends Judge {

    private void encode(GameVo gameVo) {
        ArrayList<int[]> codeResult = new ArrayList<>();
        // key:{0}: cell role value
        //     {1}: col
        //     {2}: row
        List<List<Cell>> allCellsList = CellBoard.instance.getAllCells();
        for (List<Cell> cellColumn : allCellsList) {
            for (Cell cell : cellColumn) {
                // Humans are tested first, and encodeHumanCell also emits a closed hole lying
                // under the human, just before the human's own code.
                if (isHumanCell(cell)) {
                    encodeHumanCell(codeResult, cell);
                } else if (isMovableNonHumanCell(cell)) {
                    codeResult.add(encodeNoHumanCell(cell));
                }
            }
        }

        // Copies into a jagged array whose rows hold 3, 4 or 5 entries depending on cell type.
        int[][] result = new int[codeResult.size()][];
        for (int i = 0; i < codeResult.size(); i++) {
            result[i] = codeResult.get(i);
        }

        IGameInitial gameInitial = GameEngine.engine.getGameInitial();
        gameInitial.setMovableCellPosStatus(result);
    }

    /**
     * 现在整个游戏里只有可移动的关闭下水道跟通电的灯，会放在tablelist里的非人格
     */
    private boolean isMovableNonHumanCell(Cell cell) {
        return (cell instanceof CellClosedHole || cell instanceof CellLittedLight);
    }

    private boolean isHumanCell(Cell cell) {
        return (cell instanceof CellHuman);
    }

    private int[] encodeNoHumanCell(Cell cell) {
        int roleId = cell.getRole().getValue();
        int[] cellCode;

        // A closed hole gives [role, col, row]; any other cell is cast to CellLittedLight and gets
        // its unlitted index as a fourth entry.
        if (cell.getRole() == Cell.CellRole.CLOSEDHOLE) {
            cellCode = new int[3];
        } else {
            cellCode = new int[4];
            cellCode[3] = ((CellLittedLight) cell).getUnlittedIndex();
        }

        cellCode[0] = roleId;
        // Column letter becomes a 1-based number, so 'a' gives 1 and 'c' gives 3. The row is
        // stored relative to index 1 of that column's GameMap.CELL_COL_NUMS entry, e.g. base 2 and
        // row 5 give 3.
        cellCode[1] = (cell.getPosition().cordinateCol - 'a'+1);

        int yBase = GameMap.CELL_COL_NUMS[cellCode[1]][1];
        cellCode[2] = cell.getPosition().cordinateRow - yBase;
        return cellCode;
    }

    private void encodeHumanCell(List<int[]> result, Cell cell) {
        Cell downCell = cell.getDownCell();
        if (downCell instanceof CellClosedHole) {
            result.add(encodeNoHumanCell(downCell));
        }

        int roleId = cell.getRole().getValue();
        int[] cellCode;

        // Watson gets [role, col, row, direction ordinal, innocent] and other humans get [role,
        // col, row, innocent], so the index of the innocent flag depends on the role.
        if (cell.getRole() == Cell.CellRole.JOHN_H_WATSON) {
            cellCode = new int[5];
            cellCode[3] = ((CellHumanJohnHWatson) cell).getDirect().ordinal();
            cellCode[4] = getCellInnocent(cell);
        } else {
            cellCode = new int[4];
            cellCode[3] = getCellInnocent(cell);
        }
        cellCode[0] = roleId;

        cellCode[1] = (cell.getPosition().cordinateCol - 'a'+1);

        int yBase = GameMap.CELL_COL_NUMS[cellCode[1]][1];
        cellCode[2] = cell.getPosition().cordinateRow - yBase;
        result.add(cellCode);
    }

    /**
     * 1 if innocent, else 0; the cast requires a CellHuman.
     */
    private int getCellInnocent(Cell cell) {
        return ((CellHuman) cell).isInnocent() ? 1 : 0;
    }

    @Override
    public void judgeAsPolice(IGameInitial gameInitial, GameVo gameVo) {
        encode(gameVo);
    }

    @Override
    public void judgeAsJack(IGameInitial gameInitial, GameVo gameVo) {
        encode(gameVo);
    }
}
