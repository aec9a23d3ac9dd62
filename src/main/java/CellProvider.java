public interface CellProvider {
  Cell getFallback();
  Cell getChild(Object type, int mode, boolean rowMode);
}
