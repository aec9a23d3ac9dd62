/*
 * Holds child cells in order, mirrors each add and swap into its Layout, sets itself as each
 * child's parent, and hands measuring and placement to the Layout. layout() first places the
 * direct children, then recurses into any child that is itself a container. paint draws its own
 * background, then each child with the graphics shifted by the container's position, undoing the
 * shift afterwards.
 */
import java.util.Vector;

/**
 * A cell that holds cells, placed by its Layout.
 */
public class LayoutContainer extends Cell {

    private final Layout layout;
    private final Vector children = new Vector();
    private int horizontalPadding;
    private int verticalPadding;
    private Vector queue;

    public LayoutContainer(Layout layout) {
        this.layout = layout;
    }

    public void add(Cell cell) {
        // The Layout hears of the child before it is stored and given this container as parent.
        layout.addChild(null, cell, this);
        children.addElement(cell);
        cell.attach(this);
    }

    public int getChildCount() {
        return children.size();
    }

    public Cell getChild(int index) {
        return (Cell) children.elementAt(index);
    }

    /**
     * Room kept free after the cells.
     */
    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public void setPadding(int horizontal, int vertical) {
        horizontalPadding = horizontal;
        verticalPadding = vertical;
    }

    public void layout() {
        layout.layout(this);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i) instanceof LayoutContainer) {
                ((LayoutContainer) getChild(i)).layout();
            }
        }
    }

    protected Size calcPreferredSize() {
        return layout.measure(this);
    }

    public void paint(Widget g) {
        super.paint(g);
        // Children draw in coordinates relative to the container; the shift is undone afterwards
        // so following siblings are not offset.
        g.translate(getX(), getY());
        for (int i = 0; i < getChildCount(); i++) {
            getChild(i).paint(g);
        }
        g.translate(-getX(), -getY());
    }

    /**
     * Puts next in current's place.
     */
    public void swap(Cell current, Cell next) {
        // current must be a child: otherwise indexOf gives -1 and setElementAt throws, after the
        // Layout has already been changed.
        int index = children.indexOf(current);
        layout.removeChild(current);
        layout.addChild(null, next, this);
        children.setElementAt(next, index);
        current.attach(null);
        next.attach(this);
    }

    /**
     * The transitions running in the container.
     */
    static Vector getQueue(LayoutContainer container) {
        return container.queue;
    }

    static void setQueue(LayoutContainer container, Vector queue) {
        container.queue = queue;
    }
}
