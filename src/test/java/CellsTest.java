/*
 * Paints labels, buttons, text fields and list views into images through Support, then checks
 * pixel colours, ink regions and preferred sizes. Listeners append what they hear to the shared
 * heard vector. Support.flush() runs before each check of heard, so that events queued for the
 * dispatch thread have arrived. The focus and style tests also drive a Form: each process() call
 * advances animation, and invalidate calls are recorded.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.Test;

public class CellsTest {

    /**
     * Colours as 24-bit RGB: the painted text is expected in RED and the skin in BLUE.
     */
    private static final int RED = 0xFF0000;
    private static final int BLUE = 0x0000FF;

    /**
     * JUnit builds a fresh test instance for each test method, so each test starts with an empty
     * vector.
     */
    private final Vector heard = new Vector();

    /**
     * A 4x4 bitmap of opaque blue (ARGB 0xFF0000FF), so every BLUE pixel in a painted image comes
     * from the skin.
     */
    private static Bg skin() {
        int[] pixels = new int[16];
        java.util.Arrays.fill(pixels, 0xFF0000FF);
        return new Bg(pixels, 4, 4, false);
    }

    /**
     * A spacing of 2 is the gap between skin and text; the measure test adds it as the 2 in its
     * sums.
     */
    private static Label label(String text, Bg skin) {
        Label label = (Label) Support.styled(new Label(text), 0, 0, 30, 10);
        label.setBaseSkin(skin);
        label.setSpacing(2);
        return label;
    }

    @Test
    public void labelIsAlignedLeftCentredOrRight() {
        Label label = label("ab", null);
        // Alignment starts at 0, which puts the text at the left edge.
        assertEquals(RED, Support.rgb(Support.paint(label), 0, 3));
        // Alignment 4 centres the text: "ab" is 4 wide, so in a width of 30 it starts at (30 - 4)
        // / 2 = 13.
        label.setAlignment(4);
        BufferedImage centred = Support.paint(label);
        assertTrue(Support.inked(centred, 13, 17, 3, 7));
        assertFalse(Support.inked(centred, 0, 13, 0, 10));
        // Alignment 3 puts the text against the right edge, at 30 - 4 = 26.
        label.setAlignment(3);
        assertTrue(Support.inked(Support.paint(label), 26, 30, 3, 7));
        assertFalse(Support.inked(Support.paint(label), 0, 26, 0, 10));
    }

    @Test
    public void labelPutsItsTextOnEachSideOfItsSkinAndMirrorsRightToLeft() {
        Label label = label("ab", skin());
        int[][] expected = { // side: pixel of the skin, pixel of the text
            {0, 1, 6, 1, 0}, {1, 7, 3, 1, 3}, {2, 1, 0, 1, 6}, {3, 1, 3, 7, 3}};
        // Side 0 puts the skin below the text, side 2 above it, side 1 to its right and side 3 to
        // its left; in each case the spacing of 2 keeps them apart.
        for (int i = 0; i < expected.length; i++) {
            int[] e = expected[i];
            label.setSide(e[0]);
            BufferedImage image = Support.paint(label);
            assertEquals("skin, side " + e[0], BLUE, Support.rgb(image, e[1], e[2]));
            assertEquals("text, side " + e[0], RED, Support.rgb(image, e[3], e[4]));
        }
        // Side is still 3 from the loop, so the skin sits to the left of the text. Mirroring puts
        // the skin at 26 to 30 and the text at 20 to 24, and leaves columns 0 to 20 empty.
        label.setRtl(true);
        BufferedImage mirrored = Support.paint(label);
        assertEquals(RED, Support.rgb(mirrored, 21, 3));
        assertEquals(BLUE, Support.rgb(mirrored, 27, 3));
        assertFalse(Support.inked(mirrored, 0, 20, 0, 10));
    }

    @Test
    public void longLabelIsCutWithAnEllipsis() {
        Label label = label("abcabcab", null);
        label.setWidth(10);
        // "abcabcab" is too wide for 10, so the ellipsis keeps all ink in columns 0 to 8.
        assertTrue(Support.inked(Support.paint(label), 0, 8, 3, 7));
        assertFalse(Support.inked(Support.paint(label), 8, 40, 0, 10));
        // Without the ellipsis the text runs to column 9 and is cut at the width of 10.
        label.setEllipsis(false);
        assertTrue(Support.inked(Support.paint(label), 9, 10, 3, 7));
        assertFalse(Support.inked(Support.paint(label), 10, 40, 0, 10));
    }

    @Test
    public void labelIsMeasuredWithItsInsetsSkinAndSpacing() {
        Label label = label("ab", skin());
        Arguments args = label.getArguments();
        args.setInset(0, 1);
        args.setInset(2, 2);
        args.setInset(1, 3);
        args.setInset(3, 4);
        // Insets 1 and 3 are horizontal (3 + 4 = 7) and insets 0 and 2 are vertical (1 + 2 = 3).
        // The width sums skin 4, spacing 2, text 4 and 7; the height is the taller part, 4, plus
        // 3.
        assertEquals(4 + 2 + 4 + 7, label.getPreferredWidth());
        assertEquals(4 + 3, label.getPreferredHeight());
        // Side 0 stacks skin and text, so the spacing and both parts move into the height, and the
        // width shrinks to one part plus the insets.
        label.setSide(0);
        assertEquals(4 + 7, label.getPreferredWidth());
        assertEquals(4 + 2 + 4 + 3, label.getPreferredHeight());
    }

    @Test
    public void buttonIsPressedAndReleasedAndTellsItsListeners() throws Exception {
        final Button button = (Button) Support.styled(new Button("ab"), 2, 2, 10, 10);
        button.setBaseSkin(skin());
        // The listener records "button" when the event's value is the button itself, and the value
        // otherwise.
        button.addListener(new Rows() {
            public void handle(RowHandler row) {
                heard.addElement(row.getValue() == button ? "button" : row.getValue());
            }
        });
        assertEquals(4 + 4, button.getPreferredWidth());
        assertEquals(BLUE, Support.rgb(Support.paint(button), 3, 6));
        // Touch, Enter, another key and a pointer reset all run, and then a touch once the button
        // is disabled; only three events are expected from the whole sequence.
        button.onTouchDown(0, 0);
        button.onTouchUp(0, 0);
        button.onKeyDown(KeyEvent.VK_ENTER);
        button.onKeyUp(KeyEvent.VK_ENTER);
        button.onKeyDown(KeyEvent.VK_A);
        button.onKeyUp(KeyEvent.VK_A);
        button.onPointerReset();
        button.setEnabled(false);
        button.onTouchDown(0, 0);
        button.onTouchUp(0, 0);
        Support.flush();
        assertEquals("[button, button, button]", heard.toString());
    }

    @Test
    public void pressedButtonIsDrawnWithThePressStyle() throws Exception {
        Button button = (Button) Support.styled(new Button(""), 2, 2, 10, 10);
        Arguments normal = button.getArguments();
        // Pressing swaps in a different Arguments object, whose handler is an ActionHandler.
        button.onTouchDown(0, 0);
        Arguments press = button.getArguments();
        assertNotSame(normal, press);
        assertTrue(press.getHandler() instanceof ActionHandler);
        // The green press background fills from (2,2) through (11,11), and (12,12) stays at 0.
        press.setBackground(0x00FF00);
        BufferedImage image = Support.paint(button);
        assertEquals(0x00FF00, Support.rgb(image, 2, 2));
        assertEquals(0x00FF00, Support.rgb(image, 11, 11));
        assertEquals(0, image.getRGB(12, 12));
        // Replacing the pressed arguments while the button is pressed takes effect at once;
        // releasing restores the original normal style.
        Arguments other = new Arguments();
        button.setPressedArguments(other);
        assertSame(other, button.getArguments());
        button.onTouchUp(0, 0);
        assertSame(normal, button.getArguments());
    }

    @Test
    public void textFieldIsPaintedLineByLineMaskedAndAligned() {
        TextField field = (TextField) Support.styled(new TextField("ab\nc", 2, 2), 0, 0, 20, 20);
        // The lines are 4 high, so with spacing 1 the first line inks rows 0 to 4 and the second
        // rows 5 to 9; "c" is only 2 wide.
        field.setRowSpacing(1);
        BufferedImage image = Support.paint(field);
        assertTrue(Support.inked(image, 0, 4, 0, 4));
        assertTrue(Support.inked(image, 0, 2, 5, 9));
        assertFalse(Support.inked(image, 2, 40, 5, 40));
        // With the mask flag, the first row has no ink from column 2 on, whereas "ab" unmasked
        // inks up to column 4.
        field.setFlags(0x10000);
        assertFalse(Support.inked(Support.paint(field), 2, 40, 0, 4));
        field.setFlags(0);
        // Right alignment in a width of 20 puts the 4-wide first line at 16.
        field.setAlignment(3);
        assertTrue(Support.inked(Support.paint(field), 16, 20, 0, 4));
        assertFalse(Support.inked(Support.paint(field), 0, 16, 0, 4));
        // Centring gives (20 - 4) / 2 = 8.
        field.setAlignment(4);
        assertTrue(Support.inked(Support.paint(field), 8, 12, 0, 4));
        assertFalse(Support.inked(Support.paint(field), 0, 8, 0, 4));
    }

    @Test
    public void textFieldIsMeasuredByMaxCharsOrByItsText() {
        TextField field = (TextField) Support.styled(new TextField("ab\nc", 2, 2), 0, 0, 0, 0);
        field.setRowSpacing(1);
        // Mode 0 sizes the width by maxChars 2, not by the text.
        assertEquals(2, field.getPreferredWidth());
        assertEquals(10, field.getPreferredHeight());
        // Mode 1 sizes the width by the text instead.
        field.setMode(1);
        assertEquals(6, field.getPreferredWidth());
    }

    @Test
    public void listViewIsMeasuredFromItsModelAndProvider() {
        Vector items = new Vector();
        // The provider builds each row as a Label of the item itself, passed in as type.
        ListView view = new ListView(new ListModel(items), new CellProvider() {
            public Cell getFallback() {
                return null;
            }

            public Cell getChild(Object type, int mode, boolean rowMode) {
                return Support.styled(new Label((String) type), 0, 0, 0, 0);
            }
        });
        view.getArguments().setInset(0, 1);
        view.getArguments().setInset(1, 2);
        // With no items the size is the insets alone: 2 wide from inset 1 and 1 high from inset 0.
        assertEquals(2, view.getPreferredWidth());
        assertEquals(1, view.getPreferredHeight());
        items.addElement("a");
        items.addElement("bb");
        items.addElement("ccc");
        view.setItemSpacing(2);
        // The widest label, "ccc", is 6, plus inset 2. The height is the first row of 4, two more
        // rows each of 4 plus spacing 2, and inset 1.
        assertEquals(6 + 2, view.getPreferredWidth());
        assertEquals(4 + (4 + 2) * 2 + 1, view.getPreferredHeight());
    }

    @Test
    public void focusStartsAndStopsAFocusableLabelScrolling() throws Exception {
        Form form = new Form(new LinearLayout(2));
        Label scroller = label("ab", null);
        // Only a label made interactive scrolls when it gains focus; plain stays still.
        scroller.setInteractive(true);
        form.add(scroller);
        Label plain = label("ab", null);
        form.add(plain);
        scroller.requestFocus();
        Support.flush();
        assertTrue(scroller.hasFocus());
        assertTrue(scroller.isScrolling());
        // Each process() call moves the scroll by one, so two calls give an offset of -2.
        assertTrue(form.process());
        assertTrue(form.process());
        assertEquals(-2, scroller.getOffset());
        // The text is 4 wide and the label 30. Painting wraps an offset below -4 to the right
        // edge, 30, and one above 30 to -4.
        scroller.setOffset(-5);
        Support.paint(scroller);
        assertEquals(30, scroller.getOffset());
        scroller.setOffset(31);
        Support.paint(scroller);
        assertEquals(-4, scroller.getOffset());
        // Moving focus away stops the scrolling and resets the offset to 0; with nothing left to
        // animate, process() returns false.
        plain.requestFocus();
        Support.flush();
        assertFalse(scroller.hasFocus());
        assertTrue(plain.hasFocus());
        assertFalse(scroller.isScrolling());
        assertEquals(0, scroller.getOffset());
        assertFalse(plain.isScrolling());
        assertFalse(form.process());
    }

    @Test
    public void styleChangesRepaintTheCellsAttachedToIt() throws Exception {
        // The form records each invalidate call instead of repainting.
        Form form = new Form(new LinearLayout(2)) {
            public void invalidate(Observer observer) {
                heard.addElement(observer);
            }
        };
        Button button = new Button("ab");
        form.add(button);
        Arguments first = new Arguments();
        button.setPressedArguments(first);
        button.onTouchDown(0, 0);
        Support.flush();
        // Clears the repaints caused by the press itself, so that only the style change is
        // counted.
        heard.clear();
        first.setColor(RED);
        Support.flush();
        assertEquals(1, heard.size());
        assertSame(button, heard.elementAt(0));
        // After this swap the old Arguments no longer repaints the button when it changes.
        button.setPressedArguments(new Arguments());
        Support.flush();
        heard.clear();
        first.setColor(BLUE);
        Support.flush();
        assertEquals(0, heard.size());
    }
}
