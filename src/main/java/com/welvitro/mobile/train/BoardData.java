/*
 * Plain holder of a tile grid with its size, counts, level and score.
 */
package com.welvitro.mobile.train;

public class BoardData {
  public BoardCell[][] tiles;
  public int[] counts;
  public int rows;
  public int cols;
  public int count;
  public int level;
  public int score;
}
