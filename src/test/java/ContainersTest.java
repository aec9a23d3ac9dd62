/*
 * Lays out containers and forms and checks the bounds of the cells, the ink in painted images, and
 * how a Form steps its observers. Form.process() advances each invalidated observer once per call,
 * and Form.handle paints the ones still running. The last test drives a PollingWorker transition
 * through a recording Backend and checks the order of its calls.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.Test;

public class ContainersTest {

    private final Vector heard = new Vector();

    /**
     * Outer insets 1, 1, 1, 2: indices 1 and 3 are horizontal (3 in all) and indices 0 and 2
     * vertical (2 in all).
     */
    private static Label cell() {
        Label label = (Label) Support.styled(new Label("ab"), 0, 0, 0, 0);
        label.getArguments().setOuterInset(0, 1);
        label.getArguments().setOuterInset(2, 1);
        label.getArguments().setOuterInset(1, 1);
        label.getArguments().setOuterInset(3, 2);
        return label;
    }

    /**
     * Formats a cell as "x,y wxh" so bounds compare as a single string.
     */
    private static String bounds(Cell cell) {
        return cell.getX() + "," + cell.getY() + " " + cell.getWidth() + "x" + cell.getHeight();
    }

    @Test
    public void linearLayoutPlacesCellsTopToBottomInsideInsetsAndPadding() {
        LayoutContainer container = new LayoutContainer(new LinearLayout(2));
        Arguments args = container.getArguments();
        args.setInset(0, 1);
        args.setInset(1, 2);
        args.setInset(2, 3);
        args.setInset(3, 4);
        container.setPadding(5, 6);
        Label first = cell();
        Label second = cell();
        Label third = cell();
        container.add(first);
        container.add(second);
        container.add(third);
        // Width: label 4 plus outer 3, then container insets 2 + 4. Height: three cells of 4 + 2,
        // then container insets 1 + 3.
        assertEquals(7 + 6, container.getPreferredWidth());
        assertEquals(3 * 6 + 4, container.getPreferredHeight());
        container.setWidth(40);
        container.setHeight(20);
        container.layout();
        // The first cell starts at inset 2 plus outer 1 across, and inset 1 plus outer 1 down.
        assertEquals("3,2 26x4", bounds(first));
        assertEquals("3,8 26x1", bounds(second)); // cut at the bottom
        // By the third cell no room is left, so it gets a height of 0.
        assertEquals(0, third.getHeight());
        container.setRtl(true);
        container.layout();
        // Mirroring gives x = 40 - 3 - 26 = 11.
        assertEquals("11,2 26x4", bounds(first));
    }

    @Test(expected = IllegalStateException.class)
    public void linearLayoutRefusesAnArgument() {
        // LinearLayout accepts no constraint, so a non-null "argument" throws.
        new LinearLayout(2).addChild("argument", cell(), new LayoutContainer(new LinearLayout(2)));
    }

    @Test
    public void formLaysOutAndPaintsItsContainersAtTheirPosition() {
        Form form = new Form(new LinearLayout(2));
        LayoutContainer inner = new LayoutContainer(new LinearLayout(2));
        inner.getArguments().setOuterInset(0, 10);
        inner.getArguments().setOuterInset(1, 10);
        inner.add(Support.styled(new Label("ab"), 0, 0, 0, 0));
        form.add(inner);
        form.setWidth(40);
        form.setHeight(40);
        form.revalidate();
        BufferedImage image = Support.image(40, 40);
        form.handle(new Widget(image));
        // Outer insets of 10 on the inner container push the label's ink to rows and columns 10 to
        // 14, leaving the rest empty.
        assertTrue(Support.inked(image, 10, 14, 10, 14));
        assertFalse(Support.inked(image, 0, 10, 0, 40));
        assertFalse(Support.inked(image, 14, 40, 0, 40));
    }

    @Test
    public void formStepsAndPaintsItsObserversUntilTheyFinish() throws Exception {
        Form form = new Form(new LinearLayout(2));
        final int[] steps = new int[1];
        Observer observer = new Observer() {
            public boolean process() {
                // Keeps running until its third step, when ++ gives 3.
                return ++steps[0] < 3;
            }

            public void handle(Widget g) {
                heard.addElement("painted");
            }
        };
        // The observer is invalidated twice, yet three process() calls step it only three times.
        form.invalidate(observer);
        form.invalidate(observer);
        Widget widget = new Widget(Support.image(1, 1));
        assertTrue(form.process());
        form.handle(widget);
        assertTrue(form.process());
        assertFalse(form.process());
        // This handle comes after the observer finished, so it adds no second "painted".
        form.handle(widget);
        assertEquals(3, steps[0]);
        assertEquals("[painted]", heard.toString());
        Element element = new Element();
        form.addListener(new Rows() {
            public void handle(RowHandler row) {
                heard.addElement(row.asElement());
            }
        });
        // The activated element reaches the listener as row.asElement() once the event is flushed.
        form.activate(element);
        Support.flush();
        assertSame(element, heard.lastElement());
    }

    /**
     * The timeout fails the test if the transition loop never ends.
     */
    @Test(timeout = 5000)
    public void pollingWorkerRunsATransitionAndPutsTheNextCellInPlace() {
        Form form = new Form(new LinearLayout(2));
        form.setWidth(40);
        form.setHeight(40);
        LayoutContainer container = new LayoutContainer(new LinearLayout(2));
        form.add(container);
        final Label current = cell();
        final Label next = cell();
        container.add(current);
        Backend backend = new Backend() {
            public void start(Cell from, Cell to) {
                heard.addElement("start " + (from == current) + " " + (to == next));
            }

            public void init() {
                heard.addElement("init");
            }

            public boolean poll() {
                heard.addElement("poll");
                // Polling goes on while heard has fewer than 6 entries: true at 3 and 5, false at
                // 6, which ends with shutdown.
                return heard.size() < 6;
            }

            public void shutdown() {
                heard.addElement("shutdown");
            }

            public void handle(Widget g) {
                heard.addElement("handle");
            }
        };
        PollingWorker worker = new PollingWorker(container, current, next, backend);
        form.invalidate(worker);
        assertTrue(form.process());
        // While the transition runs, the worker sits in the container's queue.
        assertTrue(LayoutContainer.getQueue(container).contains(worker));
        form.handle(new Widget(Support.image(40, 40)));
        assertTrue(form.process());
        assertFalse(form.process());
        assertEquals("[start true true, init, poll, handle, poll, poll, shutdown]", heard.toString());
        assertEquals(0, LayoutContainer.getQueue(container).size());
        // Once it is done the queue is empty, next has replaced current at index 0, and next has
        // taken over current's form.
        assertSame(next, container.getChild(0));
        assertSame(form, next.getForm());
        assertNull(current.getForm());
        // The width is 40 minus next's horizontal outer insets of 1 + 2.
        assertEquals(37, next.getWidth()); // laid out again
        // Running the finished worker again is expected not to throw.
        worker.run();
    }
}
