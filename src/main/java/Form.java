import java.util.Vector;

/**
 * The top container, a screen: it steps and paints what it observes.
 */
public class Form extends LayoutContainer {

    private final Vector observers = new Vector();
    private final Job listeners = new Job();

    public Form(Layout layout) {
        super(layout);
    }

    public void invalidate(Observer observer) {
        // Duplicates are ignored, so an observer queued many times is stepped once per process.
        if (!observers.contains(observer)) {
            observers.addElement(observer);
        }
    }

    public void remove(Observer observer) {
        observers.removeElement(observer);
    }

    /**
     * Steps each observer and drops those that have finished.
     *
     * @return whether any is left
     */
    public boolean process() {
        // A copy, so observers can add or remove themselves during a step (Label.stopScrolling
        // does) without one being skipped.
        Vector copy = (Vector) observers.clone();
        for (int i = 0; i < copy.size(); i++) {
            Observer observer = (Observer) copy.elementAt(i);
            // A dropped observer is stepped again only after another invalidate.
            if (!observer.process()) {
                observers.removeElement(observer);
            }
        }
        return !observers.isEmpty();
    }

    /**
     * Paints the form, then each observer that is not a cell.
     */
    public void handle(Widget g) {
        paint(g);
        for (int i = 0; i < observers.size(); i++) {
            // Cells are already painted through the tree; only other observers, such as
            // transitions, draw over it.
            if (!(observers.elementAt(i) instanceof Cell)) {
                ((Observer) observers.elementAt(i)).handle(g);
            }
        }
    }

    public void revalidate() {
        layout();
    }

    public void addListener(Rows listener) {
        listeners.add(listener);
    }

    public void activate(Element element) {
        listeners.fire(new RowHandler(element));
    }
}
