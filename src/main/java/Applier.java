/**
 * Single-method callback that receives a widget and the Clipper bounds it applies within.
 */
public interface Applier {
   public void apply(Widget g, Clipper bounds);
}
