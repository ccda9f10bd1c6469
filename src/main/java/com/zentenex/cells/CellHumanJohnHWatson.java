/*
 * Watson suspect that also carries a facing direction, rotated by 60 degrees per step of the
 * direction's ordinal, and can list the cells lit along that direction. While the direction is
 * confirmed, the face image is rotated about the cell centre. While it is unconfirmed, a separate
 * direction bitmap from JOHN_H_WATSONBmps is drawn at an offset and rotated about its own centre.
 * reset restores the constructor's direction and marks it confirmed. getLightDirectCells walks
 * outward through the board's column lists until it leaves the board or meets a cell that cannot
 * be lit.
 */
package com.zentenex.cells;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.galvitec.logic.GameMap;
import com.zentenex.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class CellHumanJohnHWatson extends CellHuman {
    /**
     * originDirection keeps the starting direction so reset can restore it after setDirect has
     * changed direct.
     */
    private CellBoard.Direction direct, originDirection;
    private boolean isDirectionConfirmed;
    private Matrix matrix;
    private float directImageBaseDiffX, directImageBaseDiffY, directImageWidth, directImageHeight;

    public CellHumanJohnHWatson(Bitmap[] images,CellRole role,int initX,
                     int initY, int cordinateRow, char cordinateCol,int direction,boolean isInnocent) {
        super(images,role,initX, initY, cordinateRow, cordinateCol,isInnocent);
        // reset runs before originDirection is assigned, so here it only matters for creating the
        // matrix and confirming the direction. direct and originDirection get their real values at
        // the end of the constructor.
        reset();
        // These are the offset and size of the direction image, scaled by the screen ratios. The
        // size gives the rotation pivot in drawDirectUnConfirmed.
        directImageBaseDiffX = -8*PhoneUtils.X_RATIO;
        directImageBaseDiffY = -16*PhoneUtils.Y_RATIO;
        directImageWidth = GameMap.WATSON_DIR_WIDTH*PhoneUtils.X_RATIO;
        directImageHeight = GameMap.WATSON_DIR_HEIGHT*PhoneUtils.Y_RATIO;
        // direction is an ordinal of CellBoard.Direction. A value outside its range throws
        // ArrayIndexOutOfBoundsException.
        direct = CellBoard.Direction.values()[direction];
        originDirection = direct;
    }

    public void reset(){
        direct = originDirection;
        matrix=new Matrix();
        isDirectionConfirmed = true;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint){
        if(isDirectionConfirmed)
            drawDirectConfirmed(canvas, paint);
        else
            drawDirectUnConfirmed(canvas, paint);


    }

    private void drawDirectUnConfirmed(Canvas canvas, Paint paint) {
        matrix.reset();
        float matrixX=position.x+directImageBaseDiffX;
        float matrixY=position.y+directImageBaseDiffY;
        // The translation is applied before the rotation, so the pivot is the direction image
        // centre in screen terms. Bitmap 2 is used before clearing and bitmap 3 after. Ordinal 2,
        // for example, turns the image 120 degrees.
        matrix.setTranslate(matrixX,matrixY);
        if(!isInnocent){
            matrix.postRotate(direct.ordinal() * 60, directImageWidth / 2+matrixX, directImageHeight / 2+matrixY);
            canvas.drawBitmap(PhoneUtils.JOHN_H_WATSONBmps[2], matrix, paint);
        }else{
            matrix.postRotate(direct.ordinal() * 60, directImageWidth / 2+matrixX, directImageHeight / 2+matrixY);
            canvas.drawBitmap(PhoneUtils.JOHN_H_WATSONBmps[3], matrix, paint);
        }
    }
    private void drawDirectConfirmed(Canvas canvas, Paint paint) {
        matrix.reset();
        // The face image is rotated about the cell centre taken from position. Ordinal 3, for
        // example, turns it 180 degrees.
        matrix.setTranslate(position.x,position.y);
        if(!isInnocent){
            matrix.postRotate(direct.ordinal()*60,   position.x+ position.width / 2,
                    position.y+position.height / 2);
            canvas.drawBitmap(twoFaceImages[0], matrix, paint);

        }else{
            matrix.postRotate(direct.ordinal()*60,   position.x+ position.width / 2,
                    position.y+position.height / 2);
            canvas.drawBitmap(twoFaceImages[1], matrix, paint);
        }
    }

    public CellBoard.Direction getDirect() {
        return direct;
    }

    public void setDirect(CellBoard.Direction direct) {
        this.direct = direct;
    }

    public boolean isDirectionConfirmed() {
        return isDirectionConfirmed;
    }

    public void setDirectionConfirmed(boolean isDirectionConfirmed) {
        this.isDirectionConfirmed = isDirectionConfirmed;
    }
    private boolean isLightLitableCell(Cell cell){
        // Suspects, blank cells and both kinds of hole let the light pass. Any other cell type
        // ends the walk.
        return (cell instanceof CellHuman) || (cell instanceof CellBlank) || (cell instanceof CellClosedHole)|| (cell instanceof CellOpenHole);
    }
    //获取满足四个条件的：警灯可以被照亮的格子
    public List<Cell> getLightDirectCells(){
        // For a column c, CELL_COL_NUMS[c][1] is its first row number and [c][0] is its cell
        // count, so a row r sits at list index r minus the first row. If a column starts at row 3
        // with 5 cells, its legal rows are 3 to 7, and row 5 is at index 2. Each direction steps
        // until the next coordinate leaves that range or a cell stops the light. The blocking cell
        // itself is not added.
        List<Cell> lightedDirectCells = new ArrayList<>();
        List<List<Cell>> cells = CellBoard.instance.getAllCells();
        // The column letter is turned into the index of that column's list in getAllCells.
        int col = CellBoard.getCellCol(position.cordinateCol);
        int row = position.cordinateRow;
        switch (direct){
            // Moves one column right and one row up per step. It stops at the last column or when
            // the next column has no row that high.
            case RIGHT_TOP:
                //row的合法区间为：[GameMap.CELL_COL_NUMS[col][1], GameMap.CELL_COL_NUMS[col][1]+GameMap.CELL_COL_NUMS[col][0]-1]
                while (col < (GameMap.CELL_COL_NUMS.length - 1) &&
                        (row + 1) <= (GameMap.CELL_COL_NUMS[col + 1][1] + GameMap.CELL_COL_NUMS[col + 1][0] - 1)) {
                    row += 1;
                    col += 1;
                    Cell rightTopCell = cells.get(col).get(row-GameMap.CELL_COL_NUMS[col][1]);
                    if (isLightLitableCell(rightTopCell))
                        lightedDirectCells.add(rightTopCell);
                    else
                        break;
                }
                break;
            // Moves one column right and keeps the row. It continues while the row is not below
            // the next column's first row.
            case RIGHT_DOWN:
                while (col < (GameMap.CELL_COL_NUMS.length - 1) &&
                        (row) >= (GameMap.CELL_COL_NUMS[col + 1][1])) {
                    col++;
                    Cell rightDownCell = cells.get(col).get(row-GameMap.CELL_COL_NUMS[col][1]);
                    if (isLightLitableCell(rightDownCell))
                        lightedDirectCells.add(rightDownCell);
                    else
                        break;
                }
                break;
            // Keeps the column and moves one row down per step until the row would fall below the
            // column's first row.
            case DOWN:
                while ((row-1) >= GameMap.CELL_COL_NUMS[col][1]) {
                    row -= 1;
                    Cell downCell = cells.get(col).get(row-GameMap.CELL_COL_NUMS[col][1]);
                    if (isLightLitableCell(downCell))
                        lightedDirectCells.add(downCell);
                    else
                        break;
                }
                break;
            // Moves one column left and one row down per step. It stops at column 0 or when the
            // previous column does not reach that low.
            case LEFT_DOWN:
                while (col>0 && (row - 1) >= (GameMap.CELL_COL_NUMS[col-1][1])) {
                    col--;
                    row--;
                    Cell leftDownCell = cells.get(col).get(row-GameMap.CELL_COL_NUMS[col][1]);
                    if (isLightLitableCell(leftDownCell))
                        lightedDirectCells.add(leftDownCell);
                    else
                        break;
                }
                break;
            // Moves one column left and keeps the row. It continues while the row does not exceed
            // the previous column's last row.
            case LEFT_TOP:
                while(col>0
                        &&
                        row<=GameMap.CELL_COL_NUMS[col-1][1]+GameMap.CELL_COL_NUMS[col-1][0]-1) {

                    col--;
                    Cell leftTopCell = cells.get(col).get(row-GameMap.CELL_COL_NUMS[col][1]);
                    if (isLightLitableCell(leftTopCell))
                        lightedDirectCells.add(leftTopCell);
                    else
                        break;
                }
                break;
            // Keeps the column and moves one row up per step until the column's last row is
            // passed.
            case TOP:
                while (row+1 <= GameMap.CELL_COL_NUMS[col][1]+GameMap.CELL_COL_NUMS[col][0]-1) {
                    row ++;
                    Cell topCell = cells.get(col).get(row-GameMap.CELL_COL_NUMS[col][1]);
                    if (isLightLitableCell(topCell))
                        lightedDirectCells.add(topCell);
                    else
                        break;
                }
                break;
        }
        // Cells are listed nearest first. The list is empty when this cell sits at the edge in
        // that direction or when its first neighbour cannot be lit.
        return lightedDirectCells;
    }
}
