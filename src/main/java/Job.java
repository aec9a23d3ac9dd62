/*
 * Holds listeners of one kind and fires events to them: each fire copies the current listeners
 * into an array typed for the event, and dispatch wraps that array and the event in a fresh Job
 * handed to DispatchTask. The task runs at once when fire is called on the platform's dispatch
 * thread; otherwise it is queued there through Platform.callSerially, so listeners may run after
 * fire returns. The static accessors and per-kind loops expose that snapshot and call each
 * listener.
 */
import java.util.Vector;

/**
 * A list of listeners of one kind; each fire hands the event to DispatchTask.
 */
public class Job {

    private Vector listeners = new Vector();
    private Object target;
    private Object argument;

    public void add(Object listener) {
        listeners.addElement(listener);
    }

    public void remove(Object listener) {
        listeners.removeElement(listener);
    }

    public void fire(RowHandler row) {
        // All listeners must be Rows here: copyInto into the Rows[] throws ArrayStoreException for
        // any other kind.
        dispatch(new Rows[listeners.size()], row);
    }

    public void fire(int first, int second) {
        if (listeners.size() > 0) {
            // The first listener's type chooses Span[] or Region[] for the whole list; the two
            // ints travel as one int[].
            Object[] array = listeners.elementAt(0) instanceof Span ? (Object[]) new Span[listeners.size()] : new Region[listeners.size()];
            dispatch(array, new int[] {first, second});
        }
    }

    public void fire(Cell cell) {
        dispatch(new Cells[listeners.size()], cell);
    }

    public void fire(String name, Arguments source) {
        dispatch(new Callback[listeners.size()], new Object[] {name, source});
    }

    /**
     * Keeps the listeners and the event in a Job of their own, so that two events do not overwrite each other.
     */
    private void dispatch(Object[] array, Object event) {
        // With no listeners nothing is built or queued.
        if (array.length == 0) {
            return;
        }
        // A snapshot: listeners added or removed after this point do not change this delivery.
        listeners.copyInto(array);
        Job job = new Job();
        job.target = array;
        job.argument = event;
        DispatchTask task = new DispatchTask(job);
        if (Platform.getInstance().isDispatching()) {
            task.run();
        } else {
            Platform.getInstance().callSerially(task);
        }
    }

    static Object getTarget(Job job) {
        return job.target;
    }

    static void setTarget(Job job, Object target) {
        job.target = target;
    }

    static Object getArgument(Job job) {
        return job.argument;
    }

    static void setArgument(Job job, Object argument) {
        job.argument = argument;
    }

    static void processRows(Job job, Rows[] list, RowHandler row) {
        for (int i = 0; i < list.length; i++) {
            list[i].handle(row);
        }
    }

    static void processCells(Job job, Cells[] list, Cell cell) {
        for (int i = 0; i < list.length; i++) {
            // Focus is read per listener at delivery, so a deferred event reports the focus state
            // when it runs.
            if (cell.hasFocus()) {
                list[i].onEnter(cell);
            } else {
                list[i].onExit(cell);
            }
        }
    }

    static void processSpans(Job job, Span[] list, int type, int index) {
        for (int i = 0; i < list.length; i++) {
            list[i].onChange(type, index);
        }
    }

    static void processRegions(Job job, Region[] list, int last, int position) {
        for (int i = 0; i < list.length; i++) {
            list[i].onSelect(last, position);
        }
    }

    static void handleCallbacks(Job job, Callback[] list, String name, Arguments source) {
        for (int i = 0; i < list.length; i++) {
            list[i].handle(name, source);
        }
    }
}
