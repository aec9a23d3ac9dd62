/*
 * Checks how a Job delivers events to its listeners and how the dispatch thread runs tasks. The
 * shared rows listener tags each value with whether it ran on the dispatch thread.
 * Support.onDispatch runs code on that thread, and Support.flush waits until queued deliveries
 * have run, so assertions on heard come after a flush. Other tests cover each listener kind, a
 * task that throws, DispatchTask refusing to run off the dispatch thread, and ListModel items and
 * selection events.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

public class EventsTest {

    private final Vector heard = new Vector();

    private final Rows rows = new Rows() {
        public void handle(RowHandler row) {
            heard.addElement(row.getValue() + (Platform.getInstance().isDispatching() ? "@dispatch" : "@elsewhere"));
        }
    };

    @Test
    public void eventFiredOnDispatchThreadIsDeliveredAtOnce() throws Exception {
        // Firing on the dispatch thread delivers before fire returns, so the copy taken right
        // after it inside the same task already holds the event.
        final Job job = new Job();
        job.add(rows);
        final Vector seenBeforeReturn = new Vector();
        Support.onDispatch(new Runnable() {
            public void run() {
                job.fire(new RowHandler("a"));
                seenBeforeReturn.addAll(heard);
            }
        });
        assertEquals("[a@dispatch]", seenBeforeReturn.toString());
    }

    @Test
    public void eventsFiredElsewhereArriveLaterOnDispatchThreadEachWithItsOwnArguments() throws Exception {
        Job job = new Job();
        job.add(rows);
        // Fired from the test thread, each event is queued, then delivered on the dispatch thread
        // in firing order with its own RowHandler.
        job.fire(new RowHandler("a"));
        job.fire(new RowHandler("b"));
        Support.flush();
        assertEquals("[a@dispatch, b@dispatch]", heard.toString());
    }

    @Test
    public void eachKindOfListenerGetsItsEvent() throws Exception {
        Job spans = new Job();
        spans.add(new Span() {
            public void onChange(int type, int index) {
                heard.addElement("span " + type + " " + index);
            }
        });
        // fire(int, int) reaches Span listeners with both values.
        spans.fire(1, 2);
        Job callbacks = new Job();
        Arguments source = new Arguments();
        callbacks.add(new Callback() {
            public void handle(String property, Arguments arguments) {
                heard.addElement("callback " + property + " " + (arguments != null));
            }
        });
        // fire(String, Arguments) reaches Callback listeners with the property and a non-null
        // Arguments.
        callbacks.fire("color", source);
        Label label = new Label("x");
        label.addFocusListener(new Cells() {
            public void onEnter(Cell cell) {
                heard.addElement("enter");
            }

            public void onExit(Cell cell) {
                heard.addElement("exit");
            }
        });
        label.requestFocus();
        Support.flush(); // a focus event is read when it is delivered
        // Focus moving to another label sends exit to the first label's listener after its enter.
        new Label("y").requestFocus();
        new Job().fire(3, 4); // no listeners: nothing happens
        Support.flush();
        assertEquals("[span 1 2, callback color true, enter, exit]", heard.toString());
    }

    @Test(timeout = 5000)
    public void dispatchGoesOnAfterATaskThrows() throws Exception {
        Platform.getInstance().callSerially(new Runnable() {
            public void run() {
                throw new IllegalStateException("a task that fails");
            }
        });
        Support.flush();
    }

    @Test(expected = IllegalStateException.class)
    public void dispatchTaskRefusesToRunOffTheDispatchThread() {
        new DispatchTask(new Job()).run();
    }

    @Test
    public void listModelGivesItemsAndTellsSelectionListeners() throws Exception {
        Vector items = new Vector();
        items.addElement("one");
        items.addElement("two");
        ListModel model = new ListModel(items);
        // itemAt gives null for an index past either end instead of throwing.
        assertEquals("two", model.itemAt(1));
        assertNull(model.itemAt(2));
        assertNull(model.itemAt(-1));
        Region region = new Region() {
            public void onSelect(int last, int position) {
                heard.addElement(last + "->" + position);
            }
        };
        model.addSelectionListener(region);
        // The selection listener gets the old and new positions, 0 and 1. After it is removed, the
        // move back to 0 adds nothing.
        model.setPosition(1);
        Support.flush();
        model.removeSelectionListener(region);
        model.setPosition(0);
        Support.flush();
        assertEquals("[0->1]", heard.toString());
    }
}
