/**
 * Stepped by a form while process returns true; handle paints it.
 */
public interface Observer {
  public boolean process();
  public void handle(Widget g);
}
