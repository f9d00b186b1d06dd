/*
 * Runs one computer move off the loop thread. It asks the canvas for a move, and if the board
 * accepts that move for the player, it plays it and hands the turn over. The finally block always
 * clears the AI-thinking flag so a new move can start.
 */
package com.welvitro.mobile.train;

class MoveThread extends Thread
{
   private final ReversiCanvas canvas;
   private final PlayerTurn player;

   MoveThread(final ReversiCanvas reversiCanvas, final PlayerTurn player)
   {
      this.canvas = reversiCanvas;
      this.player = player;
   }

   @Override
   public void run()
   {
      try
      {
         final IntPoint2 bestMove = new IntPoint2();
         // the computer's move takes at least one second
         final long elapsed = System.currentTimeMillis();
         canvas.chooseComputerMove(bestMove);
         final long now = System.currentTimeMillis();

         // When the chosen move is not legal, the board and turn stay unchanged, but a redraw is
         // still requested.
         if (canvas.board.canFlip(bestMove, player))
         {
            // The sleep pads the move to one second. A search that took 300 ms sleeps another 700
            // ms.
            if (now - elapsed < 1000)
               Thread.sleep(1000 - (now - elapsed));

            // The board is snapshotted into boardState before the play and into previousBoard
            // after it.
            canvas.copyBoardState(canvas.boardState);
            canvas.lastMove.x = bestMove.x;
            canvas.lastMove.y = bestMove.y;
            canvas.board.play(bestMove, player);
            canvas.copyBoardState(canvas.previousBoard);
            canvas.currentPlayer = (canvas.currentPlayer == 0 ? 1 : 0);
            // The game state becomes 5 when player 0 is to move and 6 when player 1 is.
            canvas.gameState = canvas.currentPlayer == 0 ? 5 : 6;
            canvas.lastMoveTime = System.currentTimeMillis();
         }
         canvas.needsRedraw3 = true;
      } catch (final Exception e)
      {
         e.printStackTrace();
      } finally
      {
         ReversiCanvas.setAiThinking(canvas, false);
      }
   }
}
