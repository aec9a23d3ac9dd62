/*
 * Implements Renderer with java.awt, where every target must be a BufferedImage. Only one
 * Graphics2D is open at a time: g(target) reuses it while calls keep naming the same target. On a
 * switch it saves the old target's clip, colour and font in a WeakHashMap keyed by the image,
 * disposes the old graphics, and opens the new target's graphics with its saved state or, the
 * first time, a full-image clip and the default font. Every draw goes through g, which also
 * applies the current alpha as a source-over composite.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.WeakHashMap;

/**
 * The platform port on java.awt: a target is a BufferedImage, drawn through one Graphics2D at a time;
 * each target keeps its clip, colour and font from call to call.
 */
final class RendererImpl implements Renderer {

    /** For each target left for another, its clip, colour and font: none of them holds the target. */
    private final WeakHashMap graphics = new WeakHashMap();
    /**
     * The target whose graphics is open, and that graphics; both are null until the first call.
     */
    private Object current;
    private Graphics2D currentGraphics;
    /**
     * Used only for font metrics, so measuring never switches the current target.
     */
    private final Graphics2D metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    /**
     * setAlpha takes any int, but g() passes alpha/255f to AlphaComposite, which throws
     * IllegalArgumentException outside 0 to 1, so only 0 to 255 works; 128 gives about 0.5.
     */
    private int alpha = 255;

    private Graphics2D g(Object target) {
        Graphics2D g = currentGraphics;
        if (target != current) {
            if (g != null) {
                // State is read before dispose, since a disposed graphics cannot be used.
                graphics.put(current, new Object[] {g.getClip(), g.getColor(), g.getFont()});
                g.dispose();
            }
            BufferedImage image = (BufferedImage) target;
            Object[] state = (Object[]) graphics.get(target);
            g = image.createGraphics();
            if (state == null) {
                // First visit: a full-image clip gives getClipBounds a rectangle to report, and
                // the createFill font matches what Fill measures by default.
                g.setClip(0, 0, image.getWidth(), image.getHeight());
                g.setFont((Font) createFill());
            } else {
                g.setClip((Shape) state[0]);
                g.setColor((Color) state[1]);
                g.setFont((Font) state[2]);
            }
            current = target;
            currentGraphics = g;
        }
        // Set on every call because setAlpha may change alpha between calls.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha / 255f));
        return g;
    }

    private static BufferedImage region(Object target, int x, int y, int width, int height) {
        BufferedImage copy = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // Drawing from a copy means a target drawn onto itself reads unchanged pixels.
        copy.setRGB(0, 0, width, height, ((BufferedImage) target).getRGB(x, y, width, height, null, 0, width), 0, width);
        return copy;
    }

    public void setTargetColor(Object target, int color) {
        g(target).setColor(new Color(color));
    }

    public void setFill(Object target, Object fill) {
        g(target).setFont((Font) fill);
    }

    public int getClipX(Object target) {
        return g(target).getClipBounds().x;
    }

    public int getClipY(Object target) {
        return g(target).getClipBounds().y;
    }

    public int getClipWidth(Object target) {
        return g(target).getClipBounds().width;
    }

    public int getClipHeight(Object target) {
        return g(target).getClipBounds().height;
    }

    public void clipRect(Object target, int x, int y, int width, int height) {
        g(target).clipRect(x, y, width, height);
    }

    public void setClip(Object target, int x, int y, int width, int height) {
        g(target).setClip(x, y, width, height);
    }

    public void drawLine(Object target, int x1, int y1, int x2, int y2) {
        g(target).drawLine(x1, y1, x2, y2);
    }

    public void drawSprite(Object target, int x, int y, int width, int height) {
        g(target).fillRect(x, y, width, height);
    }

    public void fillOval(Object target, int x, int y, int width, int height) {
        g(target).fillOval(x, y, width, height);
    }

    public void fillArc(Object target, int x, int y, int width, int height, int startAngle, int arcAngle) {
        g(target).fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawArc(Object target, int x, int y, int width, int height, int startAngle, int arcAngle) {
        g(target).drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawTransformed(Object target, int x, int y, int tx, int ty, int width, int height, float angle, float scaleX, float scaleY) {
        AffineTransform transform = AffineTransform.getTranslateInstance(tx + width / 2.0, ty + height / 2.0);
        transform.rotate(Math.toRadians(angle));
        transform.scale(scaleX, scaleY);
        // Applied to image points last step first: centre to origin, scale, rotate, then centre to
        // (tx + width/2, ty + height/2). With width 40, height 20, tx 10, ty 0, angle 0 and scale
        // 1, the image lands at (10, 0).
        transform.translate(-width / 2.0, -height / 2.0);
        g(target).drawImage(region(target, x, y, width, height), transform, null);
    }

    public void drawBitmap(Object target, int x, int y, int tx, int ty, int width, int height, boolean transparency) {
        g(target).drawImage(region(target, x, y, width, height), tx, ty, null);
    }

    /**
     * Draws the text with y at its top.
     */
    public void drawString(Object target, String text, int x, int y) {
        Graphics2D g = g(target);
        // Adds the ascent so y is the top: with an ascent of 12, y 5 puts the baseline at 17.
        g.drawString(text, x, y + g.getFontMetrics().getAscent());
    }

    /**
     * Anchors (x, y) on the image: 1 horizontal centre, 2 vertical centre, 8 right, 32 bottom.
     */
    public void drawImage(Object target, Object image, int x, int y, int flags) {
        Image img = (Image) image;
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        // Centre wins over right when both bits are set: width 30 with flags 1 or 9 moves x by
        // -15, and with 8 alone by -30.
        x -= (flags & 1) != 0 ? width / 2 : (flags & 8) != 0 ? width : 0;
        y -= (flags & 2) != 0 ? height / 2 : (flags & 32) != 0 ? height : 0;
        g(target).drawImage(img, x, y, null);
    }

    public void drawImage(Object target, Object image, int x, int y) {
        drawImage(target, image, x, y, 0);
    }

    public void drawRGB(Object target, int[] argbData, int offset, int x, int y, int width, int height, boolean processAlpha) {
        // Without processAlpha the image is TYPE_INT_RGB, so the alpha byte is dropped; rows are
        // read width apart, starting at offset.
        BufferedImage image = new BufferedImage(width, height, processAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, argbData, offset, width);
        g(target).drawImage(image, x, y, null);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public Object createFill() {
        // A new Font on each call; Fill.getDefault calls this once and keeps the result.
        return new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    }

    private FontMetrics metricsOf(Object fill) {
        return metrics.getFontMetrics((Font) fill);
    }

    public int getFillHeight(Object fill) {
        return metricsOf(fill).getHeight();
    }

    public int stringWidth(Object fill, String text) {
        return metricsOf(fill).stringWidth(text);
    }

    /**
     * Enter and Space fire (8).
     */
    public int getAction(int key) {
        return key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE ? 8 : 0;
    }
}
