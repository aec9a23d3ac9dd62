/**
 * The toolkit: its renderer and its styles. There is no theme: every style starts from the defaults.
 */
public final class Toolkit {

    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final Toolkit instance = new Toolkit();

    private WidgetRenderer renderer;

    private Toolkit() {
    }

    public static Toolkit getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads asking first still share one renderer.
     */
    public synchronized WidgetRenderer getRenderer() {
        if (renderer == null) {
            renderer = new WidgetRenderer();
        }
        return renderer;
    }

    /**
     * Both arguments go unread: each call returns fresh default Arguments, shared with no other
     * cell.
     */
    public Arguments createArguments(String styleClass, String state) {
        return new Arguments();
    }
}
