/**
 * Supplies Cells by item and index, plus a fallback Cell.
 */
public interface CellProvider {
  Cell getFallback();
  Cell getChild(Object item, int index, boolean selected);
}
