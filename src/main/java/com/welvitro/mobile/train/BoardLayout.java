/*
 * Computes a square board and the pixel rectangle of each cell for a PuzzleCanvas. setGridSize
 * must run before layout, because layout divides the board side by rows and columns. layout takes
 * the smaller screen dimension less the margin as the side and centres the board in the view.
 * positionCell then maps a cell number to a rectangle relative to the board's top-left corner.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

public class BoardLayout
{
   public int boardHeight;
   public int boardWidth;
   public int columns;
   public int offsetX;
   public int offsetY;
   public int rows;
   public int cellWidth;
   public int cellHeight;
   public int originX;
   public int originY;
   public int margin;
   private final PuzzleCanvas view;

   public BoardLayout(
      @SuppressWarnings("hiding") final PuzzleCanvas view)
   {
      this.view = view;

      // The margin is a tenth of the screen density, so 160 dpi gives a 16 pixel margin.
      margin = TFile.getMetrics().densityDpi / 10;
   }

   public void positionCell(int which, final Rect3 cellPos)
   {
      // Cell 0 only gets left and top set to -1; its width and height keep whatever values the
      // rectangle already held.
      if (which == 0) // cell 0 has no position
         cellPos.left = cellPos.top = -1;
      else
      {
         // Cells are numbered from 1. With 4 columns, cell 6 becomes index 5, which is row 1 and
         // column 1, so left is cellWidth and top is cellHeight.
         --which;
         final int y = which / columns;
         cellPos.left = (which - y * columns) * cellWidth;
         cellPos.top = y * cellHeight;
         cellPos.width = cellWidth;
         cellPos.height = cellHeight;
      }
   }

   public void layout(final PaintScreen screen)
   {
      // Taking the minimum keeps the board square. The cells are square only when rows equal
      // columns.
      boardWidth = boardHeight = Math.min(
         screen.getWidth() - margin,
         screen.getHeight() - margin);
      // Integer division drops the remainder, so the grid can be a few pixels narrower than
      // boardWidth. Rows and columns must be nonzero.
      cellWidth = boardWidth / columns;
      cellHeight = boardHeight / rows;
      offsetY = (view.getHeight() - boardHeight) / 2;
      offsetX = (view.getWidth() - boardWidth) / 2;
      originX = (view.getWidth() - boardWidth) / 2;
      originY = (view.getHeight() - boardHeight) / 2;
   }

   public void setGridSize(final int rows, final int columns)
   {
      this.rows = rows;
      this.columns = columns;
   }
}
