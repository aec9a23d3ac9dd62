/*
 * Singleton giving the renderer, built once on first use by GraphicsFactory, and a single dispatch
 * thread that runs queued tasks in order. callSerially appends a task and starts the thread on
 * first use; the thread loops taking tasks, waiting while the queue is empty, and prints and
 * survives any RuntimeException a task throws. isDispatching lets callers run work directly when
 * already on that thread. The shaping methods use java.text.Bidi to find right-to-left characters
 * and to turn logical text into visual order.
 */
import java.text.Bidi;
import java.util.Vector;

/**
 * The platform: its renderer, its dispatch thread and its text shaping.
 */
public final class Platform {

    private static final Platform instance = new Platform();

    private Renderer renderer;
    private final Vector queue = new Vector();
    private Thread dispatcher;

    private Platform() {
    }

    public static Platform getInstance() {
        return instance;
    }

    public synchronized Renderer getRenderer() {
        if (renderer == null) {
            renderer = GraphicsFactory.create();
        }
        return renderer;
    }

    public boolean isDispatching() {
        // False before the first callSerially, when no dispatch thread exists yet.
        return Thread.currentThread() == dispatcher;
    }

    /**
     * Runs the task on the dispatch thread, after those handed in before it.
     */
    public synchronized void callSerially(Runnable task) {
        queue.addElement(task);
        if (dispatcher == null) {
            dispatcher = new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        try {
                            nextTask().run();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "dispatch");
            // Daemon, so the JVM can exit while the thread waits for work.
            dispatcher.setDaemon(true);
            dispatcher.start();
        }
        // Wakes nextTask, which waits on the same monitor while the queue is empty.
        notifyAll();
    }

    private synchronized Runnable nextTask() {
        // A loop, not an if: after any wake-up the queue is checked again before the head is
        // taken.
        while (queue.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Runnable task = (Runnable) queue.elementAt(0);
        queue.removeElementAt(0);
        return task;
    }

    public int getAction(int key) {
        return getRenderer().getAction(key);
    }

    public boolean usesShaping() {
        return true;
    }

    public boolean needsShaping(char ch) {
        byte direction = Character.getDirectionality(ch);
        return direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Reorders logical text into visual order.
     */
    public String shape(String text) {
        Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        int count = bidi.getRunCount();
        byte[] levels = new byte[count];
        Object[] runs = new Object[count];
        for (int i = 0; i < count; i++) {
            levels[i] = (byte) bidi.getRunLevel(i);
            StringBuffer run = new StringBuffer(text.substring(bidi.getRunStart(i), bidi.getRunLimit(i)));
            // An odd level marks a right-to-left run, whose characters are reversed: a run of
            // characters p, q becomes q, p.
            runs[i] = (levels[i] & 1) != 0 ? run.reverse() : run;
        }
        // Reorders the run objects by their levels, so runs inside a higher-level run come out in
        // reverse order.
        Bidi.reorderVisually(levels, 0, runs, 0, count);
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < count; i++) {
            result.append(runs[i]);
        }
        return result.toString();
    }
}
