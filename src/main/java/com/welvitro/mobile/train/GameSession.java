/*
 * Runs a four-in-a-row game for a view. startGame resets the board and reads the settings to pick
 * the mode and the AI value, placeMove drops a piece for the side to move and checks for a win or
 * a full board, and getScore asks the board for a computer move. Reads and writes of the grid are
 * synchronized on the board object, and callers only ever get copies of the grid. startGame must
 * run before play, because it sets the board size and clears the board.
 */
package com.welvitro.mobile.train;

public class GameSession {

  private final FourInARowScreen view;

  // Game controller state
  int mode;
  int turn;
  int moveCount;
  int winner;
  /**
   * Passed as the second argument of board.maximize. startGame maps AI levels 13, 14 and 15 to 2,
   * 4 and 5, and any other level to 2.
   */
  int difficulty;
  MoveResult scoreResult;

  final Board board;

  boolean finished;
  int startTurn;
  /**
   * lastMove and previousBoard describe the latest accepted move: its column, and a copy of the
   * grid taken just before the drop.
   */
  int lastMove = -1;
  int[][] previousBoard = null;

  public GameSession(final FourInARowScreen _view) {
    view = _view;
    mode = 1;
    turn = 1;
    winner = moveCount = 0;
    difficulty = 1;
    scoreResult = new MoveResult();
    board = new Board();
    finished = false;
    startTurn = 1;
    lastMove = -1;
    previousBoard = null;
  }

  // Start a new game.
  public void startGame(final int size) {
    synchronized (board) {
      board.size = size;
      board.reset();
    }
    finished = false;
    turn = 1;
    mode = 1;
    moveCount = 0;
    winner = 0;
    view.state = 2;
    lastMove = -1;
    previousBoard = null;

    // Get game mode out of the settings
    final int AILevel = (Integer)GameSettings2.instance.getValue(GameSettings2.fourInARowAiLevelKey);
    final int players = (Integer)GameSettings2.instance.getValue(GameSettings2.fourInARowPlayersKey);

    // A players value other than 10 or 20 leaves mode at the 1 set above and keeps the difficulty
    // from the previous game.
    if (players == 10) {
      mode = 1;

      switch (AILevel) {
      case 13:
        difficulty = 2;
        break;
      case 14:
        difficulty = 4;
        break;
      case 15:
        difficulty = 5;
        break;
      default:
        difficulty = 2;
      }
    } else if (players == 20) {
      mode = 2;
    }

    view.setState(2);
  }

  // Place a move
  public boolean placeMove(final int column) {

    boolean result = false;

    synchronized (board) {
      // A column that cannot take a piece returns false and changes no field.
      if (board.isColumnOpen(column, board.grid)) {
        lastMove = column;
        previousBoard = board.copyGrid(board.grid);
        board.dropPiece(board.grid, column, turn);
        moveCount++;

        // The win is tested on the column just played, before the full-board check, so a winning
        // move into the last cell still records the winner.
        if (board.isWinningColumn(board.grid, column)) {
          finished = true;
          winner = turn;
        }

        // The board is treated as size by size: for size 7, the 49th move without a winner ends
        // the game as a draw with winner 0.
        if (winner == 0 && moveCount == board.size * board.size) {
          finished = true;
          winner = 0; /* = Nil*/
        }

        // Toggle who's turn it is
        turn = board.opponent(turn);
        result = true;
      }
    }

    return result;
  }

  // This says if it is legal to place a move in a column. Basically,
  // can a piece be dropped into this column.
  public boolean isMoveLegal(final int column) {
    synchronized (board) {
      return board.isColumnOpen(column, board.grid);
    }
  }

  // Get a copy of the game state
  public int[][] getBoardState() {
    synchronized (board) {
      return board.copyGrid(board.grid);
    }
  }

  public boolean isFinished() {
    return finished;
  }

  // get board size
  public int getBoardSize() {
    return board.size;
  }

  // Compute an AI move
  public int getScore() {
    // The grid is copied under the lock and the search runs on that copy, so the lock is not held
    // while searching; the chosen column is read back from the shared scoreResult.
    int[][] grid;
    synchronized (board) {
      grid = board.copyGrid(board.grid);
    }
    board.maximize(grid, difficulty, scoreResult);
    return scoreResult.startPosition;
  }

  public boolean isFirstPlayerTurn() {
    return turn == 1;
  }

  public boolean isSecondModeTwoTurn() {
    return turn == 2 && mode == 2;
  }

  public boolean isSecondModeOneTurn() {
    return turn == 2 && mode == 1;
  }

  public int getWinner() {
    return winner;
  }

}
