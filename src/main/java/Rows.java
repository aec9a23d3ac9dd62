/**
 * Listener that a Job calls with each RowHandler fired to it.
 */
public interface Rows {
  public void handle(RowHandler row);
}
