import java.awt.image.BufferedImage;

/** Test helpers: waiting for the dispatch thread, and drawing targets. */
final class Support {

    /** Runs the task on the dispatch thread and returns once it and everything before it has run. */
    static void onDispatch(final Runnable task) throws InterruptedException {
        // The one-element array is both the flag and the lock, since the inner class cannot assign
        // a local.
        final boolean[] done = new boolean[1];
        Platform.getInstance().callSerially(new Runnable() {
            public void run() {
                task.run();
                // The flag is set under the lock so the waiter cannot miss the notify between its
                // check and its wait.
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            while (!done[0]) {
                // The loop guards against spurious wakeups, and the 5000 ms bound only triggers a
                // recheck.
                done.wait(5000);
            }
        }
    }

    /**
     * Tasks run in order, so once this empty task finishes, every task queued before it has run.
     */
    static void flush() throws InterruptedException {
        onDispatch(new Runnable() {
            public void run() {
            }
        });
    }

    static BufferedImage image(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    static int rgb(BufferedImage image, int x, int y) {
        // Drops the alpha byte so only the colour is compared.
        return image.getRGB(x, y) & 0xFFFFFF;
    }

    /** Whether any pixel in [x1, x2) x [y1, y2) is not transparent. */
    static boolean inked(BufferedImage image, int x1, int x2, int y1, int y2) {
        for (int y = y1; y < y2; y++) {
            for (int x = x1; x < x2; x++) {
                // The top byte is alpha, and any non-zero alpha counts as ink.
                if ((image.getRGB(x, y) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A font of solid glyphs four pixels high: "abcW." two pixels wide, '*' one. */
    static FontStyle blockFont() {
        // The width is 11: five glyphs of 2 pixels plus '*' of 1, so '*' starts at offset 10 and
        // ends at 11.
        int[] strip = new int[11 * 4];
        java.util.Arrays.fill(strip, 0xFFFF0000);
        return new FontStyle(Dimension.fromPixels(strip, 11, 4), new int[] {0, 2, 4, 6, 8, 10}, new int[] {2, 2, 2, 2, 2, 1}, "abcW.*");
    }

    /** Gives the cell the block font in red, and places it. */
    static Cell styled(Cell cell, int x, int y, int width, int height) {
        cell.getArguments().setFont(blockFont());
        cell.getArguments().setColor(0xFF0000);
        cell.setX(x);
        cell.setY(y);
        cell.setWidth(width);
        cell.setHeight(height);
        return cell;
    }

    /** Paints the cell on a new image. */
    static BufferedImage paint(Cell cell) {
        BufferedImage image = image(40, 40);
        cell.paint(new Widget(image));
        return image;
    }
}
