/**
 * The frame around a cell: a width for each side.
 */
public class Bounds {

    /**
     * Sides as in Arguments; every width starts at zero.
     */
    private int[] widths = new int[4];

    public int getWidth(int side) {
        return widths[side];
    }

    public void setWidth(int side, int width) {
        widths[side] = width;
    }
}
