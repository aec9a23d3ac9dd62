/**
 * A style: font, colours, insets, frame and background handler. Sides: 0 top, 1 left, 2 bottom, 3 right.
 */
public class Arguments {

    private Fill font;
    private int color;
    private int background;
    private int[] insets = new int[4];
    private int[] outerInsets = new int[4];
    private Bounds frame = new Bounds();
    private Applier handler;
    /**
     * Every setter fires its property name here; a Cell attaches itself when it first builds its
     * style and repaints on each event.
     */
    private Job callbacks = new Job();

    /**
     * With rtl, left and right swap.
     */
    private static int side(boolean rtl, int side) {
        // Only sides 1 and 3 swap, via 4 - side: getInset(true, 1) reads insets[3], while sides 0
        // and 2 read as given.
        return rtl && (side == 1 || side == 3) ? 4 - side : side;
    }

    private void changed(String name) {
        callbacks.fire(name, this);
    }

    public Fill getFont() {
        // An unset font falls back to the shared default, so callers never get null here.
        return font == null ? Fill.getDefault() : font;
    }

    public void setFont(Fill font) {
        this.font = font;
        changed("font");
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed("color");
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
        changed("background");
    }

    public int getInset(boolean rtl, int side) {
        return insets[side(rtl, side)];
    }

    /**
     * Setters take the physical side; the rtl swap happens only in the getters.
     */
    public void setInset(int side, int inset) {
        insets[side] = inset;
        changed("inset");
    }

    public int getOuterInset(boolean rtl, int side) {
        return outerInsets[side(rtl, side)];
    }

    public void setOuterInset(int side, int inset) {
        outerInsets[side] = inset;
        changed("outerInset");
    }

    public int getBorder(boolean rtl, int side) {
        return frame.getWidth(side(rtl, side));
    }

    /**
     * Widths set through this Bounds change the frame directly and fire no event.
     */
    public Bounds getFrame() {
        return frame;
    }

    public Applier getHandler() {
        return handler;
    }

    public void setHandler(Applier handler) {
        this.handler = handler;
        changed("handler");
    }

    public void attach(Callback callback) {
        callbacks.add(callback);
    }

    public void detach(Callback callback) {
        callbacks.remove(callback);
    }
}
