/*
 * Keeps a sliding-tile puzzle as a grid of numbers in which 0 marks the blank cell. shuffle must
 * run first, since it sets rows and cols and allocates the board; it lays out tiles 1..n in order
 * and then scrambles them with random blank moves. slide shifts a run of tiles one cell toward the
 * blank, blanks the touched cell and records a ChartRegion for each cell that moved. isSolved,
 * canSwap and findBlank all read the same board.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Hashtable;

public class SlidingPuzzle {
    private final PuzzleCanvas context;
    private int[][] board;
    /**
     * Keyed by "row,col" strings such as "2,0"; slide adds or replaces entries and shuffle clears
     * them.
     */
    public Hashtable tiles;
    private int rows;
    private int cols;

    public SlidingPuzzle(PuzzleCanvas context) {
        this.context = context;
        tiles = new Hashtable();
    }

    /**
     * Moves each tile between the blank and (row, col) one step toward the blank, then blanks
     * (row, col); R and L work in the blank's row, D and U in column col. E.g. blank at column 3
     * with "R" and col 1: column 3 takes column 2's tile, column 2 takes column 1's, then column 1
     * becomes 0.
     */
    public void slide(int row, int col, String direction) {
        int size = context.layout5.cellWidth;
        // Integer math: a cell width of 120 at 240 dpi gives shift 5 and shift_width 1.
        int shift = size * 10 / TFile.getMetrics().densityDpi;
        int shift_width = shift / 4;
        Point blank = findBlank();
        if (direction.equals("R")) {
            for (int j = blank.posX; j > col; j--) {
                board[blank.posY][j] = board[blank.posY][j - 1];
                tiles.put(blank.posY + "," + j, new ChartRegion(context, blank.posY, j, 0, -shift, 0, shift_width));
            }
        }
        if (direction.equals("L")) {
            for (int j = blank.posX; j < col; j++) {
                board[blank.posY][j] = board[blank.posY][j + 1];
                tiles.put(blank.posY + "," + j, new ChartRegion(context, blank.posY, j, 0, shift, 0, -shift_width));
            }
        }
        if (direction.equals("D")) {
            for (int i = blank.posY; i > row; i--) {
                board[i][col] = board[i - 1][col];
                tiles.put(i + "," + col, new ChartRegion(context, i, col, -shift, 0, shift_width, 0));
            }
        }
        if (direction.equals("U")) {
            for (int i = blank.posY; i < row; i++) {
                board[i][col] = board[i + 1][col];
                tiles.put(i + "," + col, new ChartRegion(context, i, col, shift, 0, -shift_width, 0));
            }
        }
        board[row][col] = 0;
    }

    public int[][] getBoard() {
        return board;
    }

    /**
     * The break leaves only the inner loop, so later rows are still scanned; with one blank the
     * result is its position, and with none it is (0, 0). posX is the column and posY the row.
     */
    public Point findBlank() {
        int x = 0;
        int y = 0;

        for (int i = 0; i < board.length; i++) {
            for (int j = 0; j < board[i].length; j++) {
                if (board[i][j] == 0) {
                    x = j;
                    y = i;
                    break;
                }
            }
        }
        Point blank = new Point(x, y);
        return blank;
    }

    /**
     * Cell (i, j) must hold cols*i+j+1, e.g. 6 at (1, 2) on a 3x3 board, and the last cell must be
     * 0; the first mismatch returns false.
     */
    public boolean isSolved() {
        boolean flag = false;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (i == rows - 1 && j == cols - 1) {
                    if (board[i][j] != 0) return flag;
                } else if (board[i][j] != cols * i + j + 1) return flag;
            }
        }
        return true;
    }

    /**
     * True only when both cells lie on the board and at least one of them is blank; shuffle relies
     * on the bounds test to reject neighbours past an edge.
     */
    public boolean canSwap(int row1, int col1, int row2, int col2) {
        return row1 >= 0 && row1 < rows && col1 >= 0 && col1 < cols &&
                row2 >= 0 && row2 < rows && col2 >= 0 && col2 < cols &&
                (board[row1][col1] == 0 || board[row2][col2] == 0);
    }

    /**
     * No checks of its own; callers test with canSwap first.
     */
    public void swap(int row1, int col1, int row2, int col2) {
        int temp = board[row1][col1];
        board[row1][col1] = board[row2][col2];
        board[row2][col2] = temp;
    }

    public void shuffle(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        board = new int[rows][cols];
        tiles.clear();
        int value = 1;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++, value++) {
                board[i][j] = value;
            }
        }
        board[rows - 1][cols - 1] = 0;        // Make the last cell blank.

        do {
            // Move the blank randomly so the result stays solvable.
            for (int count = 0; count < rows * cols * 4; count++) {
                Point blank = findBlank();
                // k from 0 to 3 tries the blank's left, lower, right and upper neighbour. An
                // attempt off the board changes nothing, so a pass can make fewer than rows*cols*4
                // moves.
                int k = context.random.nextInt(4);
                if (k == 0 && canSwap(blank.posY, blank.posX, blank.posY, blank.posX - 1)) {
                    swap(blank.posY, blank.posX, blank.posY, blank.posX - 1);

                }
                if (k == 1 && canSwap(blank.posY, blank.posX, blank.posY + 1, blank.posX)) {
                    swap(blank.posY, blank.posX, blank.posY + 1, blank.posX);
                }
                if (k == 2 && canSwap(blank.posY, blank.posX, blank.posY, blank.posX + 1)) {
                    swap(blank.posY, blank.posX, blank.posY, blank.posX + 1);
                }
                if (k == 3 && canSwap(blank.posY, blank.posX, blank.posY - 1, blank.posX)) {
                    swap(blank.posY, blank.posX, blank.posY - 1, blank.posX);
                }
            }
            // Repeat while the result is already sorted
        } while (isSolved());
    }

    /**
     * x is the row index and y the column, the reverse of Point's posX and posY.
     */
    public boolean isBlank(int x, int y) {
        return board[x][y] == 0;
    }
}
