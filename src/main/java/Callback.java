/**
 * Receives a named property together with the Arguments it came from.
 */
public interface Callback {
  public void handle(String property, Arguments source);
}
