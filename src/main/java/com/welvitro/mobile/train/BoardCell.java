package com.welvitro.mobile.train;

/**
 * One cell of a jigsaw board, as BoardBuilder cuts it: its column and row, its size u by v in
 * pixels, the knob size, and the kind of each edge (0 on the board border, 1 or 2 for the
 * direction of the knob).
 */
public class BoardCell {
  public int col;
  public int row;
  public int u;
  public int v;
  public int knobSize;
  public int topEdge;
  public int leftEdge;
  public int rightEdge;
  public int bottomEdge;
}
