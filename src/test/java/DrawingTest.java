/*
 * Draws on a Widget over an 80x80 BufferedImage and checks pixels for translation, colour changes,
 * shapes, strings, RGB data, copies and clipping. FontStyle is built from a glyph strip and
 * checked for measuring, drawing, its colour cache and right-to-left order. The rest checks Tween
 * values at frozen times, Clipper containment and intersection, and how SparseBitmap stores and
 * samples rows. JUnit builds a fresh instance for each test, so each test starts on an empty
 * image.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;
import java.util.Vector;
import org.junit.Test;

public class DrawingTest {

    private final BufferedImage image = Support.image(80, 80);
    private final Widget widget = new Widget(image);

    @Test
    public void widgetFillsShapesAtItsTranslationInItsColour() {
        widget.translate(10, 10);
        widget.setColor(0x808080);
        // Brightening by 0x10 turns 0x80 into 0x90 in each channel.
        widget.brighten(0x10);
        // Although its first two arguments are 99, the fill lands at the translated origin
        // (10,10), and (9,9) stays empty.
        widget.drawSprite(99, 99, 5, 5);
        assertEquals(0x909090, Support.rgb(image, 10, 10));
        assertEquals(0, image.getRGB(9, 9));
        // Darkening by 0x20 gives 0x90 - 0x20 = 0x70. The line, translated, runs along y 30 from x
        // 10 to 20.
        widget.darken(0x20);
        widget.drawLine(0, 20, 10, 20);
        assertEquals(0x707070, Support.rgb(image, 15, 30));
        // The oval's box is x 30 to 40 and y 10 to 20, with its centre at (35,15).
        widget.fillOval(20, 0, 10, 10);
        assertEquals(0x707070, Support.rgb(image, 35, 15));
        // The arc from 0 to 90 degrees fills the upper-right quarter of the box at x 50 to 60 and
        // y 10 to 20, and leaves the lower left empty.
        widget.fillArc(40, 0, 10, 10, 0, 90);
        assertTrue(Support.inked(image, 57, 58, 12, 13));
        assertFalse(Support.inked(image, 51, 54, 16, 20));
        // A full 360-degree drawArc inks only the outline: the left edge near x 10 at y 55, not
        // the inside at x 14.
        widget.drawArc(0, 40, 10, 10, 0, 360);
        assertTrue(Support.inked(image, 10, 12, 55, 56));
        assertFalse(Support.inked(image, 14, 16, 55, 56));
        // (byte) 128 is -128 as a Java byte, yet the alpha read back is 128, give or take 1.
        widget.drawWithAlpha(20, 40, 5, 5, (byte) 128);
        assertEquals(128, image.getRGB(32, 52) >>> 24, 1);
        // drawSprite leaves the pixel at the translated origin fully opaque.
        widget.drawSprite(0, 0, 1, 1);
        assertEquals(0xFF, image.getRGB(10, 10) >>> 24);
    }

    @Test
    public void widgetDrawsStringsRgbDataAndRegionCopies() {
        int height = Fill.getDefault().getHeight();
        // The y given is the top of the text: ink lies between 20 and 20 plus the font height.
        widget.drawString("W", 0, 20);
        assertFalse(Support.inked(image, 0, 20, 0, 20));
        assertTrue(Support.inked(image, 0, 20, 20, 20 + height));
        widget.translate(30, 30);
        // Reading starts at index 1, so the green entry is skipped: red lands at (30,30) and blue
        // at (31,30).
        widget.drawRGB(new int[] {0xFF00FF00, 0xFFFF0000, 0xFF0000FF}, 1, 0, 0, 2, 1, true);
        assertEquals(0xFF0000, Support.rgb(image, 30, 30));
        assertEquals(0x0000FF, Support.rgb(image, 31, 30));
        // The copy puts the same red and blue pair at (40,40) and (41,40).
        widget.drawBitmap(30, 30, 10, 10, 2, 1, true);
        assertEquals(0xFF0000, Support.rgb(image, 40, 40));
        assertEquals(0x0000FF, Support.rgb(image, 41, 40));
        // Turned by 180 degrees, the pair comes out reversed: blue first at (50,50).
        widget.drawTransformed(30, 30, 20, 20, 2, 1, 180, 1, 1);
        assertEquals(0x0000FF, Support.rgb(image, 50, 50));
        assertEquals(0xFF0000, Support.rgb(image, 51, 50));
    }

    @Test
    public void clipRectNarrowsTheClipAndSetClipSetsIt() {
        // The clip is in translated coordinates, so the full image starts at -5 and stays 80 wide.
        widget.translate(5, 5);
        assertEquals(-5, widget.getClipX());
        assertEquals(80, widget.getClipWidth());
        widget.clipRect(0, 0, 10, 10);
        // Successive clipRect calls intersect: (0,0,10,10) and (5,6,20,20) leave x 5 to 10 and y 6
        // to 10, a 5x4 area, which is 10 to 15 by 11 to 15 in the image.
        widget.clipRect(5, 6, 20, 20);
        assertEquals(5, widget.getClipX());
        assertEquals(6, widget.getClipY());
        assertEquals(5, widget.getClipWidth());
        assertEquals(4, widget.getClipHeight());
        widget.setColor(0xFF0000);
        widget.drawSprite(0, 0, 30, 30);
        assertTrue(Support.inked(image, 10, 15, 11, 15));
        assertFalse(Support.inked(image, 0, 80, 0, 11));
        assertFalse(Support.inked(image, 15, 80, 0, 80));
        // setClip replaces the clip instead of intersecting it, widening it back to 20.
        widget.setClip(0, 0, 20, 20);
        assertEquals(20, widget.getClipWidth());
        widget.drawSprite(0, 0, 30, 30);
        // With translation 5, the new clip covers image columns 5 to 25.
        assertTrue(Support.inked(image, 5, 6, 5, 6));
        assertFalse(Support.inked(image, 25, 26, 5, 6));
    }

    @Test
    public void eachTargetKeepsItsClipAndIsReleasedOnceDropped() throws Exception {
        widget.clipRect(0, 0, 10, 10);
        BufferedImage dropped = Support.image(5, 5);
        WeakReference released = new WeakReference(dropped);
        // Clipping a second widget on another image leaves the first widget's clip at 10.
        new Widget(dropped).clipRect(0, 0, 2, 2);
        dropped = null;
        assertEquals(10, widget.getClipWidth());
        // Calls the collector up to 20 times, until the dropped image is gone, so that no widget
        // keeps it reachable.
        for (int i = 0; i < 20 && released.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(released.get());
    }

    /** A glyph strip of two glyphs: the first three columns wide, the second two with its last column empty. */
    private static FontStyle font(String chars) {
        int[] strip = new int[5 * 4];
        for (int i = 0; i < strip.length; i++) {
            strip[i] = i % 5 < 4 ? 0xFF640000 : 0; // red 100: alpha 100
        }
        return new FontStyle(Dimension.fromPixels(strip, 5, 4), new int[] {0, 3}, new int[] {3, 2}, chars);
    }

    @Test
    public void fontStyleMeasuresItsGlyphs() {
        FontStyle font = font("AB");
        // A character missing from the strip measures 0.
        assertEquals(3, font.charWidth('A'));
        assertEquals(0, font.charWidth('Z'));
        assertEquals(5, font.stringWidth("AB"));
        // Characters 1 to 2 of "BAA" are "AA", so 3 + 3 = 6.
        assertEquals(6, font.substringWidth("BAA", 1, 2));
        assertEquals(4, font.getHeight());
    }

    @Test
    public void fontStyleDrawsEachGlyphClippedToItsCellInTheWidgetColour() {
        widget.setStyle(font("AB"));
        widget.setColor(0x00FF00);
        // "B" comes first at x 0 to 2 and has only its first column inked; "A" fills x 2 to 5;
        // nothing is drawn beyond x 5.
        widget.drawString("BA", 0, 0);
        assertEquals(0x00FF00, Support.rgb(image, 0, 0));
        assertEquals(100, image.getRGB(0, 0) >>> 24, 1);
        assertFalse(Support.inked(image, 1, 2, 0, 4));
        assertTrue(Support.inked(image, 2, 5, 0, 4));
        assertFalse(Support.inked(image, 5, 80, 0, 80));
        // Drawing glyphs leaves the widget's clip as it was.
        assertEquals(80, widget.getClipWidth());
    }

    @Test
    public void fontStyleTakesAColourUsedBeforeFromItsCacheAndBrightensNewOnes() {
        FontStyle font = font("AB");
        widget.setStyle(font);
        widget.setColor(0xFF0000);
        widget.drawString("A", 0, 0);
        widget.setColor(0x0000FF);
        widget.drawString("A", 0, 10);
        // Brightening by 50 after red and blue have been used changes only colours not seen
        // before.
        font.brighten((byte) 50);
        widget.setColor(0xFF0000);
        widget.drawString("A", 0, 20);
        widget.setColor(0x00FF00);
        widget.drawString("A", 0, 30);
        // Red, reused, keeps its cached alpha of 100, while the new green gets 100 + 50 = 150.
        assertEquals(100, image.getRGB(0, 20) >>> 24, 1);
        assertEquals(150, image.getRGB(0, 30) >>> 24, 1);
    }

    @Test
    public void fontStyleShapesRightToLeftText() {
        // The first character maps to glyph 0 (3 wide) and the second to glyph 1 (2 wide, its last
        // column empty).
        widget.setStyle(font("\u05D0\u05D1"));
        widget.drawString("\u05D0\u05D1", 0, 0);
        // visual order: the second letter first, its empty column at x = 1
        assertTrue(Support.inked(image, 0, 1, 0, 4));
        assertFalse(Support.inked(image, 1, 2, 0, 4));
        assertTrue(Support.inked(image, 2, 5, 0, 4));
    }

    @Test
    public void tweensGiveTheirValuesOverTime() {
        Tween linear = Tween.linear(0, 100, 1000);
        // Half of 1000 ms on a linear tween from 0 to 100 gives 50.
        linear.freeze(500);
        assertEquals(50, linear.currentValue());
        Tween ease = Tween.easeInOut(0, 100, 1000);
        // Ease-in-out is slow at both ends: a quarter of the way gives only 12, and three quarters
        // gives 87.
        ease.freeze(250);
        assertEquals(12, ease.currentValue());
        ease.freeze(750);
        assertEquals(87, ease.currentValue());
        // The expected numbers fit a start speed of 1.0 per ms that slows by 0.002 per ms squared:
        // 100 - 0.002 * 100 * 100 / 2 = 90, and the speed reaches 0 at 500 ms, so at 600 the tween
        // is finished.
        Tween decelerate = Tween.decelerate(0, 1000, 1.0f, 0.002f);
        decelerate.freeze(100);
        assertEquals(90, decelerate.currentValue());
        decelerate.freeze(600);
        assertTrue(decelerate.isFinished());
    }

    @Test
    public void clipperContainsAndIntersects() {
        Clipper clip = new Clipper(0, 0, 10, 10);
        // Points on the far edge (10,10) count as inside; 11 is outside.
        assertTrue(clip.containsPoint(10, 10));
        assertFalse(clip.containsPoint(11, 5));
        assertTrue(clip.contains(1, 1, 9, 9));
        // A rectangle from 1 that is 10 wide ends at 11, past the edge.
        assertFalse(clip.contains(1, 1, 10, 10));
        assertTrue(clip.intersects(5, 5, 10, 10));
        assertTrue(clip.intersects(-5, -5, 10, 10));
        // Rectangles that only touch an edge, or have a width of 0, do not intersect.
        assertFalse(clip.intersects(10, 0, 5, 5));
        assertFalse(clip.intersects(0, -5, 5, 5));
        assertFalse(clip.intersects(2, 2, 0, 5));
        assertFalse(Clipper.rectanglesIntersect(0, 0, 0, 0, 0, 0, 5, 5));
    }

    @Test
    public void sparseBitmapKeepsOnlyItsRows() {
        Vector indices = new Vector();
        Vector columns = new Vector();
        // Rows are given out of order (2, then 0); the minimum and maximum still come out as 0 and
        // 2.
        indices.addElement(new Integer(2));
        columns.addElement(new byte[] {5, 6, 7, 8});
        indices.addElement(new Integer(0));
        columns.addElement(new byte[] {1, 2, 3, 4});
        SparseBitmap bitmap = new SparseBitmap(7, null, indices, columns, false);
        assertEquals(0, bitmap.minIndex);
        assertEquals(2, bitmap.maxIndex);
        assertEquals(5, SparseBitmap.getRow(bitmap, 2)[0]);
        // Row 1 was never given, so it has no data.
        assertNull(SparseBitmap.getRow(bitmap, 1));
        // The sampled copy keeps every second byte of each stored row, so {1,2,3,4} becomes {2,4},
        // and the missing row 1 stays missing.
        SparseBitmap half = new SparseBitmap(7, null, bitmap, 2 << 16, 1 << 16, 2, 3);
        assertArrayEquals(new byte[] {2, 4}, SparseBitmap.getRow(half, 0));
        assertNull(SparseBitmap.getRow(half, 1));
        assertArrayEquals(new byte[] {6, 8}, SparseBitmap.getRow(half, 2));
        SparseBitmap none = new SparseBitmap(7, null, bitmap, 1 << 16, 2 << 16, 2, 1); // samples row 1 only
        assertNull(SparseBitmap.getRow(none, 0));
    }
}
