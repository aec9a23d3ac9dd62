/**
 * A font: the platform's native one, measured and drawn through the renderer.
 */
public class Fill {

    private static Fill defaultFill;
    private Object fillValue;

    Fill() {
    }

    public static synchronized Fill getDefault() {
        // Made once under the class lock; its font comes from the renderer's createFill, and later
        // calls return the same Fill.
        if (defaultFill == null) {
            defaultFill = new Fill();
            defaultFill.fillValue = renderer().createFill();
        }
        return defaultFill;
    }

    private static Renderer renderer() {
        return Platform.getInstance().getRenderer();
    }

    public Object getFillValue() {
        return fillValue;
    }

    public int getHeight() {
        return renderer().getFillHeight(fillValue);
    }

    /**
     * Measures a one-character string through stringWidth.
     */
    public int charWidth(char ch) {
        return stringWidth(String.valueOf(ch));
    }

    public int stringWidth(String text) {
        return renderer().stringWidth(fillValue, text);
    }

    public int substringWidth(String text, int offset, int length) {
        // Takes an offset and a length, not an end index: ("hello", 1, 3) measures "ell".
        return stringWidth(text.substring(offset, offset + length));
    }

    void drawChars(Widget g, char[] characters, int offset, int length, int x, int y) {
        // Draws with whatever style g holds, not this Fill's font.
        g.drawString(new String(characters, offset, length), x, y);
    }
}
