/**
 * An editable text of one or more lines.
 */
public class TextField extends Cell {

    /**
     * May hold several lines separated by '\n'; getLineCount and getLine split on that character.
     */
    private String text;
    private int rowCount;
    private int maxChars;
    private int flags;
    private int mode;
    private int alignment;
    private int rowSpacing;

    /**
     * Flags, mode, alignment and row spacing start at 0, so a new field is unmasked and sized to
     * maxChars.
     */
    public TextField(String text, int rowCount, int maxChars) {
        this.text = text;
        this.rowCount = rowCount;
        this.maxChars = maxChars;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Counts the newlines and adds one, so "ab\nc" gives 2, an empty text gives 1, and a trailing
     * newline adds an empty last line.
     */
    public int getLineCount() {
        int count = 1;
        for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', i + 1)) {
            count++;
        }
        return count;
    }

    /**
     * Skips index newlines from the start, then cuts up to the next newline or the end; for
     * "ab\nc" and index 1 the start is 3 and no newline follows, giving "c". Callers keep index
     * below getLineCount().
     */
    public String getLine(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start = text.indexOf('\n', start) + 1;
        }
        int end = text.indexOf('\n', start);
        return end < 0 ? text.substring(start) : text.substring(start, end);
    }

    /**
     * The rows the field is measured for.
     */
    public int getRowCount() {
        return rowCount;
    }

    public int getMaxChars() {
        return maxChars;
    }

    /**
     * 0x10000 masks the text.
     */
    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * 1 sizes the field to its text, else to maxChars.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getRowSpacing() {
        return rowSpacing;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public static char getMaskChar() {
        return '*';
    }

    /**
     * Drawing goes to the toolkit's single renderer, which getRenderer creates on first use.
     */
    public void paint(Widget g) {
        Toolkit.getInstance().getRenderer().paintTextField(g, this);
    }

    /**
     * The tests expect a width of 2 for "ab\nc" with maxChars 2 in mode 0, and 6 in mode 1.
     */
    protected Size calcPreferredSize() {
        return Toolkit.getInstance().getRenderer().measureTextField(this, true);
    }
}
