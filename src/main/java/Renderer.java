/**
 * Draws on a platform target, within its clip.
 */
public interface Renderer {
    /**
     * Each call names its target; RendererImpl keeps one open graphics and swaps it per target.
     */
    public void setTargetColor(Object target, int color);
    public void setFill(Object target, Object fill);
    public int getClipX(Object target);
    public int getClipY(Object target);
    public int getClipWidth(Object target);
    public int getClipHeight(Object target);
    /**
     * In RendererImpl, clipRect narrows the current clip, while setClip replaces it.
     */
    public void clipRect(Object target, int x, int y, int width, int height);
    public void setClip(Object target, int x, int y, int width, int height);
    public void drawLine(Object target, int x1, int y1, int x2, int y2);
    public void drawSprite(Object target, int x, int y, int width, int height);
    public void fillOval(Object target, int x, int y, int width, int height);
    public void fillArc(Object target, int x, int y, int width, int height, int startAngle, int arcAngle);
    public void drawArc(Object target, int x, int y, int width, int height, int startAngle, int arcAngle);
    /**
     * Both copy the width by height block at (x, y) of the target itself and draw it at (tx, ty);
     * drawTransformed also rotates by angle degrees and scales about the block's centre.
     */
    public void drawTransformed(Object target, int x, int y, int tx, int ty, int width, int height, float angle, float scaleX, float scaleY);
    public void drawBitmap(Object target, int x, int y, int tx, int ty, int width, int height, boolean transparency);
    /**
     * In RendererImpl, y is the top of the text, not its baseline.
     */
    public void drawString(Object target, String text, int x, int y);
    public void drawImage(Object target, Object image, int x, int y, int flags);
    public void drawImage(Object target, Object image, int x, int y);
    public void drawRGB(Object target, int[] argbData, int offset, int x, int y, int width, int height, boolean processAlpha);
    /**
     * Alpha, 0 to 255, applies to every later draw.
     */
    public int getAlpha();
    public void setAlpha(int alpha);
    public Object createFill();
    public int getFillHeight(Object fill);
    public int stringWidth(Object fill, String text);
    /**
     * Maps a platform key code to an action; 0 means none.
     */
    public int getAction(int key);
}
