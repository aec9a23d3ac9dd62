/**
 * Fills a cell's rectangle with the background of the cell's style.
 */
public class ActionHandler implements Applier {

    private final Cell cell;

    public ActionHandler(Cell cell) {
        this.cell = cell;
    }

    public void apply(Widget g, Clipper mode) {
        g.setColor(cell.getArguments().getBackground());
        g.drawWithAlpha(mode.getX(), mode.getY(), mode.getSize().getWidth(), mode.getSize().getHeight(), (byte) 255);
    }
}
