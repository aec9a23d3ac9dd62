/**
 * A rectangle of the user interface with a style, focus and a parent container.
 */
public abstract class Cell implements Observer, Callback {

    /**
     * Static, so a single cell holds focus across every Cell instance in the process.
     */
    private static Cell focusOwner;

    private int x;
    private int y;
    private int width;
    private int height;
    private String styleClass;
    private Arguments arguments;
    private boolean enabled = true;
    private boolean rtl;
    private boolean interactive;
    private boolean hovered = true;
    private LayoutContainer parent;
    private Job focusListeners = new Job();

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Not cached: each call runs calcPreferredSize again, so width and height are two separate
     * measurements.
     */
    public int getPreferredWidth() {
        return calcPreferredSize().getWidth();
    }

    public int getPreferredHeight() {
        return calcPreferredSize().getHeight();
    }

    protected abstract Size calcPreferredSize();

    public void paint(Widget g) {
        Toolkit.getInstance().getRenderer().paintBackground(g, this);
    }

    /**
     * The style the cell is drawn with now.
     */
    public Arguments getArguments() {
        // Built once from the style class, so setStyleClass after the first call does not change
        // the style; attaching makes each style change call handle and repaint.
        if (arguments == null) {
            arguments = Toolkit.getInstance().createArguments(getStyleClass(), "");
            arguments.attach(this);
        }
        return arguments;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The hook runs after the flag is stored, so isEnabled already shows the new value.
        onEnabled();
    }

    public boolean isRtl() {
        return rtl;
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    protected boolean isFocusable() {
        return interactive;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    public boolean isHoverable() {
        return hovered;
    }

    public void attach(LayoutContainer parent) {
        this.parent = parent;
    }

    /**
     * The nearest form from this cell up, or null.
     */
    public Form getForm() {
        Cell cell = this;
        // Walks parent links; a Form returns itself, and a cell with no Form above it gives null.
        while (cell != null && !(cell instanceof Form)) {
            cell = cell.parent;
        }
        return (Form) cell;
    }

    public void repaint() {
        Form form = getForm();
        if (form != null) {
            // Registers the cell as an observer; Form.process then calls this cell's process, and
            // the base version returns false, so the cell is dropped on the first step.
            // Form.handle paints no Cell observers.
            form.invalidate(this);
        }
    }

    /**
     * Moves the one focus to this cell; the last owner loses it.
     */
    public void requestFocus() {
        Cell last = focusOwner;
        if (last == this) {
            return;
        }
        // The owner is switched before either event fires, so when the Cells listeners check
        // hasFocus the old owner reads false and gets onExit, the new one onEnter; a deferred
        // dispatch reads hasFocus when it runs.
        focusOwner = this;
        if (last != null) {
            last.onDeactivate();
            last.focusListeners.fire(last);
        }
        onActivate();
        focusListeners.fire(this);
    }

    public boolean hasFocus() {
        return focusOwner == this;
    }

    public void addFocusListener(Cells listener) {
        focusListeners.add(listener);
    }

    void onActivate() {
    }

    void onDeactivate() {
    }

    void notifyStateChanged() {
        repaint();
    }

    void fireActionEvent() {
    }

    protected void onEnabled() {
    }

    public boolean process() {
        return false;
    }

    public void handle(Widget g) {
        paint(g);
    }

    public void handle(String property, Arguments source) {
        repaint();
    }
}
