/**
 * An image of ARGB pixels.
 */
public class Dimension {

    private final int[] pixels;
    private final int width;
    private final int height;

    Dimension(int[] pixels, int width, int height) {
        // Clones the pixels, so later writes to the caller's array do not change the image;
        // toPixels hands out a copy too.
        this.pixels = (int[]) pixels.clone();
        this.width = width;
        this.height = height;
    }

    public static Dimension fromPixels(int[] pixels, int width, int height) {
        return new Dimension(pixels, width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void getRGB(int[] out, int offset, int x, int y, int w, int h) {
        for (int row = 0; row < h; row++) {
            // Row r of the w by h block goes to out at offset + r*w; from x 2, y 1 in a width-8
            // image the copy starts at pixel 10.
            System.arraycopy(pixels, (y + row) * width + x, out, offset + row * w, w);
        }
    }

    public int[] toPixels() {
        return (int[]) pixels.clone();
    }

    public void draw(Widget g, Object target, int x, int y) {
        g.drawRGB(pixels, 0, x, y, width, height, true);
    }
}
