/*
 * Holds a rectangular grid of MazeCell objects as a Vector of row Vectors indexed [y][x], always
 * read through getCell(x, y). The constructor fills the grid with fresh cells and gives each its
 * orthogonal neighbours. createFromMaze instead drops those rows and reads cells from an int maze
 * where each cell spans 3x3 entries, optionally turned a quarter turn per rotation first.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class MazeGrid {
    public int width,height;//size of the pathway (excluding surrounding walls)
    public Vector rows=new Vector(); // [y] [x]

    public MazeGrid(int width,int height) {
        this.width=width;
        this.height=height;
        createCells();
        linkNeighbors();
    }

    // Builds a grid from a maze in which every cell takes 3x3 entries (1 marks a wall),
    // after turning the maze the given number of times.
    public static MazeGrid createFromMaze(int[][] maze,int rotations){
        // Both dimensions come from maze.length, so a 9-row maze gives a 3x3 grid; the
        // constructor's cells are then discarded.
        MazeGrid grid=new MazeGrid(maze.length/3,maze.length/3);
        grid.rows.removeAllElements();
        for (int i=0;i<rotations;i++){
            maze=rotate(maze);
        }
        // i and k step through the centre entries 1, 4, 7, …; the centre value 2 sets seen and 9
        // sets done.
        for (int y=1,i=1;i<maze.length;y++,i+=3){
            Vector row=new Vector();
            for (int x=1,k=1;k<maze.length;x++,k+=3){
                MazeCell cell=new MazeCell(x-1,y-1);
                if (maze[i][k]==2){
                    cell.seen=true;
                }
                else if (maze[i][k]==9){ //begin location
                    cell.done=true;
                }
                // An entry of 1 directly above, below, left or right of the centre closes that
                // side of the cell.
                if (maze[i-1][k]==1){
                    cell.northOpen=false;
                }
                if (maze[i+1][k]==1){
                    cell.southOpen=false;
                }
                if (maze[i][k-1]==1){
                    cell.westOpen=false;
                }
                if (maze[i][k+1]==1){
                    cell.eastOpen=false;
                }
                row.addElement(cell);
            }
            grid.rows.addElement(row);
        }
        return grid;
    }

    /**
     * For a square n x n maze, entry (row r, column c) moves to (n-1-c, r), a quarter turn
     * counterclockwise; e.g. in a 3x3 maze the top-right (0,2) lands at (0,0).
     */
    public static int[][] rotate(int[][] maze){
        int maze2[][]=new int[maze[0].length][maze.length];
        for (int y=0;y<maze.length;y++){
            for (int x=0;x<maze[0].length;x++){
                maze2[y][x]=maze[x][maze.length-y-1];
            }
        }
        return maze2;
    }

    // Create the cells and rows
    private void createCells() {
        for(int j = 0; j < height; j++) {
            rows.addElement(new Vector());
            for(int i = 0; i < width; i++) {
                ((Vector)rows.elementAt(j))
                .addElement(new MazeCell(i, j));
            }
        }
    }

    // For each cell find and link its neighbors
    private void linkNeighbors() {
        // Neighbours are added in north, south, west, east order and skipped at the edges, so
        // corner cells get 2, edge cells 3 and inner cells 4.
        for(int j = 0; j < height; j++) {
            for(int i = 0; i < width; i++) {
                Vector neighbours = new Vector();
                MazeCell cell = getCell(i,j);
                if(j != 0) {
                    neighbours.addElement(getCell(i,j-1));
                }
                if(j != height - 1) {
                    neighbours.addElement(getCell(i,j+1));
                }
                if(i != 0) {
                    neighbours.addElement(getCell(i-1,j));
                }
                if(i != width - 1) {
                    neighbours.addElement(getCell(i+1,j));
                }
                cell.setNeighbours(neighbours);
            }
        }
    }

    // Utility method to return the MazeCell at a location
    public MazeCell getCell(int x,int y) {
        // The row comes first, so x and y are swapped relative to the arguments; an index out of
        // range makes Vector.elementAt throw.
        return (MazeCell)((Vector)rows.elementAt(y)).elementAt(x);
    } 
}
