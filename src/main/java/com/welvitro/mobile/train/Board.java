/*
 * Holds a square grid of cells (0 empty, 1 and 2 for the two players) where pieces stack up from
 * the bottom row, and searches it for a column to play. maximize and minimize call each other,
 * each dropping its own piece into every open column in turn, recursing with one less depth, then
 * lifting the piece off again so the one shared array is left as it was. At depth zero, or when no
 * column is open, evaluate scores the position from pattern counts, with positive values favouring
 * piece 1. The chosen column and its score come back through the shared MoveResult.
 */
package com.welvitro.mobile.train;

public class Board
{
    public int[][] grid; //top row is row 0, bottom row is row (size-1). 
    /**
     * Used as both the row and the column count everywhere, and reset sizes the grid from it, so
     * it must be set before reset.
     */
    public int size =7;

    /**
     * Maps 1 to 2 and any other value to 1; the pattern tests use it to treat the other player's
     * piece as a blocker.
     */
    public int opponent(int player) {
        return player == 1 ? 2 : 1;
    } // opponent

    /**
     * For a cell owned by player, counts the lines (vertical, horizontal, both diagonals) whose
     * neighbours on both sides are empty, giving 0 to 4. Off-board neighbours read as 3, so an
     * edge cell never scores along a line that leaves the board.
     */
    int countThreeGap(int[][] M, int row/*from top(0) to bottom(size-1)*/, int col/*from left(0) to right(size-1)*/, int player) {
        int count = 0;
        if (M[row][col] != 0) {
            if (cellAt(M, row, col) == player && (cellAt(M, row - 1, col) == 0 && cellAt(M, row + 1, col) == 0)) count = 1;
            if (cellAt(M, row, col) == player && (cellAt(M, row, col - 1) == 0 && cellAt(M, row, col + 1) == 0)) count++;
            if (cellAt(M, row, col) == player && (cellAt(M, row - 1, col - 1) == 0 && cellAt(M, row + 1, col + 1) == 0)) count++;
            if (cellAt(M, row, col) == player && (cellAt(M, row - 1, col + 1) == 0 && cellAt(M, row + 1, col - 1) == 0)) count++;
        }
        return count;
    } // countThreeGap

    /**
     * Clears the highest piece in the column, scanning down from row 0, which undoes the latest
     * dropPiece there; an empty column is left unchanged.
     */
    void popColumn(int[][] M, int col) {
        for (int row = 0; row < size; row++) {
            if (M[row][col] != 0) {
                M[row][col] = 0;
                break;
            }
        }
    } // popColumn

    /**
     * Builds a new size-by-size grid, replacing any earlier one.
     */
    public void reset() {
        grid = new int[size][];
        for (int row = 0; row < size; row++) {
            grid[row] = new int[size];
        }
        clearGrid(grid);
    } // reset

    /**
     * Places cell just above the highest piece in the column, or on the bottom row if the column
     * is empty. Example: with pieces at rows 5 and 6 the scan stops at row 5 and writes row 4.
     * Callers check isColumnOpen first, so row 0 is known to be empty and the scan can start at
     * row 1.
     */
    public void dropPiece(int[][] M, int col, int cell) {
        for (int row = 1; row < size; row++) {
            if (M[row][col] != 0) {
                M[row - 1][col] = cell;
                return;
            }
        }

        M[size - 1][col] = cell;
    }// dropPiece

    /**
     * Turn for piece 2: tries each open column from left to right, lets minimize answer at depth
     * limit-1, and keeps the column with the lowest returned value, the leftmost on ties because
     * the test is strict. With limit 0 or a full board it reports evaluate(M) and startPosition
     * -1. With at most 7 columns per level, a search reaches up to 7^limit leaf boards.
     */
    public void maximize(int[][] M, int limit/*max recusion*/, MoveResult P) {
        if (limit == 0) {
            P.value = evaluate(M);
            P.startPosition = -1; //no move
            return;
        }
        int col;
        // Finds the leftmost open column; isColumnOpen is false past the last column, so on a full
        // board col climbs to size+1 and the early return fires.
        for (col = 0; !isColumnOpen(col, M); col++) {
            if (col > size) {
                P.value = evaluate(M);
                P.startPosition = -1; // no move
                return;
            }
        }

        dropPiece(M, col, 2); // piece 2 moves, the other side answers into P
        minimize(M, limit - 1, P);
        // Every nested call overwrites P, so its value is copied out before the next drop.
        int value = P.value;
        // Lifts the piece just dropped; the same array is reused for the next column and by the
        // caller.
        popColumn(M, col);

        for (int icol = col + 1; icol < size; icol++) {
            if (!isColumnOpen(icol, M)) continue;
            dropPiece(M, icol, 2);
            minimize(M, limit - 1, P);
            int ivalue = P.value;
            if (ivalue < value) {
                col = icol;
                value = ivalue;
            }
            // unset piece
            popColumn(M, icol);
        }

        // P still holds the last child's result here, so both fields are set to the chosen
        // column's.
        P.startPosition = col;
        P.value = value;
    } // maximize

    /**
     * A column takes a piece only if it lies on the board and its top cell is empty; an
     * out-of-range column returns false before M is indexed.
     */
    public boolean isColumnOpen(int column, int[][] M) {
        return column >= 0 && column <= size - 1 && M[0][column] == 0;
    }

    /**
     * Deep copy: each row gets its own array, so changes to the copy never reach source; rows keep
     * their own lengths.
     */
    public int[][] copyGrid(int[][] source) {
        int[][] copy = new int[source.length][];

        for (int row = 0; row < source.length; row++) {
            copy[row] = new int[source[row].length];
            System.arraycopy(source[row], 0, copy[row], 0, source[row].length);
        }

        return copy;
    } // copyGrid

    /**
     * Sums six pattern counts per player over every cell, weights them and returns player 1's
     * total minus player 2's, with the same weights for both. Example: with one four-in-line for
     * piece 1, two open-three matches for piece 2 and nothing else, the score is 3000 - 2*20 =
     * 2960.
     */
    int evaluate(int[][] M) {
        // Even slots hold player 1's counts and odd slots player 2's, paired by pattern.
        int[] count = new int[12];

        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                count[0] += countThreeGap(M, row, col, 1);
                count[1] += countThreeGap(M, row, col, 2);
                count[2] += countThreePattern(M, row, col, 1);
                count[3] += countThreePattern(M, row, col, 2);
                count[4] += countTwoPattern(M, row, col, 1);
                count[5] += countTwoPattern(M, row, col, 2);
                count[6] += countOpenThree(M, row, col, 1);
                count[7] += countOpenThree(M, row, col, 2);
                count[8] += countOpenFour(M, row, col, 1);
                count[9] += countOpenFour(M, row, col, 2);
                count[10] += countFourInLine(M, row, col, 1);
                count[11] += countFourInLine(M, row, col, 2);
            }
        }

        return count[10] * 3000 + count[8] * 500 + count[6] * 20 + count[4] * 9 + count[2] * 3 + count[0] -
                (count[11] * 3000 + count[9] * 500 + count[3] * 3 + count[1] + count[5] * 9 + count[7] * 20);
    } // evaluate

    /**
     * Bounds-checked read used by every pattern test, so they can look past the edge without an
     * index error; 3 is neither 0 nor a player, so the edge counts as blocked and never as empty.
     */
    int cellAt(int[][] m, int row, int col) {
        // 3 marks a cell outside the board
        if (row < 0 || row > size - 1 || col < 0 || col > size - 1) {
            return 3;
        }

        return m[row][col];
    }

    /**
     * Looks forward from the cell (down, right, down-right, down-left) for two player cells in a
     * row with one end blocked by the opponent or the edge and the other end empty, in either
     * order; eight tests, so 0 to 8. Example: piece 1 in columns 0 and 1 of row 6 with column 2
     * empty matches the horizontal blocked-before test.
     */
    int countThreePattern(int[][] M, int row, int col, int player) {
        int count = 0;
        if (M[row][col] != 0) {
            if (cellAt(M, row, col) == player && (cellAt(M, row - 1, col) == opponent(player) || cellAt(M, row - 1, col) == 3) && cellAt(M, row + 1, col) == player && cellAt(M, row + 2, col) == 0)
                count = 1;
            if (cellAt(M, row, col) == player && (cellAt(M, row, col - 1) == opponent(player) || cellAt(M, row, col - 1) == 3) && cellAt(M, row, col + 1) == player && cellAt(M, row, col + 2) == 0)
                count++;
            if (cellAt(M, row, col) == player && (cellAt(M, row - 1, col - 1) == opponent(player) || cellAt(M, row - 1, col - 1) == 3) && cellAt(M, row + 1, col + 1) == player && cellAt(M, row + 2, col + 2) == 0)
                count++;
            if (cellAt(M, row, col) == player && (cellAt(M, row - 1, col + 1) == opponent(player) || cellAt(M, row - 1, col + 1) == 3) && cellAt(M, row + 1, col - 1) == player && cellAt(M, row + 2, col - 2) == 0)
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col) == 0 && cellAt(M, row + 1, col) == player && (cellAt(M, row + 2, col) == opponent(player) || cellAt(M, row + 2, col) == 3))
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row, col - 1) == 0 && cellAt(M, row, col + 1) == player && (cellAt(M, row, col + 2) == opponent(player) || cellAt(M, row, col + 2) == 3))
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col - 1) == 0 && cellAt(M, row + 1, col + 1) == player && (cellAt(M, row + 2, col + 2) == opponent(player) || cellAt(M, row + 2, col + 2) == 3))
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col + 1) == 0 && cellAt(M, row + 1, col - 1) == player && (cellAt(M, row + 2, col - 2) == opponent(player) || cellAt(M, row + 2, col - 2) == 3))
                count++;
        }
        return count;
    } //countThreePattern

    /**
     * Mirror of maximize for piece 1: keeps the column with the highest value, leftmost on ties.
     * Example: if open columns 2, 3 and 5 return 4, 9 and 9, it reports column 3 with value 9.
     */
    void minimize(int[][] M, int limit, MoveResult P) {
        if (limit == 0) {
            P.value = evaluate(M);
            P.startPosition = -1; // no move
            return;
        }

        int col;
        for (col = 0; !isColumnOpen(col, M); col++) {
            if (col > size) {
                P.value = evaluate(M);
                P.startPosition = -1; // no move
                return;
            }
        }

        dropPiece(M, col, 1); // piece 1 moves, the other side answers into P
        maximize(M, limit - 1, P);
        int value = P.value;
        popColumn(M, col);

        for (int icol = col + 1; icol < size; icol++) {
            if (!isColumnOpen(icol, M)) continue;
            dropPiece(M, icol, 1);
            maximize(M, limit - 1, P);
            int ivalue = P.value;
            if (ivalue > value) {
                col = icol;
                value = ivalue;
            }

            // unset piece
            popColumn(M, icol);
        }

        P.startPosition = col;
        P.value = value;
    } // minimize

    /**
     * Reports whether the topmost piece in col is part of a line of four or more of its owner's
     * pieces, so it tests the move just made there. An empty column gives false. col must be on
     * the board, since M[row][col] is read directly.
     */
    public boolean isWinningColumn(int[][] M, int col) {
        int row = 0;
        for (; row < size; row++) {
            if (cellAt(M, row, col) != 0) break;
        }

        if (row == size || cellAt(M, row, col) == 0) return false;

        int player = M[row][col];

        int count = 0;
        // check vertical
        for (int i = 0; cellAt(M, row + i, col) == player; i++) {
            count++;
        }
        if (count >= 4) return true;

        // check horizontal
        count = 0;
        // Each axis counts from the piece one way including it, then the other way from offset 1
        // so it is counted once; off-board 3 never equals a player and ends each walk. Example:
        // piece 1 at row 6 in columns 1 to 3, new piece at column 4, column 5 empty: right walk 1,
        // left walk 3, total 4, so true.
        for (int i = 0; cellAt(M, row, col + i) == player; i++) {
            count++;
        }
        for (int i = 1; cellAt(M, row, col - i) == player; i++) {
            count++;
        }
        if (count >= 4) return true;

        // check diagonal down-right
        count = 0;
        for (int i = 0; cellAt(M, row + i, col + i) == player; i++) {
            count++;
        }
        for (int i = 1; cellAt(M, row - i, col - i) == player; i++) {
            count++;
        }
        if (count >= 4) return true;

        // check diagonal down-left
        count = 0;
        for (int i = 0; cellAt(M, row + i, col - i) == player; i++) {
            count++;
        }
        for (int i = 1; cellAt(M, row - i, col + i) == player; i++) {
            count++;
        }
        return count >= 4;

    } // isWinningColumn

    /**
     * Counts forward lines where two player cells in a row have empty cells at both ends, 0 to 4;
     * a pair touching the edge or the opponent does not count here.
     */
    int countTwoPattern(int[][] M, int row, int col, int player) {
        int count = 0;
        if (M[row][col] != 0) {
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col) == 0 && cellAt(M, row + 1, col) == player && cellAt(M, row + 2, col) == 0)
                count = 1;
            if (cellAt(M, row, col) == player && cellAt(M, row, col - 1) == 0 && cellAt(M, row, col + 1) == player && cellAt(M, row, col + 2) == 0)
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col - 1) == 0 && cellAt(M, row + 1, col + 1) == player && cellAt(M, row + 2, col + 2) == 0)
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col + 1) == 0 && cellAt(M, row + 1, col - 1) == player && cellAt(M, row + 2, col - 2) == 0)
                count++;
        }
        return count;
    }//countTwoPattern

    /**
     * Zeros the first size rows and columns, so the array must be at least size by size.
     */
    public void clearGrid(int[][] grid) {
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                grid[row][col] = 0;
            }
        }
    } // clearGrid

    /**
     * Like countThreePattern but for three player cells in a row: one end opponent or edge, the
     * other empty, in either order, 0 to 8.
     */
    int countOpenThree(int[][] M, int row, int col, int player) {
        int count = 0;
        if (M[row][col] != 0) {
            if (cellAt(M, row, col) == player && (cellAt(M, row - 1, col) == opponent(player) || cellAt(M, row - 1, col) == 3) && cellAt(M, row + 1, col) == player && cellAt(M, row + 2, col) == player && cellAt(M, row + 3, col) == 0)
                count = 1;
            if (cellAt(M, row, col) == player && (cellAt(M, row, col - 1) == opponent(player) || cellAt(M, row, col - 1) == 3) && cellAt(M, row, col + 1) == player && cellAt(M, row, col + 2) == player && cellAt(M, row, col + 3) == 0)
                count++;
            if (cellAt(M, row, col) == player && (cellAt(M, row - 1, col - 1) == opponent(player) || cellAt(M, row - 1, col - 1) == 3) && cellAt(M, row + 1, col + 1) == player && cellAt(M, row + 2, col + 2) == player && cellAt(M, row + 3, col + 3) == 0)
                count++;
            if (cellAt(M, row, col) == player && (cellAt(M, row - 1, col + 1) == opponent(player) || cellAt(M, row - 1, col + 1) == 3) && cellAt(M, row + 1, col - 1) == player && cellAt(M, row + 2, col - 2) == player && cellAt(M, row + 3, col - 3) == 0)
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col) == 0 && cellAt(M, row + 1, col) == player && cellAt(M, row + 2, col) == player && (cellAt(M, row + 3, col) == opponent(player) || cellAt(M, row + 3, col) == 3))
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row, col - 1) == 0 && cellAt(M, row, col + 1) == player && cellAt(M, row, col + 2) == player && (cellAt(M, row, col + 3) == opponent(player) || cellAt(M, row, col + 3) == 3))
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col - 1) == 0 && cellAt(M, row + 1, col + 1) == player && cellAt(M, row + 2, col + 2) == player && (cellAt(M, row + 3, col + 3) == opponent(player) || cellAt(M, row + 3, col + 3) == 3))
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col + 1) == 0 && cellAt(M, row + 1, col - 1) == player && cellAt(M, row + 2, col - 2) == player && (cellAt(M, row + 3, col - 3) == opponent(player) || cellAt(M, row + 3, col - 3) == 3))
                count++;
        }
        return count;
    }

    /**
     * Counts forward runs of three player cells with empty cells at both ends, 0 to 4.
     */
    int countOpenFour(int[][] M, int row, int col, int player) {
        int count = 0;
        if (M[row][col] != 0) {
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col) == 0 && cellAt(M, row + 1, col) == player && cellAt(M, row + 2, col) == player && cellAt(M, row + 3, col) == 0)
                count = 1;
            if (cellAt(M, row, col) == player && cellAt(M, row, col - 1) == 0 && cellAt(M, row, col + 1) == player && cellAt(M, row, col + 2) == player && cellAt(M, row, col + 3) == 0)
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col - 1) == 0 && cellAt(M, row + 1, col + 1) == player && cellAt(M, row + 2, col + 2) == player && cellAt(M, row + 3, col + 3) == 0)
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row - 1, col + 1) == 0 && cellAt(M, row + 1, col - 1) == player && cellAt(M, row + 2, col - 2) == player && cellAt(M, row + 3, col - 3) == 0)
                count++;
        }
        return count;
    } // countOpenFour

    /**
     * Counts forward runs of four player cells from this cell with no condition on the ends; every
     * cell is tried as a start, so a run of five along one line counts twice.
     */
    int countFourInLine(int[][] M, int row, int col, int player) {
        int count = 0;
        if (M[row][col] != 0) {
            if (cellAt(M, row, col) == player && cellAt(M, row + 1, col) == player && cellAt(M, row + 2, col) == player && cellAt(M, row + 3, col) == player)
                count = 1;
            if (cellAt(M, row, col) == player && cellAt(M, row, col + 1) == player && cellAt(M, row, col + 2) == player && cellAt(M, row, col + 3) == player)
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row + 1, col + 1) == player && cellAt(M, row + 2, col + 2) == player && cellAt(M, row + 3, col + 3) == player)
                count++;
            if (cellAt(M, row, col) == player && cellAt(M, row + 1, col - 1) == player && cellAt(M, row + 2, col - 2) == player && cellAt(M, row + 3, col - 3) == player)
                count++;
        }
        return count;
    } // countFourInLine

}// ClassBoard
