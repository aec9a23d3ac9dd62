/**
 * A text beside an optional skin; it can scroll its text.
 */
public class Label extends Cell {

    private String text;
    private Bg baseSkin;
    private int spacing;
    private int side = 3;
    private int alignment = 1;
    private int textAlign;
    private boolean ellipsis = true;
    private int offset;
    private boolean scrolling;
    private int step;

    public Label(String text) {
        this.text = text;
        setStyleClass("Label");
        // The style class is set first because getArguments builds the style from it only once.
        Toolkit.getInstance().getRenderer().visit(this);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Setters here do not repaint; startScrolling does.
        this.text = text;
    }

    public Bg getBaseSkin() {
        return baseSkin;
    }

    public void setBaseSkin(Bg baseSkin) {
        this.baseSkin = baseSkin;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * The side of the text beside the skin.
     */
    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    /**
     * The horizontal alignment: 1, 4 or 3.
     */
    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * The text's place beside a taller skin: 0 top, 4 centre, else below the middle offset.
     */
    public int getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }

    public boolean isEllipsis() {
        return ellipsis;
    }

    public void setEllipsis(boolean ellipsis) {
        this.ellipsis = ellipsis;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Starts scrolling the text by step, and has the form step it.
     */
    public void startScrolling(int step, boolean leftward) {
        // leftward negates the step: startScrolling(2, true) moves offset by -2 on each process.
        this.step = leftward ? -step : step;
        scrolling = true;
        // repaint puts the label among the form's observers, which is what gets process called;
        // with no form above it, nothing steps it.
        repaint();
    }

    public boolean process() {
        if (scrolling) {
            // Returning scrolling keeps the label in the form's list while it scrolls.
            offset += step;
        }
        return scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void stopScrolling() {
        scrolling = false;
        // The offset returns to 0 and the label leaves the form's observers at once, without
        // waiting for the next process.
        offset = 0;
        Form form = getForm();
        if (form != null) {
            form.remove(this);
        }
    }

    public void paint(Widget g) {
        // Painting and measuring both go through the renderer, which also saw the label at
        // construction.
        Toolkit.getInstance().getRenderer().paintLabel(g, this);
    }

    protected Size calcPreferredSize() {
        return Toolkit.getInstance().getRenderer().measureLabel(this);
    }
}
