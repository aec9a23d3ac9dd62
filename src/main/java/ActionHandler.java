/**
 * Fills a cell's rectangle with the background of the cell's style.
 */
public class ActionHandler implements Applier {

    private final Cell cell;

    public ActionHandler(Cell cell) {
        this.cell = cell;
    }

    public void apply(Widget g, Clipper bounds) {
        // Uses the cell's current style, so a pressed button fills with its pressed background.
        g.setColor(cell.getArguments().getBackground());
        // An alpha of 255 fills the rectangle fully opaque.
        g.drawWithAlpha(bounds.getX(), bounds.getY(), bounds.getSize().getWidth(), bounds.getSize().getHeight(), (byte) 255);
    }
}
