/*
 * Drives the toolkit from main: it builds a 160 by 100 form holding a label with a checkerboard
 * skin, a button and a text field, lays it out and writes it as a PNG to args[0]. It then presses
 * the button by touch and blocks until the listener answers, measures a three-item list view, and
 * queues a five-frame transition on the form. The form is stepped until the label's slot holds the
 * new label, and the same path is painted again.
 */
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;
import javax.imageio.ImageIO;

/**
 * Uses the toolkit as a caller does: a form with a label, a button and a masked text field,
 * painted to the PNG named on the command line; a button press; a list view measured with the
 * example's own CellProvider; a transition run with the example's own Backend.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Form form = new Form(new LinearLayout(2));
        form.setWidth(160);
        form.setHeight(100);
        int[] pixels = new int[8 * 8];
        for (int i = 0; i < pixels.length; i++) {
            // Row plus column parity picks the colour, giving a checkerboard: index 9 is row 1,
            // column 1, sum 2, so it matches index 0, while index 1 gets the other colour.
            pixels[i] = (i / 8 + i % 8) % 2 == 0 ? 0xFF2060C0 : 0xFFFFFFFF;
        }
        Label label = new Label("Hello");
        label.setBaseSkin(new Bg(pixels, 8, 8, false));
        label.setSpacing(4);
        final Button button = new Button("OK");
        TextField password = new TextField("secret", 1, 8);
        password.setFlags(0x10000);
        form.add(label);
        form.add(button);
        form.add(password);
        form.revalidate();
        paint(form, args[0]);

        final Object delivered = new Object();
        button.addListener(new Rows() {
            public void handle(RowHandler row) {
                System.out.println("button listener received: " + (row.getValue() == button ? "the OK button" : row.getValue()));
                synchronized (delivered) {
                    delivered.notifyAll();
                }
            }
        });
        // The monitor is held across both touches, so a listener running on another thread blocks
        // at its synchronized block until wait releases the monitor and cannot notify too early;
        // the 5000 ms bound ends the wait if no notification comes.
        synchronized (delivered) {
            button.onTouchDown(0, 0);
            button.onTouchUp(0, 0);
            delivered.wait(5000);
        }

        Vector items = new Vector();
        items.addElement("one");
        items.addElement("two");
        items.addElement("three");
        ListView list = new ListView(new ListModel(items), new CellProvider() {
            public Cell getFallback() {
                return null;
            }

            public Cell getChild(Object item, int index, boolean selected) {
                return new Label((String) item);
            }
        });
        // Each getter runs calcPreferredSize afresh, so the list is measured twice through the
        // renderer.
        System.out.println("list view of 3 items measures " + list.getPreferredWidth() + "x" + list.getPreferredHeight());

        Label welcome = new Label("Welcome");
        form.invalidate(new PollingWorker(form, label, welcome, new Backend() {
            private int frame;

            public void start(Cell current, Cell next) {
            }

            public void init() {
                frame = 0;
            }

            public boolean poll() {
                // Pre-increment makes calls one to four return true and the fifth false, so
                // shutdown prints 5 frames.
                return ++frame < 5;
            }

            public void shutdown() {
                System.out.println("transition finished after " + frame + " frames");
            }

            public void handle(Widget g) {
            }
        }));
        // the form also steps a focused button's scrolling text, so wait for the transition alone
        while (form.getChild(0) != welcome) {
            form.process();
        }
        System.out.println("the form's first cell is now: " + ((Label) form.getChild(0)).getText());
        // Same path as the first paint, so the file is overwritten with the form after the swap.
        paint(form, args[0]);
        System.out.println("painted " + args[0]);
    }

    private static void paint(Form form, String path) throws Exception {
        BufferedImage image = new BufferedImage(form.getWidth(), form.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Widget widget = new Widget(image);
        widget.setColor(0xFFFFFF);
        widget.drawSprite(0, 0, form.getWidth(), form.getHeight());
        form.handle(widget);
        ImageIO.write(image, "png", new File(path));
    }
}
