/**
 * Listener that a Job calls with the two ints given to fire(int, int).
 */
public interface Span {
  public void onChange(int type, int index);
}
