/**
 * Told when a cell gains focus (onEnter) or loses it (onExit).
 */
public interface Cells {
  public void onEnter(Cell cell);
  public void onExit(Cell cell);
}
