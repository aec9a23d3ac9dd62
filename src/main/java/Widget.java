/**
 * Draws onto a platform target through a renderer, offsetting coordinates by an accumulated
 * origin.
 */
public class Widget {
    
    private int originX;
    private int originY;
    private int color;
    private Fill style = Fill.getDefault();
    private Renderer renderer;
    private Object target;

    Widget(Object target) {
        this.target = target;
        // The renderer is read once here, so a later change on the platform does not reach this
        // widget.
        renderer = Platform.getInstance().getRenderer();
    }

    final void setTarget(Object target) {
        this.target = target;
    }

    final Object getTarget() {
        return target;
    }

    /**
     * Offsets accumulate, so translate(5, 0) twice moves the origin by 10. Undo it with negative
     * values.
     */
    public final void translate(int x, int y) {
        originX += x;
        originY += y;
    }

    public final int getX() {
        return originX;
    }

    public final int getY() {
        return originY;
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        // Only the low 24 RGB bits are kept, so 0x80FF0000 is stored as 0xFF0000.
        this.color = 0xffffff & color;
        renderer.setTargetColor(target, this.color);
    }

    public final void setStyle(Fill value) {
        // A FontStyle is stored but not sent to the renderer, and drawString uses it instead.
        this.style = value;

        if (!(value instanceof FontStyle)) {
            renderer.setFill(target, value.getFillValue());
        }
    }

    public final int getClipX() {
        // The origin is subtracted so the clip is reported in the same translated space callers
        // draw in.
        return renderer.getClipX(target) - originX;
    }

    public final int getClipY() {
        return renderer.getClipY(target) - originY;
    }

    public final int getClipWidth() {
        // Width and height do not depend on the translation.
        return renderer.getClipWidth(target);
    }

    public final int getClipHeight() {
        return renderer.getClipHeight(target);
    }

    /**
     * Narrows the clip to the rectangle, according to the translation
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public final void clipRect(int x, int y, int width, int height) {
        renderer.clipRect(target, originX + x, originY + y, width, height);
    }

    /**
     * Sets the clip to the rectangle, according to the translation
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public final void setClip(int x, int y, int width, int height) {
        renderer.setClip(target, originX + x, originY + y, width, height);
    }

    /**
     * Draws a line using the current colors, according to the translation
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public final void drawLine(int x1, int y1, int x2, int y2) {
        renderer.drawLine(target, originX + x1, originY + y1, originX + x2, originY + y2);
    }

    /**
     * Draws the rectangle sprite at the current translation; x and y are not used
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public final void drawSprite(int x, int y, int width, int height) {
        renderer.drawSprite(target, originX, originY, width, height);
    }

    /**
     * Draws a solid, filled oval with given dimensions starting at
     * the given coordinates.
     *
     * @param x the x position of the upper left hand corner of the
     * rectangular bounds of the oval.
     * @param y the y position of the upper left hand corner of the
     * rectangular bounds of the oval.
     * @param width/height the width and height of the oval.
     */
    public final void fillOval(int x, int y, int width, int height) {
        renderer.fillOval(target, originX + x, originY + y, width, height);
    }

    /**
     * Fills a filled arc sector with the start/stop angles and dimensions given.
     *
     * @param x the x position of the upper left hand corner of the
     * rectangular bounds for the arc.
     * @param y the y position of the upper left hand corner of the
     * rectangular bounds for the arc.
     * @param width/height the width and height of the bounds for the
     * arc.
     * @param startAngle first vertex of the arc
     * @param arcAngle the number of degrees to sweep from startAngle.
     */
    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        renderer.fillArc(target, originX + x, originY + y, width, height, startAngle, arcAngle);
    }

    /**
     * Draws the outer edge of a filled arc sector with the start/stop angles
     * and dimensions given.
     *
     * @param x the x position of the upper left hand corner of the
     * rectangular bounds for the arc.
     * @param y the y position of the upper left hand corner of the
     * rectangular bounds for the arc.
     * @param width/height the width and height of the bounds for the
     * arc.
     * @param startAngle first vertex of the arc
     * @param arcAngle the number of degrees to sweep from startAngle.
     */
    public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        renderer.drawArc(target, originX + x, originY + y, width, height, startAngle, arcAngle);
    }

    /**
     * Draws the indicated image, with the specified transformations
     *
     * @param x The x position of the upper left hand corner for the
     * source rectangle.
     * @param y The y position of the upper left hand corner for the
     * source rectangle.
     * @param tx Destination x coordinate
     * @param ty Destination y coordinate
     * @param width The width of the source rectangle.
     * @param height The height of the source rectangle.
     * @param angle Angle to rotate the image
     * @param scaleX Scaling factor for the X axis
     * @param scaleY Scaling factor for the Y axis
     */
    public final void drawTransformed(int x, int y, int tx, int ty, int width, int height, float angle, float scaleX, float scaleY) {
        // Source x and y address the image and stay untranslated, and only the destination is
        // offset.
        renderer.drawTransformed(target, x, y, originX + tx, originY + ty, width, height, angle, scaleX, scaleY);
    }

    /**
     * Draws the indicated image
     *
     * @param x The x position of the upper left hand corner for the
     * source rectangle.
     * @param y The y position of the upper left hand corner for the
     * source rectangle.
     * @param tx Destination x coordinate
     * @param ty Destination y coordinate
     * @param width The width of the source rectangle.
     * @param height The height of the source rectangle.
     * @param transparency whether transparency is used
     */
    public final void drawBitmap(int x, int y, int tx, int ty, int width, int height, boolean transparency) {
        renderer.drawBitmap(target, x, y, originX + tx, originY + ty, width, height, transparency);
    }

    /**
     * Draws the text at the given position, according to the translation
     */
    public final void drawString(String text, int x, int y) {
        // Without a FontStyle the renderer gets translated coordinates. A FontStyle gets the raw x
        // and y plus this widget.
        if (!(style instanceof FontStyle)) {
            renderer.drawString(target, text, x + originX, y + originY);
        } else {
            char[] chars = text.toCharArray();
            style.drawChars(this, chars, 0, chars.length, x, y);
        }
    }

    public final void paint(Dimension dim, int x, int y) {
        dim.draw(this, target, x, y);
    }

    /**
     * Draws the indicated image at the given position, according to the translation
     */
    final void drawImage(Object platformHandle, int x, int y, int flags) {
        // Zero flags selects the overload without flags.
        if (flags != 0) {
            renderer.drawImage(target, platformHandle, x + originX, y + originY, flags);
        } else {
            renderer.drawImage(target, platformHandle, x + originX, y + originY);
        }
    }

    final void drawRGB(int[] argbData, int offset, int x, int y, int w, int h, boolean processAlpha) {
        renderer.drawRGB(target, argbData, offset, originX + x, originY + y, w, h, processAlpha);
    }

    /**
     * Draws the rectangle sprite with the given alpha, according to the current translation
     *
     * @param x
     * @param y
     * @param width
     * @param height
     * @param alpha
     */
    public final void drawWithAlpha(int x, int y, int width, int height, byte alpha) {
        // Zero alpha draws nothing. The renderer alpha is shared, so it is saved and restored
        // around the draw. Masking turns a negative byte such as -1 into 255.
        if (alpha != 0) {
            int currentAlpha = renderer.getAlpha();
            renderer.setAlpha(alpha & 0xFF);
            renderer.drawSprite(target, x + originX, y + originY, width, height);
            renderer.setAlpha(currentAlpha);
        }
    }

    /**
     * Sets the alpha value for further draw operations
     */
    public final void setAlpha(int alpha) {
        // Unlike drawWithAlpha, this value stays in effect and is passed unmasked.
        renderer.setAlpha(alpha);
    }

    /**
     * Utility method for brightening a ui element
     *
     * @param c the amount added to each color channel
     */
    public final void brighten(int c) {
        // Each channel is clamped at 255 on its own, so 0xF01020 brightened by 0x20 gives
        // 0xFF3040.
        int red = (color >> 16) & 0xff;
        red = Math.min(255, red + c);
        int green = (color >> 8) & 0xff;
        green = Math.min(255, green + c);
        int blue = color & 0xff;
        blue = Math.min(255, blue + c);

        // setColor also forwards the new color to the renderer.
        setColor((red << 16) & 0xff0000 | (green << 8) & 0xff00 | blue & 0xff);
    }

    /**
     * Utility method for darkening a ui element
     *
     * @param c the amount subtracted from each color channel
     */
    public final void darken(int c) {
        // Each channel is clamped at 0 on its own, so 0x102030 darkened by 0x18 gives 0x000818.
        int red = (color >> 16) & 0xff;
        red = Math.max(0, red - c);
        int green = (color >> 8) & 0xff;
        green = Math.max(0, green - c);
        int blue = color & 0xff;
        blue = Math.max(0, blue - c);

        setColor((red << 16) & 0xff0000 | (green << 8) & 0xff00 | blue & 0xff);
    }
}
