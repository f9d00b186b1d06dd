/*
 * Cuts a source image into a grid of tiles with interlocking edges, packed into one padded pixel
 * buffer. buildBoard records the grid sizes in its public fields and copies each cell's pixels
 * into a slot with a knob-sized border. It gives every shared edge complementary kinds, then moves
 * a square block across each top and left edge, so one tile gains a knob and its neighbour a
 * socket. Last, it scans the buffer with 3×3 patterns and recolours pixels that touch the blank
 * background; the static helpers do the border, pattern and rectangle-copy work on row-major int
 * arrays.
 */
package com.welvitro.mobile.train;

import java.util.Random;

public class BoardBuilder {
	public int width;
	public int height;
	public int columns;
	public int rows;
	public int cellHeight;
	public int cellWidth;
	/**
	 * Pixels left over when the image size is not a multiple of the grid, e.g. width 103 and 4
	 * columns give cellWidth 25 and remainderX 3; these columns are never copied into a tile.
	 */
	public int remainderX;
	public int remainderY;
	public int edgeSize;
	
	/**
	 * Paints the chosen border rows and columns of a width×height row-major buffer with color; the
	 * buffer must hold at least width*height values, and corners are painted by both sides that
	 * meet there.
	 */
	public static void fillEdges(int[] buffer, int width, int height, int color, boolean top, boolean left, boolean right, boolean bottom) {
		if (top == true) {
			for (int x = 0; x < width; x++) {
				buffer[width * 0 + x] = color;
			}
		}
		if (bottom == true) {
			int y = height - 1;
			for (int x = 0; x < width; x++) {
				buffer[width * y + x] = color;
			}
		}
		if (left == true) {
			for (int y = 0; y < height; y++) {
				buffer[width * y + 0] = color;
			}
		}
		if (right == true) {
			int x = width - 1;
			for (int y = 0; y < height; y++) {
				buffer[width * y + x] = color;
			}
		}

	}

	/**
	 * Recolours (x, y) to fillColor when it is not patternColor and every pattern entry equal to
	 * patternColor lines up with a patternColor pixel around it; other entries are ignored. The
	 * window spans x-1..x+1 and y-1..y+1, so the pixel needs a neighbour on every side.
	 */
	public static void applyPattern(int[] dest, int x, int y, int width, int[] pattern, int patternColor, int fillColor) {
		if (dest[y * width + x] != patternColor) {
			boolean fits = true;
			for (int j = 0; j < 3; j++) {
				for (int i = 0; i < 3; i++) {
					if (pattern[j * 3 + i] == patternColor) {
						if (dest[(y - 1 + j) * width + (x - 1 + i)] != patternColor) {
							fits = false;
						}
					}
				}
			}
			if (fits == true) {
				dest[y * width + x] = fillColor;
			}
		}
	}

	/**
	 * Writes count rows of size pixels, stored back to back in source, into dest at (x, y) with
	 * dest row length width; the inverse of extractRegion.
	 */
	public static void copyRegion(int[] source, int size, int count, int[] dest, int x, int y, int width) {
		for (int j=0;j<count;j++) {
			System.arraycopy(source, j * size, dest, (j + y) * width + x, size);
		}		
	}

	public static int[] copyArray(int[] source) {
		int[] dest = new int[source.length];
		System.arraycopy(source, 0, dest, 0, source.length);
		return dest;
	}

	/**
	 * Copies a width×height rectangle starting at (x, y) out of a source whose rows are
	 * sourceWidth long, returning it packed with row length width.
	 */
	public static int[] extractRegion(int[] source, int sourceWidth, int sourceHeight, int x, int y, int width, int height) {
		int[] destination = new int[width * height];
		for (int j = 0; j < height; j++) {
			System.arraycopy(source, (y + j) * sourceWidth + x, destination, j * width, width);
		}
		return destination;
	}

	public BoardData buildBoard(int[] pixels, int width, int height, int columns, int rows, int blankColor, int[] edgeColors) {
		this.columns = columns;
		this.rows = rows;
		this.width = width;
		this.height = height;
		this.cellWidth = this.width / columns;
		this.remainderX = this.width - this.cellWidth * this.columns;
		this.cellHeight = this.height / rows;
		this.remainderY = this.height - this.cellHeight * this.rows;
		
		// E.g. 100×80 cells give 20; knobs are squares of this size and each tile is padded by it
		// on every side.
		this.edgeSize = Math.min(cellWidth, cellHeight) / 4;

		// assemble output
		BoardData boardData = new BoardData();
		// score is the padding and knob size, cols and rows one tile's padded width and height,
		// count and level the whole buffer's width and height, counts its row-major pixels; e.g. 4
		// columns of 100 pixels with score 20 give cols 140 and count 560.
		boardData.score = edgeSize;
		boardData.cols = this.cellWidth + (boardData.score * 2);
		boardData.rows = this.cellHeight + (boardData.score * 2);
		boardData.count = this.columns * boardData.cols;
		boardData.level = this.rows * boardData.rows;
		boardData.counts = new int[boardData.count * boardData.level];
		// Fills the first buffer row with blankColor, then copies that row into each later row.
		for (int i=0;i<boardData.count;i++) {
			boardData.counts[i] = blankColor;
		}
		for (int j=1;j<boardData.level;j++) {
			System.arraycopy(boardData.counts, 0, boardData.counts, j * boardData.count, boardData.count);
		}
		Random random = new Random(System.currentTimeMillis());
		boardData.tiles = new BoardCell[this.rows][this.columns];
		for (int j = 0; j < this.rows; j++) {
			for (int i = 0; i < this.columns; i++) {
				BoardCell cell = new BoardCell();
				cell.col = i;
				cell.row = j;
				cell.u = cellWidth;
				cell.v = cellHeight;
				// edge kinds: 0 on the board border, otherwise 1 or 2
				cell.bottomEdge = random.nextDouble() > 0.5 ? 1 : 2;
				cell.leftEdge = random.nextDouble() > 0.5 ? 1 : 2;
				cell.rightEdge = random.nextDouble() > 0.5 ? 1 : 2;
				cell.topEdge = random.nextDouble() > 0.5 ? 1 : 2;

				if (j == 0) {
					cell.topEdge = 0;
				}
				if (i == 0) {
					cell.leftEdge = 0;
				}
				if (i == this.columns - 1) {
					cell.rightEdge = 0;
				}
				if (j == this.rows - 1) {
					cell.bottomEdge = 0;
				}

				// check existing cells to try to get matching edges
				if (i - 1 >= 0) {
					// Cells are created row by row, left to right, so the left and upper
					// neighbours already exist; taking the opposite of their facing edge makes
					// every shared edge 1 on one side and 2 on the other.
					if (boardData.tiles[j][i - 1] != null) {
						cell.leftEdge = boardData.tiles[j][i - 1].rightEdge == 1 ? 2 : 1;
					}
				}
				if (i + 1 < this.columns) {
					if (boardData.tiles[j][i + 1] != null) {
						cell.rightEdge = boardData.tiles[j][i + 1].leftEdge == 1 ? 2 : 1;
					}
				}
				if (j - 1 >= 0) {
					if (boardData.tiles[j - 1][i] != null) {
						cell.topEdge = boardData.tiles[j - 1][i].bottomEdge == 1 ? 2 : 1;
					}
				}
				if (j + 1 < this.rows) {
					if (boardData.tiles[j + 1][i] != null) {
						cell.topEdge = boardData.tiles[j - 1][i].bottomEdge == 1 ? 2 : 1;
					}
				}
				// Source origin of the cell versus its slot in the buffer, shifted by the padding;
				// e.g. i 1, cellWidth 100, score 20 give source x 100 and buffer x 140 + 20 = 160.
				int offsetX = i * this.cellWidth;
				int offsetY = j * this.cellHeight;
				int tileOffsetX = boardData.cols * i + boardData.score;
				int tileOffsetY = boardData.rows * j + boardData.score;
				for (int y = 0; y < cellHeight; y++) {
					System.arraycopy(pixels, (y + offsetY) * width + offsetX, boardData.counts, (y + tileOffsetY) * boardData.count + tileOffsetX, cellWidth);
				}
				boardData.tiles[j][i] = cell;
			}
		}
		// Blank square copied before each use, so outlines drawn by fillEdges never build up in
		// it.
		int[] emptyTile = new int[boardData.score * boardData.score];
		for (int j=0;j<emptyTile.length;j++) {
			emptyTile[j] = blankColor;
		}
		int color = Colors.fromComponents(new int[] { 0xff, 0, 0, 0 });
		// Runs only after every cell is placed, because each edge move reads and writes the
		// neighbouring tile. Only top and left edges are handled: each interior right or bottom
		// edge is the left or top edge of the next cell, so every shared edge is processed once.
		for (int j = 0; j < this.rows; j++) {
			for (int i = 0; i < this.columns; i++) {
				BoardCell cell = boardData.tiles[j][i];
				// handle carving out or building on the edges
				if (cell.topEdge == 1) {
					// Centres the block on the cell, e.g. 140 + 20 + (50 - 10) = 200 for u 100 and
					// score 20.
					int offsetx = boardData.cols * i + boardData.score + (cell.u / 2 - (boardData.score / 2));
					int offsety = boardData.rows * j - boardData.score * 2;
					int[] image = extractRegion(boardData.counts, boardData.count, boardData.level, offsetx, offsety, boardData.score, boardData.score);
					int[] mask = copyArray(emptyTile);
					fillEdges(mask, boardData.score, boardData.score, color, true, true, true, false);
					copyRegion(mask, boardData.score, boardData.score, boardData.counts, offsetx, offsety, boardData.count);
					fillEdges(image, boardData.score, boardData.score, color, true, true, true, false);
					int offsetx2 = boardData.cols * i + boardData.score + (cell.u / 2 - (boardData.score / 2));
					int offsety2 = j * boardData.rows;
					copyRegion(image, boardData.score, boardData.score, boardData.counts, offsetx2, offsety2, boardData.count);
				} else if (cell.topEdge == 2) {
					int offsetx = boardData.cols * i + boardData.score + (cell.u / 2 - (boardData.score / 2));
					int offsety = boardData.rows * j + boardData.score;
					int[] image = extractRegion(boardData.counts, boardData.count, boardData.level, offsetx, offsety, boardData.score, boardData.score);
					int[] mask = copyArray(emptyTile);
					fillEdges(mask, boardData.score, boardData.score, color, false, true, true, true);
					copyRegion(mask, boardData.score, boardData.score, boardData.counts, offsetx, offsety, boardData.count);
					fillEdges(image, boardData.score, boardData.score, color, false, true, true, true);
					int offsetx2 = boardData.cols * i + boardData.score + (cell.u / 2 - (boardData.score / 2));
					int offsety2 = boardData.rows * j - boardData.score;
					copyRegion(image, boardData.score, boardData.score, boardData.counts, offsetx2, offsety2, boardData.count);
				}
				// Left edge 1: the block comes from the left cell's last score columns and goes
				// into this tile's left padding; the socket left behind is open on its right.
				if (cell.leftEdge == 1) {
					int offsetx = boardData.cols * i - boardData.score * 2;
					// v/2 + score/2 from the tile top centres the block on the cell's pixels,
					// which start score rows down: v 80 and score 20 give 50, so the block covers
					// cell rows 30 to 49.
					int offsety = boardData.rows * j + (cell.v / 2 + boardData.score / 2);
					int[] image = extractRegion(boardData.counts, boardData.count, boardData.level, offsetx, offsety, boardData.score, boardData.score);
					int[] mask = copyArray(emptyTile);
					fillEdges(mask, boardData.score, boardData.score, color, true, true, false, true);

					copyRegion(mask, boardData.score, boardData.score, boardData.counts, offsetx, offsety, boardData.count);
					fillEdges(image, boardData.score, boardData.score, color, true, true, false, true);
					int offsetx2 = i * boardData.cols;
					int offsety2 = boardData.rows * j + (cell.v / 2 + boardData.score / 2);
					copyRegion(image, boardData.score, boardData.score, boardData.counts, offsetx2, offsety2, boardData.count);
				} else if (cell.leftEdge == 2) {
					int offsetx = boardData.cols * i + boardData.score;
					int offsety = boardData.rows * j + (cell.v / 2 + boardData.score / 2);
					int[] image = extractRegion(boardData.counts, boardData.count, boardData.level, offsetx, offsety, boardData.score, boardData.score);
					int[] mask = copyArray(emptyTile);
					fillEdges(mask, boardData.score, boardData.score, color, true, false, true, true);
					copyRegion(mask, boardData.score, boardData.score, boardData.counts, offsetx, offsety, boardData.count);
					fillEdges(image, boardData.score, boardData.score, color, true, false, true, true);
					int offsetx2 = boardData.cols * i - boardData.score;
					int offsety2 = boardData.rows * j + (cell.v / 2 + boardData.score / 2);
					copyRegion(image, boardData.score, boardData.score, boardData.counts, offsetx2, offsety2, boardData.count);
				}
				// Callers read knobSize as the padding between the tile's edge and the cell's pixels.
				cell.knobSize = boardData.score;
			}
		}
		
		// fix corners for proper drawing
		int[] corner1 = new int[] {blankColor, blankColor, blankColor, 
									0, 0, 0, 
									0, 0, 0};
		int[] corner2 = new int[] {0, 0, 0, 
									0, 0, 0, 
									blankColor, blankColor, blankColor};
		int[] corner3 = new int[] {blankColor, 0, 0, 
									blankColor, 0, 0, 
									blankColor, 0, 0};
		int[] corner4 = new int[] {0, 0, blankColor, 
									0, 0, blankColor, 
									0, 0, blankColor};
		int[] corner5 = new int[] {blankColor, blankColor, 0, 
									blankColor, 0, 0, 
									0, 0, 0};
		int[] corner6 = new int[] {0, blankColor, blankColor, 
									0, 0, blankColor, 
									0, 0, 0};
		int[] corner7 = new int[] {0, 0, 0, 
									0, 0, blankColor, 
									0, blankColor, blankColor};
		int[] corner8 = new int[] {0, 0, 0, 
									blankColor, 0, 0, 
									blankColor, blankColor, 0};
		
		// corner9 to corner12 need only one diagonal neighbour blank, so they also catch pixels
		// that meet the background at a single corner.
		int [] corner9 = new int[] {blankColor, 0, 0, 
								0, 0, 0, 
								0, 0, 0};

		int [] corner10 = new int[] {0, 0, blankColor, 
								0, 0, 0, 
								0, 0, 0};

		int [] corner11 = new int[] {0, 0, 0, 
								0, 0, 0, 
								0, 0, blankColor};

		int [] corner12 = new int[] {0, 0, 0, 
								0, 0, 0, 
								blankColor, 0, 0};
		// Each pixel with a full 3×3 neighbourhood is tested against all twelve patterns; e.g.
		// with corner1, a non-blank pixel whose three upper neighbours are blank gets the outline
		// colour. Recoloured pixels stay non-blank, so in-place changes do not alter later
		// matches.
		for (int j=1;j<boardData.level-2;j++) {
			for (int i=1;i<boardData.count-2;i++) {
				applyPattern(boardData.counts, i, j, boardData.count, corner1, blankColor, color);
				applyPattern(boardData.counts, i, j, boardData.count, corner2, blankColor, color);
				applyPattern(boardData.counts, i, j, boardData.count, corner3, blankColor, color);
				applyPattern(boardData.counts, i, j, boardData.count, corner4, blankColor, color);
				applyPattern(boardData.counts, i, j, boardData.count, corner5, blankColor, color);
				applyPattern(boardData.counts, i, j, boardData.count, corner6, blankColor, color);
				applyPattern(boardData.counts, i, j, boardData.count, corner7, blankColor, color);
				applyPattern(boardData.counts, i, j, boardData.count, corner8, blankColor, color);
				
				applyPattern(boardData.counts, i, j, boardData.count, corner9, blankColor, color);
				applyPattern(boardData.counts, i, j, boardData.count, corner10, blankColor, color);
				applyPattern(boardData.counts, i, j, boardData.count, corner11, blankColor, color);
				applyPattern(boardData.counts, i, j, boardData.count, corner12, blankColor, color);
			}
		}
		return boardData;
	}
}
