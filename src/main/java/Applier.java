public interface Applier {
   public void apply(Widget g, Clipper mode);
}
