/**
 * A skin: an image that a cell is drawn with.
 */
public class Bg extends Dimension {

    private final boolean dynamic;

    /**
     * Dimension clones the pixels, so later changes to the caller's array do not reach the skin.
     */
    public Bg(int[] pixels, int width, int height, boolean dynamic) {
        super(pixels, width, height);
        // A dynamic skin makes a button queue itself on its form whenever its state changes.
        this.dynamic = dynamic;
    }

    public boolean isDynamic() {
        return dynamic;
    }
}
