/*
 * Record for one puzzle cell: an id, x and y that start at -1, a canMove string that starts empty,
 * and its owning PuzzleCanvas.
 */
package com.welvitro.mobile.train;

public class Cell {

    public int id;
    private final PuzzleCanvas owner;
    public int x, y;
    public String canMove;

    public Cell(PuzzleCanvas puzzleCanvas) {
        owner = puzzleCanvas;
        x = -1;
        y = -1;
        canMove = "";
    }

    public String toString() {
        return "CELL y=" + y + ", x=" + x + ", id=" + id + ", CAN MOVE " + canMove;
    }
}
