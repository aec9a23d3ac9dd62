/**
 * Width and height pair with no setters; the no-argument constructor gives 0x0, and toString
 * prints width, "x", height, such as 3x4.
 */
public final class Size {

    private int width;
    private int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final String toString() {
        return width + "x" + height;
    }
}
