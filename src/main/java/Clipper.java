/**
 * Integer rectangle stored as an x, y origin plus a Size, with hit tests for points, for
 * containment of a rectangle and for overlap with one. The three-argument constructor keeps the
 * given Size object by reference, while the copy constructor builds a new Size from the source's
 * width and height instead of sharing it.
 */
public final class Clipper {
   
   private int x;
   private int y;
   private Size size;
   
   public Clipper() {
      size = new Size();
   }
   
   public Clipper(int x, int y, Size size) {
      this.x = x;
      this.y = y;
      this.size = size;
   }
   
   public Clipper(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      size = new Size(width, height);
   }
   
   public Clipper(Clipper clip) {
      this(clip.x, clip.y, clip.size.getWidth(), clip.size.getHeight());
   }
   
   // getters
   public final Size getSize() {
      return size;
   }
   
   public final int getX() {
      return x;
   }
   
   public final int getY() {
      return y;
   }
   
   public final String toString() {
      return new StringBuffer().append("x = ").append(x).append(" y = ").append(y).append(" size = ").append(size).toString();
   }
   
   // setters
   public final void setX(int x) {
      this.x = x;
   }
   
   public final void setY(int y) {
      this.y = y;
   }
   
   // hit-test container
   public final boolean containsPoint(int x, int y) {
      // Edges are inclusive: with x = 0 and width 10, both 0 and 10 count as inside, so the
      // covered span is width + 1 points.
      if (this.x <= x && this.y <= y && this.x + size.getWidth() >= x && this.y + size.getHeight() >= y) {
         return true;
      }
      else {
         return false;
      }
   }
   
   public final boolean contains(int x, int y, int width, int height) {
   
      // Also inclusive, so a rectangle that shares one or more edges with this one still counts as
      // contained.
      if (this.x <= x && this.y <= y && this.x + size.getWidth() >= x + width && this.y + size.getHeight() >= y + height) {
         return true;
      }
      else {
         return false;
      }
   }
   
   public final boolean intersects(int x, int y, int width, int height) {
      int sw = size.getWidth();
      int sh = size.getHeight();
      // Passes this clipper as the first rectangle and the arguments as the second.
      return rectanglesIntersect(this.x, this.y, sw, sh, x, y, width, height);
   }
   
   // empty rectangles never intersect; touching edges do not count as an intersection
   public static boolean rectanglesIntersect(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
      if (width2 <= 0 || height2 <= 0 || width1 <= 0 || height1 <= 0) {
         return false;
      }
      else {
         int right2 = width2 + x2;
         int bottom2 = height2 + y2;
         int right1 = width1 + x1;
         int bottom1 = height1 + y1;
         // Each clause tests whether one rectangle ends at or before the other starts on one axis;
         // e.g. x1 = 0, width1 = 10 against x2 = 5, width2 = 10 gives right1 = 10 > 5 and right2 =
         // 15 > 0, so no clause holds and the result is true.
         if (right2 >= x2 && right2 <= x1 || bottom2 >= y2 && bottom2 <= y1 || right1 >= x1 && right1 <= x2 || bottom1 >= y1 && bottom1 <= y2) {
            return false;
         }
         return true;
      }
   }
}
