/*
 * Integer line segment with an intersection test based on orientation signs. Two segments cross
 * when each one's endpoints lie strictly on opposite sides of the other's line. They also count as
 * crossing when an endpoint is collinear with the other segment and inside its bounding box, so
 * touching and overlapping segments both count.
 */
package com.welvitro.mobile.train;

public class Segment {

   public int x1;
   public int x2;
   public int y1;
   public int y2;


   public Segment(int x1, int y1, int x2, int y2) {
      this.x1 = x1;
      this.x2 = x2;
      this.y1 = y1;
      this.y2 = y2;
   }

   // true if the point lies within the bounding box of the segment
   private boolean onSegment(double ax, double ay, double bx, double by, double px, double py) {
      return (ax <= px || bx <= px) && (px <= ax || px <= bx) && (ay <= py || by <= py) && (py <= ay || py <= by);
   }

   /**
    * Gives the negated sign of the cross product of (b-a) and (p-a); e.g. a=(0,0), b=(1,0),
    * p=(0,1) gives lhs 0 and rhs 1, so the result is -1.
    */
   private int orientation(double ax, double ay, double bx, double by, double px, double py) {
      double lhs = (px - ax) * (by - ay);
      double rhs = (bx - ax) * (py - ay);
      return lhs < rhs?-1:(lhs > rhs?1:0);
   }

   public boolean intersects(double startX, double startY, double endX, double endY) {
      return this.crosses((double)this.x1, (double)this.y1, (double)this.x2, (double)this.y2, startX, startY, endX, endY);
   }

   /**
    * First case: strict opposite signs on both lines. The other four cases catch an endpoint lying
    * on the other segment's line within its bounds.
    */
   public boolean crosses(double ax1, double ay1, double ax2, double ay2, double bx1, double by1, double bx2, double by2) {
      int o1 = this.orientation(bx1, by1, bx2, by2, ax1, ay1);
      int o2 = this.orientation(bx1, by1, bx2, by2, ax2, ay2);
      int o3 = this.orientation(ax1, ay1, ax2, ay2, bx1, by1);
      int o4 = this.orientation(ax1, ay1, ax2, ay2, bx2, by2);
      return (o1 > 0 && o2 < 0 || o1 < 0 && o2 > 0) && (o3 > 0 && o4 < 0 || o3 < 0 && o4 > 0)
            || o1 == 0 && this.onSegment(bx1, by1, bx2, by2, ax1, ay1) || o2 == 0 && this.onSegment(bx1, by1, bx2, by2, ax2, ay2)
            || o3 == 0 && this.onSegment(ax1, ay1, ax2, ay2, bx1, by1) || o4 == 0 && this.onSegment(ax1, ay1, ax2, ay2, bx2, by2);
   }

   public boolean intersectsSegment(Segment other) {
      return this.intersects((double)other.x1, (double)other.y1, (double)other.x2, (double)other.y2);
   }

   /**
    * Euclidean length truncated to an int; e.g. (0,0) to (3,4) gives 5. The squares are computed
    * in int arithmetic, so coordinate differences above about 32000 overflow.
    */
   public int length() {
      return (int)Math.sqrt((double)((this.x1 - this.x2) * (this.x1 - this.x2) + (this.y1 - this.y2) * (this.y1 - this.y2)));
   }
}
