/**
 * A transition from one cell to another, handed in by the caller.
 */
public interface Backend {
  public void start(Cell current, Cell next);
  public void init();
  public boolean poll();
  public void shutdown();
  public void handle(Widget g);
}
