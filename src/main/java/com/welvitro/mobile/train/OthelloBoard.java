/*
 * An 8x8 Othello board of PlayerTurn cells indexed [x][y], with running piece counts and a
 * computer player. flipLine walks a single direction. placeAndFlip applies all eight directions
 * and places the stone only if something flipped, while canFlip tests legality without changing
 * the board. findBestMove plays each legal move on the live board, scores the replies with the
 * recursive search, and restores a full snapshot after every trial. Ties between equal scores are
 * broken at random.
 */
package com.welvitro.mobile.train;

import java.util.Random;

public class OthelloBoard
{
   /**
    * The three markers are compared by reference throughout. PLAYERS lists them in the order
    * EMPTY, BLACK, WHITE.
    */
   public static final PlayerTurn EMPTY = new PlayerTurn();
   public static final PlayerTurn BLACK = new PlayerTurn();
   public static final PlayerTurn WHITE = new PlayerTurn();
   public static final PlayerTurn[] PLAYERS = new PlayerTurn[] { OthelloBoard.EMPTY,
            OthelloBoard.BLACK, OthelloBoard.WHITE };

   PlayerTurn board[][] = new PlayerTurn[8][8];
   /**
    * Index 0 counts black stones and index 1 counts white stones. setCell keeps both counts in
    * step, and other methods index the array with toIndex() - 1.
    */
   int pieceCounts[] = new int[2];
   /**
    * Only clear sets this flag, to false.
    */
   boolean over;

   public OthelloBoard()
   {
      clear();
   }

   /**
    * Each edge cell scores +1 when held by them and -1 when held by me. Corners lie on two edges
    * and so count twice; a corner held by them adds 2.
    */
   private int edgeScore(final PlayerTurn me, final PlayerTurn them)
   {
      int edgeScore = 0;

      for (int x = 0; x < 8; ++x)
         if (board[x][0] == them)
            edgeScore++;
         else if (board[x][0] == me)
            edgeScore--;

      for (int x = 0; x < 8; ++x)
         if (board[x][7] == them)
            edgeScore++;
         else if (board[x][7] == me)
            edgeScore--;

      for (int y = 0; y < 8; ++y)
         if (board[0][y] == them)
            edgeScore++;
         else if (board[0][y] == me)
            edgeScore--;

      for (int y = 0; y < 8; ++y)
         if (board[7][y] == them)
            edgeScore++;
         else if (board[7][y] == me)
            edgeScore--;

      return edgeScore;
   }

   /**
    * Example: black at (2,3) looking in direction (1,0), with white at (3,3) and (4,3) and black
    * at (5,3), gets 2. The flip pass then walks back from (5,3), setting (4,3) and then (3,3).
    * startPos itself is neither read nor checked.
    */
   private int flipLine(
      IntPoint2 startPos,
      int leftRight,
      int upDown,
      final PlayerTurn player,
      final boolean flip)
   {
      final int startX = startPos.x;
      final int startY = startPos.y;
      final PlayerTurn opponent = player == BLACK ? WHITE : BLACK;
      int x = startX + leftRight;
      int y = startY + upDown;
      int flipCount = 0;
      while (x < 8 && x >= 0 && y < 8 && y >= 0 && board[x][y] == opponent)
      {
         x += leftRight;
         y += upDown;
         ++flipCount;
      }
      // The run counts only if it holds at least one opponent stone and ends inside the board on
      // one of the player's own stones. The bounds tests come before the cell read, so the cell is
      // read only inside the board.
      if (flipCount == 0 || x >= 8 || x < 0 || y >= 8 || y < 0 || board[x][y] != player)
         flipCount = 0;
      else if (flip)
         for (int i = 1; i <= flipCount; ++i)
         {
            x -= leftRight;
            y -= upDown;
            setCell(new IntPoint2(x, y), player);
         }
      return flipCount;
   }

   // minimax search over the moves of currentTurn, width holds the negated best score
   private Dimensions search(
      int depth,
      final PlayerTurn currentTurn,
      final PlayerTurn me)
   {
      final PlayerTurn oldBoard[][] = new PlayerTurn[8][8];
      final int oldCount[] = new int[2];
      final PlayerTurn themMoves = currentTurn;
      // height and depth start as the current black and white counts. When currentTurn has no
      // legal move, width comes back as -10000.
      Dimensions bestScore = new Dimensions(this);
      // Leaves are scored when the decremented depth equals 0, so a depth of 1 scores
      // currentTurn's moves directly.
      --depth;
      bestScore.height = pieceCounts[0];
      bestScore.depth = pieceCounts[1];
      for (int y = 0; y < 8; ++y)
         System.arraycopy(this.board[y], 0, oldBoard[y], 0, 8);
      System.arraycopy(pieceCounts, 0, oldCount, 0, 2);

      int bestInternalScore = 10000;
      final IntPoint2 nextMove = new IntPoint2();
      for (int x = 0; x < 8; ++x)
         for (int y = 0; y < 8; ++y)
            if (board[x][y] == EMPTY)
            {
               nextMove.x = x;
               nextMove.y = y;
               // A move that flips nothing changes nothing, so only moves that flip are explored
               // and restored.
               if (placeAndFlip(nextMove, themMoves) != 0)
               {
                  int internalScore, depthScore, heightScore;
                  if (depth != 0)
                  {
                     // In the recursive call the roles swap: me becomes the mover, and themMoves
                     // becomes the side whose viewpoint is negated.
                     Dimensions score = search(depth, me, themMoves);
                     depthScore = score.depth;
                     heightScore = score.height;
                     internalScore = score.width;
                  } else
                  {
                     heightScore = pieceCounts[0];
                     depthScore = pieceCounts[1];
                     // The leaf score is me's count minus the mover's count. The edge term adds 1
                     // for each edge cell me holds and subtracts 1 for each one the mover holds.
                     internalScore = pieceCounts[me.toIndex() - 1]
                              - pieceCounts[themMoves.toIndex() - 1]
                              + edgeScore(themMoves, me);
                  }
                  // Keeps the lowest score together with the black and white counts reached along
                  // that line.
                  if (bestInternalScore > internalScore)
                  {
                     bestInternalScore = internalScore;
                     bestScore.height = heightScore;
                     bestScore.depth = depthScore;
                  }

                  // Restoring the snapshot after each trial lets the next move start from the same
                  // position.
                  for (int y2 = 0; y2 < 8; ++y2)
                     System.arraycopy(oldBoard[y2], 0, this.board[y2], 0, 8);
                  System.arraycopy(oldCount, 0, pieceCounts, 0, 2);
               }
            }
      bestScore.width = -bestInternalScore;
      return bestScore;
   }

   /**
    * The stone is placed only when at least one direction flipped, and the return value is the
    * total number flipped. Only flips are checked, so callers must pass an empty cell.
    */
   private int placeAndFlip(final IntPoint2 pos, final PlayerTurn color)
   {
      int count = 0;

      count += flipLine(pos, 1, 0, color, true);
      count += flipLine(pos, -1, 0, color, true);
      count += flipLine(pos, 0, 1, color, true);
      count += flipLine(pos, 0, -1, color, true);

      count += flipLine(pos, 1, 1, color, true);
      count += flipLine(pos, -1, 1, color, true);
      count += flipLine(pos, 1, -1, color, true);
      count += flipLine(pos, -1, -1, color, true);

      if (count != 0)
         setCell(pos, color);
      return count;
   }

   public int countOf(final PlayerTurn color)
   {
      return pieceCounts[color.toIndex() - 1];
   }

   /**
    * Whatever stone was on the cell is uncounted before the new one is counted, so setting EMPTY
    * just removes the old stone from the counts.
    */
   public void setCell(IntPoint2 pos, final PlayerTurn color)
   {
      {
         if (board[pos.x][pos.y] == WHITE)
            pieceCounts[1]--;
         else if (board[pos.x][pos.y] == BLACK)
            pieceCounts[0]--;
         board[pos.x][pos.y] = color;
         if (board[pos.x][pos.y] == WHITE)
            pieceCounts[1]++;
         else if (board[pos.x][pos.y] == BLACK)
            pieceCounts[0]++;
      }
   }

   public boolean findBestMove(
      final PlayerTurn me,
      int depth,
      final IntPoint2 nextMove)
   {
      final PlayerTurn oldBoard[][] = new PlayerTurn[8][8];
      final int oldCount[] = new int[2];
      boolean found = false;
      Dimensions bestScore = new Dimensions(this);
      final Random rand = new Random();

      // ramp up the gas
      if (pieceCounts[0] + pieceCounts[1] >= depth + 52)
      {
         depth = pieceCounts[0] + pieceCounts[1] - 52;
         if (depth > 5)
            depth = 5;
      }

      --depth;
      for (int y = 0; y < 8; ++y)
         System.arraycopy(board[y], 0, oldBoard[y], 0, 8);
      System.arraycopy(pieceCounts, 0, oldCount, 0, 2);

      int bestInternalScore = 10000;
      int tieCount = 1;
      final IntPoint2 nextPoint = new IntPoint2();
      for (int x = 0; x < 8; ++x)
         for (int y = 0; y < 8; ++y)
            if (board[x][y] == EMPTY)
            {
               nextPoint.x = x;
               nextPoint.y = y;
               if (placeAndFlip(nextPoint, me) != 0)
               {
                  final Dimensions score = me == BLACK
                           ? search(
                              depth,
                              WHITE,
                              me)
                           : search(
                              depth,
                              BLACK,
                              me);
                  // The move with the smallest returned width wins.
                  if (!found || bestInternalScore > score.width)
                  {
                     bestInternalScore = score.width;
                     bestScore.height = score.height;
                     bestScore.depth = score.depth;
                     found = true;
                     tieCount = 1;
                     nextMove.x = x;
                     nextMove.y = y;
                  } else
                     // tie?
                     if (bestInternalScore == score.width)
                  {
                     tieCount++;
                     if (rand.nextInt(tieCount) == 0)
                     {
                        bestScore.height = score.height;
                        bestScore.depth = score.depth;
                        nextMove.x = x;
                        nextMove.y = y;
                     }
                  }
                  for (int y2 = 0; y2 < 8; ++y2)
                     System.arraycopy(oldBoard[y2], 0, board[y2], 0, 8);
                  System.arraycopy(oldCount, 0, pieceCounts, 0, 2);
               }
            }
      // Returns false when me has no legal move, and nextMove is left untouched in that case.
      return found;
   }

   public int play(IntPoint2 pos, final PlayerTurn whichPlayer)
   {
      // A return of 0 means the move was illegal and the board is unchanged.
      return placeAndFlip(pos, whichPlayer);
   }

   public boolean hasMoves(final PlayerTurn player)
   {
      for (int y = 0; y < 8; ++y)
         for (int x = 0; x < 8; ++x)
            if (board[x][y] == EMPTY)
            {
               if (canFlip(new IntPoint2(x, y), player))
                  return true;
            }
      return false;
   }

   public void clear()
   {
      for (int y = 0; y < 8; ++y)
         for (int x = 0; x < 8; ++x)
            board[x][y] = EMPTY;
      // The standard start puts white on (3,3) and (4,4) and black on (3,4) and (4,3).
      board[3][4] = BLACK;
      board[4][3] = BLACK;
      board[3][3] = WHITE;
      board[4][4] = WHITE;
      pieceCounts[0] = 2;
      pieceCounts[1] = 2;
      over = false;
   }

   public boolean canFlip(final IntPoint2 pos, final PlayerTurn player)
   {
      // The check stops at the first direction that would flip, and because flip is false the
      // board is not modified.
      return flipLine(pos, 1, 0, player, false) != 0
               || flipLine(pos, -1, 0, player, false) != 0
               || flipLine(pos, 0, 1, player, false) != 0
               || flipLine(pos, 0, -1, player, false) != 0
               || flipLine(pos, 1, 1, player, false) != 0
               || flipLine(pos, -1, 1, player, false) != 0
               || flipLine(pos, 1, -1, player, false) != 0
               || flipLine(pos, -1, -1, player, false) != 0;
   }

   public PlayerTurn getCell(int x, int y)
   {
      return board[x][y];
   }

   public boolean isEmpty(int x, int y)
   {
      return board[x][y] == EMPTY;
   }
}
