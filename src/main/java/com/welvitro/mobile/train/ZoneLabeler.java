package com.welvitro.mobile.train;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>Description: ZoneLabeler analyzes input data to detect areas and their coordinates.
 * Every row is scanned for runs of pixels above a threshold, and runs of neighbouring
 * rows that touch each other are joined into one labelled area.
 * Also provides methods to retrieve the area where a point is located.
 * </p>
 *
 */

public class ZoneLabeler {

  /**
   *  pixel intensity low threshold
   */

  public int lthresh;
  /**
   * Rows of data used for detection
   */

  public int rows;
  /**
   * Columns of data used for detection
   */

  public int cols;
  /**
   * Run cells per row, every run takes 5 elements: areaid y1 y2 x1 x2
   */

  public int[][] t;
  /**
   * pixel intensity high threshold
   */

  public int hthresh;
  /**
   * Number of runs stored for each row. Only the first m[row]*5 cells of t[row] hold data.
   */
  private int[] m;
  /**
   * Scan state for the run being built. -1 means no run is open.
   */
  private int x1;
  private int x2;
  private int y1;
  private int y2;
  /**
   * Total runs found across all rows.
   */
  private int nl;
  /**
   * Next unused label. Labels start at 0.
   */
  private int curmaxlabel;
  /**
   * Goes up for each new label and down by the number of labels merged away.
   */
  private int nareas;
  private int nmerges;
  /**
   * Starting width of each row's cell array, and the amount it grows by: 15 cells, which is 3
   * runs.
   */
  private final int INITIALSIZE = 15;

  /**
   * Class constructor
   */

  public ZoneLabeler() {
  }

  /**
   * Labels runs by checking each one against every run in the rows above and below. A run takes
   * the first label it finds among touching runs, and any other labels it touches are merged into
   * that one.
   */
  private void labelRegions() {
    // Holds the labels to merge into the current run's label. It is cleared after each merge, so
    // the 1024 limit applies to a single run.
    int[] ml = new int[1024];
    int nml=0;

    for (int row=0;row<rows;row++){
      for (int i=0;i<m[row];i++) {
        int t3 = i * 5;
        RunSegment run = new RunSegment(row, i, t[row][t3], t[row][t3 + 1], t[row][t3 + 2], t[row][t3 + 3], t[row][t3 + 4]);
        // Row 0 only looks at the row below, the last row only at the row above, and every other
        // row at both.
        Vector df = getRegions(run.row==0 ? new int[]{run.row+1} : run.row==rows-1 ? new int[]{run.row - 1} : new int[]{run.row - 1, run.row+1});
        // An earlier run in the row above may already have written a label into this run's cell.
        int label = (run.label != -1) ? run.label : -1;
        Vector xlist = new Vector();
        for (Enumeration ab = df.elements(); ab.hasMoreElements(); ) {
          RunSegment _m = (RunSegment) ab.nextElement();
          if (run.touches(_m)) {
            xlist.addElement(_m);
            // The first labelled touching run supplies the label. Any later, different label is
            // queued for merging.
            if (label == -1 && _m.label > -1) {
              label = _m.label;
            } else if (label > -1 && _m.label != label && _m.label != -1) {
              boolean queued = false;
              for (int k = 0; k < nml; k++) {
                if (ml[k] == _m.label) {
                  queued = true;
                  break;
                }
              }
              if (!queued) {
                ml[nml] = _m.label;
                nml ++;
              }
            }
          }
        }
        // No touching run has a label yet, so this run starts a new area.
        if (label == -1) {
          label = curmaxlabel;
          curmaxlabel++;
          nareas++;
        }
        run.label = label;
        run.writeLabel(this);
        // Unlabelled touching runs get this label now, so runs scanned later join the same area.
        for (Enumeration ef = xlist.elements(); ef.hasMoreElements(); ) {
          RunSegment _m = (RunSegment) ef.nextElement();
          if (_m.label == -1) {
            _m.label = label;
            _m.writeLabel(this);
          }
        }
        // Rewrites the queued labels to the current one, first from this row downward, then
        // upward. Each direction stops at the first row that holds none of them.
        if (nml > 0) {
          nmerges++;
          nareas -= nml;
          for (int i2 = row; i2 < rows; i2++) {
            int ninmerge = 0;
            for (int i3 = 0; i3 < m[i2]; i3++) {
              int q = i3 * 5;
              int currentlabel = t[i2][q];
              for (int i4 = 0; i4 < nml; i4++) {
                if (currentlabel == ml[i4]) {
                  t[i2][q] = label;
                  ninmerge++;
                  break;
                }
              }
            }
            if (ninmerge == 0) {
              break;
            }
          }
          if (row - 1 >= 0) {
            for (int i2 = row - 1; i2 >= 0; i2--) {
              int ninmerge = 0;
              for (int i3 = 0; i3 < m[i2]; i3++) {
                int q = i3 * 5;
                int currentlabel = t[i2][q];
                for (int i4 = 0; i4 < nml; i4++) {
                  if (currentlabel == ml[i4]) {
                    t[i2][q] = label;
                    ninmerge++;
                    break;
                  }
                }
              }
              if (ninmerge == 0) {
                break;
              }
            }
          }
          nml=0;
        }
      }
    }
  }

  /**
   * Builds RunSegment objects from the stored cells of the listed rows. labelRegions stores label
   * changes with writeLabel.
   */
  private Vector getRegions(int[] rows) {
    Vector ret = new Vector();
    int zz;
    for (zz=0;zz<rows.length;zz++) {
      int row1 = rows[zz];
      for (int x = 0; x < this.m[row1]; x++) {
        int b = x * 5;
        RunSegment df = new RunSegment(row1, x, this.t[row1][b], this.t[row1][b + 1], this.t[row1][b + 2], this.t[row1][b + 3]
            , this.t[row1][b + 4]);
        ret.addElement(df);
      }
    }
    return ret;
  }

  /**
   * j is row-major: pixel (row, col) is j[cols*row + col]. A run opens at a pixel above lthresh
   * and closes at the next pixel at or below it.
   */
  private void scanRows(int[] j) {
    int row;
    row=0;
    while (row<rows){;
      for (int col=0;col<cols;col++) {
        if (j[(cols * row) + col] > this.lthresh) {
          if (x1 == -1) {
            x1 = col;
          }
          if (y1 == -1) {
            y1 = 0;
            // y1 is the nearest column at or left of the run start that is above hthresh, or 0 if
            // there is none.
            for (int z=col;z>=0;z--) {
              if (j[(cols * row) + z] > this.hthresh) {
                y1 = z;
                break;
              }
            }
          }
        } else if (x1 > -1) {
          // y2 is the nearest column at or right of the closing column that is above hthresh, or
          // cols-1 if there is none.
          y2 = cols - 1;
          for (int z=col;z<cols;z++) {
            if (j[(cols * row) + z] > this.hthresh) {
              y2 = z;
              break;
            }
          }
          addRun(row,col);
        }
      }
      // Closes a run that reaches the end of the row. addRun(row, cols) gives x2 = cols-1.
      if (x1 > -1) {
        addRun(row,cols);
      }
      row++;
    }
  }

  private void addRun(int row, int col1) {
    // col1 is the first column past the run. Example: values 0,5,5,0 with lthresh 3 give x1=1 and
    // x2=2.
    x2 = (col1-1);
    // Grows the row by INITIALSIZE cells when the next 5 cells don't fit.
    if (((m[row]*5)+5)>t[row].length) {
      int[] t2 = t[row];
      this.t[row] = new int[t[row].length+INITIALSIZE];
      System.arraycopy(t2,0,t[row],0,t2.length);
    }
    int t3 = m[row]*5;
    // -1 marks the run as unlabelled until labelRegions runs.
    t[row][t3] = -1;
    t[row][t3+1] = y1;
    t[row][t3+2] = y2;
    t[row][t3+3] = x1;
    t[row][t3+4] = x2;
    m[row]++;
    nl++;
    x1 = -1;
    x2 = -1;
    y1 = -1;
    y2 = -1;
  }

  /**
   * Analyzes a logical bitmap array 8bit for area detection
   * @param _bitmap 8bit bitmap
   * @param w bitmap image width
   * @param h bitmap image height
   * @param lowThreshold low threshold for pixel intensity detection
   * @param heightThreshold high threshold for pixel intensity detection
   */

  public void analyze(int[] _bitmap,int w,int h,int lowThreshold,int heightThreshold) {
    cols = w;
    rows = h;
    hthresh = heightThreshold;
    lthresh = lowThreshold;
    // Clears all state so analyze can run again on a new bitmap.
    x1 = -1;
    x2 = -1;
    y1 = -1;
    y2 = -1;
    nl = 0;
    curmaxlabel = 0;
    nareas = 0;
    nmerges = 0;
    // t and m are sized from _bitmap.length / w, but the loops run to h. The bitmap must hold at
    // least w*h values, and w must not be 0.
    this.t = (int[][]) Array.newInstance(int.class, new int[]{_bitmap.length / cols, INITIALSIZE});
    this.m = new int[_bitmap.length / cols];
    scanRows(_bitmap);
    labelRegions();
  }

  /**
   * Returns the area number at point (x,y)
   * @param x point x coordinate
   * @param y point y coordinate
   * @return area number, -1 if no area found
   */

  public int getAreaAt(int x,int y) {
    // A y outside 0..rows-1 returns -1. Otherwise this is the label of the first run in row y that
    // contains x.
    if (y>=0 && y<rows) {
      Vector df = getRegions(new int[]{y});
      for (int z=0;z<df.size();z++) {
        RunSegment d = (RunSegment)df.elementAt(z);
        if (d.contains(x)) {
          return d.label;
        }
      }
    }
    return -1;
  }

  /**
   * Returns the area at point (x,y) with its bounds and the runs it is made of
   * @param x point x coordinate
   * @param y point y coordinate
   */

  public ItemGroup getArea(int x,int y) {
    ItemGroup result = new ItemGroup();
    Rect3 tempPoint = new Rect3(x,y,0,0);
    int id = getAreaAt(x,y);
    result.selectedIndex = id;
    Vector borders = new Vector();
    if (id != -1) {
      // Collects runs with this id, walking up from y and then down from y+1. Each direction stops
      // at the first row without such a run.
      for (int row=y;row>=0;row--){
        Vector df = getRegions(new int[]{row});
        int found=0;
        for (int z=0;z<df.size();z++) {
          RunSegment d = (RunSegment)df.elementAt(z);
          if (id == d.label) {
            tempPoint.left = Math.min(d.startCol,tempPoint.left);
            tempPoint.top = Math.min(d.row,tempPoint.top);
            tempPoint.right = Math.max(d.endCol,tempPoint.right);
            tempPoint.bottom = Math.max(d.row,tempPoint.bottom);
            borders.addElement(d);
            found++;
          }
        }
        if (found==0) {
          break;
        }
      }
      if (y+1<rows) {
        for (int row=y+1;row<rows;row++) {
          Vector df = getRegions(new int[]{row});
          int found=0;
          for (int z=0;z<df.size();z++) {
            RunSegment d = (RunSegment)df.elementAt(z);
            if (id == d.label) {
              tempPoint.left = Math.min(d.startCol,tempPoint.left);
              tempPoint.top = Math.min(d.row,tempPoint.top);
              tempPoint.right = Math.max(d.endCol,tempPoint.right);
              tempPoint.bottom = Math.max(d.row,tempPoint.bottom);
              borders.addElement(d);
              found++;
            }
          }
          if (found==0) {
            break;
          }
        }
      }
    }
    // When no area is found, the bounds stay at the point and items is empty.
    result.screenState = tempPoint;
    result.items = borders;
    return result;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("areas=").append(nareas).append(", lines=").append(nl);
    return buffer.toString();
  }

}
