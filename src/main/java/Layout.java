/**
 * Base for layouts that place and size a container's Cells.
 */
public abstract class Layout {
  public abstract void layout(LayoutContainer container);
  public abstract Size measure(LayoutContainer container);
  
  /**
   * Accepts only a null argument and otherwise throws, naming the concrete layout class.
   */
  public void addChild(Object arg, Cell cell, LayoutContainer container) {
    if (arg != null) {
      throw new IllegalStateException("Layout doesn't support adding with arguments: " + getClass().getName());
    }
  }

  public void removeChild(Cell cell) {
  }

  public Object getChildData(Cell cell) {
    return null;
  }
}
