/**
 * The base of the renderer: the background of a cell and the step of a scrolling label.
 */
public abstract class AbstractWidgetRenderer {

    /**
     * Always 1, and final so no renderer can change it.
     */
    public final int getScrollStep() {
        return 1;
    }

    /**
     * Has the style's handler paint the cell's rectangle, then takes the style's font and colour.
     */
    public final void paintBackground(Widget g, Cell cell) {
        // With no handler nothing is filled, but font and colour are still taken, so text drawn
        // after uses the style.
        Arguments args = cell.getArguments();
        if (args.getHandler() != null) {
            args.getHandler().apply(g, new Clipper(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight()));
        }
        g.setStyle(args.getFont());
        g.setColor(args.getColor());
    }
}
