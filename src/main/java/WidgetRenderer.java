/**
 * Renders the widget.
 * <p>
 * Sides and alignments are passed as numbers: 0 top, 1 left, 2 bottom, 3 right, 4 centered.
 */
public final class WidgetRenderer extends AbstractWidgetRenderer implements Cells {

    /**
     * Keeps track of whether to paint.
     */
    private boolean enabled = true;

    /**
     * Passes this renderer to a label cell.
     *
     * @param cell    cell to visit
     */
    public final void visit(Cell cell) {
        // Only labels are hooked up, and only while enabled is set; registering this renderer as
        // focus listener is what brings the onEnter and onExit calls that start and stop
        // scrolling.
        if (enabled && (cell instanceof Label)) {
            ((Label) cell).addFocusListener(this);
        }
    }

    /**
     * paints the cell's contents.
     *
     * @param widget widget to paint on
     * @param cell   cell to paint
     */
    public final void paintCell(Widget widget, Button cell) {
        // A button paints its resolved skin as the box next to the text, while a plain label uses
        // its base skin.
        paintLabelInBox(widget, cell, cell.resolveSkin(), null, 0);
    }

    /**
     * paints the label's contents.
     *
     * @param widget widget to paint on
     * @param label  label to paint
     */
    public final void paintLabel(Widget widget, Label label) {
        paintLabelInBox(widget, label, label.getBaseSkin(), null, 0);
    }

    /**
     * paints the cell's contents.
     *
     * @param widget widget  to paint on
     * @param field text field to paint
     */
    public final void paintTextField(Widget widget, TextField field) {
        // Paints the background, then each line whose rectangle meets the clip, starting at the
        // left and top insets.
        paintBackground(widget, field);
        int rows = field.getLineCount();
        int ax = widget.getClipX();
        int ay = widget.getClipY();
        int aw = widget.getClipWidth();
        int ah = widget.getClipHeight();
        Fill font = field.getArguments().getFont();
        int h = font.getHeight();
        int align = field.getAlignment();
        int x;
        int y;
        // Only horizontal insets get the direction flag; side numbers follow the class convention,
        // 1 left, 3 right, 0 top.
        int il = field.getArguments().getInset(field.isRtl(), 1);
        int ir = field.getArguments().getInset(field.isRtl(), 3);
        int it = field.getArguments().getInset(false, 0);
        boolean paint = false;
        for (int i = 0; i < rows; i++) {
            x = field.getX() + il;
            y = field.getY() + it + (field.getRowSpacing() + h) * i;
            // The test uses the field's full width at the inset x, not the width of the line's
            // text.
            if (Clipper.rectanglesIntersect(x, y, field.getWidth(), h, ax, ay, aw, ah)) {
                String t = field.getLine(i);
                String text = "";
                if ((field.getFlags() & 0x10000) != 0) {
                    // masked input
                    for (int j = 0; j < t.length(); j++) {
                        // One mask character per source character keeps the masked line as long as
                        // the text.
                        text += TextField.getMaskChar();
                    }
                } else {
                    text = t;
                }
                paint = true;
                // Alignment is used as given, without the RTL flip applied to labels: 3
                // right-aligns against the right inset, 4 centers within the inner width, anything
                // else keeps the left inset.
                switch (align) {
                    case 3:
                        x = field.getX() + field.getWidth() - ir - font.stringWidth(text);
                        break;
                    case 4:
                        x += (field.getWidth() - il - ir - font.stringWidth(text)) / 2;
                        break;
                    default:
                }
                widget.drawString(text, x, y);
            } else {
                // Lines only move down, so once a painted line is followed by one outside the
                // clip, every later line is outside too and the loop ends early.
                if (paint) {
                    return;
                }
            }
        }
    }

    /**
     * Measures the space required to display the cell.
     *
     * @param cell cell to measure
     * @return the bounds
     */
    public final Size measureCell(Button cell) {
        // The box part is the largest width and height over the base, primary and alt skins, so
        // the measured size covers whichever of the three is shown.
        return measureWithBoxes(cell, new Dimension[] {cell.getBaseSkin(),
                                                       cell.getPrimarySkin(),
                                                       cell.getAltSkin()}, null);
    }

    /**
     * Measures the space required to display the label.
     *
     * @param label label to measure
     * @return the bounds
     */
    public final Size measureLabel(Label label) {
        // Only the base skin counts as the box for a plain label.
        return measureWithBoxes(label, new Dimension[] {label.getBaseSkin()}, null);
    }

    /**
     * Measures the box containing the cell content.
     *
     * @param label    label to measure
     * @param boxSizes size of one or more boxes to include, null to exclude
     * @return size
     */
    private static Size measureWithBoxes(Label label, Dimension[] boxSizes, Dimension extent) {
        // Starts from the largest non-null box, then adds text beside it for sides 1 and 3 or
        // above/below for 0 and 2; e.g. box 16×16, text 40×12, side 1, spacing 4 and all insets 2
        // give 64×20.
        int w = 0;
        int h = 0;
        Arguments args = label.getArguments();
        int gap = label.getSpacing();
        String text;

        for (int i = 0; i < boxSizes.length; i++) {
            Dimension size = boxSizes[i];
            if (size != null) {
                w = Math.max(w, size.getWidth());
                h = Math.max(h, size.getHeight());
            }
        }

        text = label.getText();

        Fill font;
        if ((font = args.getFont()) == null) {
            // A missing font is reported on standard output and replaced with the default, so
            // measuring continues.
            System.out.println("Missing font for " + label);
            font = Fill.getDefault();
        }

        if (text != null && text.length() > 0) {
            switch (label.getSide()) {
                case 1:
                case 3:
                    w += font.stringWidth(text);
                    h = Math.max(h, font.getHeight());
                    break;
                case 0:
                case 2:
                    w = Math.max(w, font.stringWidth(text));
                    h += font.getHeight();
                    break;
                // Any other side, including 4, adds no text size.
                default:
            }
        }

        // Spacing is added only when the first box is present and there is text, since it
        // separates the two.
        if (boxSizes[0] != null && text != null && text.length() > 0) {
            switch (label.getSide()) {
                case 1:
                case 3:
                    w += gap;
                    break;
                case 0:
                case 2:
                    h += gap;
                    break;
                default:
            }
        }

        // Insets are added only to a non-zero dimension, so an empty label measures 0×0.
        if (h != 0) {
            h += args.getInset(false, 0)
                 + args.getInset(false, 2);
        }
        if (w != 0) {
            w += args.getInset(label.isRtl(), 3)
                 + args.getInset(label.isRtl(), 1);
        }
        return new Size(w, h);
    }

    /**
     * Measures the space required to display the list view.
     *
     * @param view list to measure
     * @return the bounds
     */
    public final Size measureListView(ListView view) {
        CellProvider provider = null;
        int width;
        int height;
        int i;
        ListModel model;
        Arguments decorator;
        Object selection;
        Cell cell;

        model = view.getModel();
        int count = Math.max(model.count(), 0);
        selection = null;
        int cellw = 0;
        int cellh = 0;
        Arguments cellargs = null;
        if (selection != null) {
            provider = view.getProvider();
            cell = provider.getChild(selection, 0, false);
            cellh = cell.getPreferredHeight();
            cellw = cell.getPreferredWidth();
            cellargs = cell.getArguments();
            cell = provider.getChild(selection, 0, true);
            decorator = cell.getArguments();
            height = Math.max(cellh, cell.getPreferredHeight());
            width = Math.max(cellw, cell.getPreferredWidth());
        } else {
            // Only the first five items are built; rows beyond them are sized from those samples.
            int last = Math.min(5, count);
            selection = null;
            if (model.count() > 0 && selection == null) {
                selection = model.itemAt(0);
            }
            provider = view.getProvider();
            for (i = 0; i < last; i++) {
                Object obj = i < model.count() ? model.itemAt(i) : selection;
                // Each sampled cell is built with the flag false and its preferred size folded
                // into the maximum; the last cell's arguments become cellargs.
                cell = provider.getChild(obj, i, false);
                cellargs = cell.getArguments();
                cellh = Math.max(cellh, cell.getPreferredHeight());
                cellw = Math.max(cellw, cell.getPreferredWidth());
            }
            decorator = cellargs;
            height = cellh;
            width = cellw;
            // The first item is also built with the flag true; the larger size is kept for the
            // first row and that cell's arguments supply its borders.
            if (model.count() > 0) {
                cell = provider.getChild(model.itemAt(0), 0, true);
                height = Math.max(cellh, cell.getPreferredHeight());
                width = Math.max(cellw, cell.getPreferredWidth());
                decorator = cell.getArguments();
            }
        }

        // add the cell borders
        if (cellargs != null) {
            // cellargs is null when no cell was built, as for an empty list; decorator borders
            // widen the first-row size and cellargs borders widen each other row.
            width += decorator.getBorder(false, 1)
                     + decorator.getBorder(false, 3);
            height += decorator.getBorder(false, 0)
                      + decorator.getBorder(false, 2);
            cellw += cellargs.getBorder(false, 1)
                     + cellargs.getBorder(false, 3);
            cellh += cellargs.getBorder(false, 0)
                     + cellargs.getBorder(false, 2);
        }

        Arguments args2 = view.getArguments();
        int insetHeight = args2.getInset(false, 0)
                             + args2.getInset(false, 2);
        int insetWidth = args2.getInset(false, 3)
                            + args2.getInset(false, 1);
        // An empty list measures as its insets alone.
        if (count == 0) {
            return new Size(insetWidth, insetHeight);
        }
        if (0 > 1) {
            int labelHeight = view.getArguments().getFont().getHeight() + 2;
            return new Size(labelHeight + width + insetWidth, height + insetHeight);
        } else {
            // The first row uses height, each of the other count − 1 rows adds cellh plus the item
            // spacing; count 3, height 20, cellh 18, spacing 2 and insets 2 on each side give 20 +
            // 40 + 4 = 64.
            int gap = view.getItemSpacing();
            return new Size(width + insetWidth,
                            height + (cellh + gap) * (count - 1) + insetHeight);
        }
    }

    /**
     * Measures the view size for the number of rows.
     *
     * @param field   text field
     * @param rows    whether to measure for the row count, else for the lines
     * @return the bounds
     */
    public final Size measureTextField(TextField field, boolean rows) {
        int w = 0;
        int h = 0;
        Fill font = field.getArguments().getFont();
        // Mode 1 measures the actual text; other modes size for maxChars mask characters.
        if (field.getMode() == 1) {
            w = font.stringWidth(field.getText());
        } else {
            w = font.charWidth(TextField.getMaskChar()) * field.getMaxChars();
        }
        // rows picks the field's configured row count, otherwise the current number of lines is
        // used.
        int count = rows ? field.getRowCount() : field.getLineCount();
        h = (font.getHeight() + field.getRowSpacing()) * count;
        int maxChars = field.getMaxChars();
        String str = "";
        for (int i = 0; i < maxChars; i++) {
            str += TextField.getMaskChar();
        }
        // Width is at least that of maxChars mask characters, so an empty field still reserves
        // room for its limit.
        if (maxChars > 0) {
            w = Math.max(w, font.stringWidth(str));
        }
        // Keeps the height at no less than count font heights even if row spacing is negative.
        h = Math.max(h, count * font.getHeight());
        return new Size(w + field.getArguments().getInset(false, 3)
                        + field.getArguments().getInset(false, 1),
                        h + field.getArguments().getInset(false, 0)
                        + field.getArguments().getInset(false, 2));
    }

    /**
     * Returns label side considering the direction orientation.
     *
     * @param cell     cell
     * @param position getSide() or getAlignment()
     * @return position
     */
    private static int flipSide(Cell cell, int position) {
        // Only sides 1 and 3 swap under RTL; top, bottom and centered pass through.
        if (cell.isRtl()) {
            switch (position) {
                case 1:
                    position = 3;
                    break;
                case 3:
                    position = 1;
                    break;
                default:
            }
        }
        return position;
    }

    /**
     * paints the box and the label's contents.
     *
     * @param widget widget  to paint on
     * @param label label to paint
     */
    private void paintLabelInBox(Widget widget, Label label, Dimension size, Dimension ex, int mask) {
        // Positions content from the inner top-left corner: vertical centering of the box and
        // text, then horizontal placement by alignment, then the box and text are drawn in the
        // order given by the side.
        paintBackground(widget, label);
        Fill f;
        int align;
        int valign;
        int offset;
        int textHeight = 0;
        int h = 0;
        int w = 0;
        Arguments args;
        String text;
        offset = label.getSpacing();
        text = label.getText();
        args = label.getArguments();
        int il = args.getInset(label.isRtl(), 1);
        int ir = args.getInset(label.isRtl(), 3);
        f = args.getFont();
        if (text == null) {
            text = "";
        }
        if (text.length() > 0) {
            textHeight = f.getHeight();
        }

        // w and h start at the label's left and top insets and are shifted below; alignments other
        // than 1, 3 and 4 leave them there.
        w = label.getX() + label.getArguments().getInset(label.isRtl(), 1);
        h = label.getY() + label.getArguments().getInset(false, 0);

        align = flipSide(label, label.getAlignment());
        valign = flipSide(label, label.getSide());

        // position the contents by the horizontal alignment and the text side
        if (align == 1) {
            switch (valign) {
            case 1:
            case 3:
                // Side by side, the taller of box and text is centered; height 40, insets 2 and 2,
                // box 16 give an offset of (40 − 20) / 2 = 10.
                h += (label.getHeight()
                      - (label.getArguments().getInset(false, 0)
                         + label.getArguments().getInset(false, 2)
                        + Math.max(size != null ? size.getHeight() : 0, textHeight))) / 2;
                break;
            case 0:
            case 2:
                // Stacked, box plus spacing plus text is centered as one block.
                h += (label.getHeight() - (label.getArguments().getInset(false, 0)
                                           + label.getArguments().getInset(false, 2)
                                           + (size != null ? size.getHeight() + offset : 0) + textHeight)) / 2;
                break;
            default:
            }
        } else if (align == 4) {
            switch (valign) {
            case 1:
            case 3:
                h += (label.getHeight() - (args.getInset(false, 0)
                                           + args.getInset(false, 2)
                                           + Math.max(size != null ? size.getHeight() : 0, textHeight))) / 2;
                // Centers box, spacing and text as one row, but not left of the left inset when
                // the content is wider than the label.
                w = Math.max((w += (label.getWidth()
                                    - (il + 0 + ir + (size != null ? size.getWidth()
                                                      + label.getSpacing() : 0) + f.stringWidth(text))) / 2),
                             label.getX() + il);
                break;
            case 0:
            case 2:
                // Stacked content is centered on the wider of the box-plus-spacing and the text.
                w = Math.max((w += (label.getWidth() - (il + 0 + ir
                                                        + Math.max(size != null ? size.getWidth() + label.getSpacing() : 0,
                                                                   f.stringWidth(text)))) / 2),
                             label.getX() + il);
                h += (label.getHeight() - (args.getInset(false, 0)
                                           + args.getInset(false, 2)
                                           + (size != null ? size.getHeight() + offset : 0) + textHeight)) / 2;
                break;
            default:
            }
        } else if (align == 3) {
            switch (valign) {
            case 1:
            case 3:
                // A right-aligned row ends at the right inset, clamped so it cannot start left of
                // the left inset.
                w = Math.max((w = label.getX() + label.getWidth() - ir - (size != null ? size.getWidth() + offset : 0)
                                  - f.stringWidth(text)),
                             label.getX() + il);

                if (label.isRtl()) {
                    w = Math.max(w, label.getX() + il);
                }
                h += (label.getHeight() - (args.getInset(false, 0)
                                           + args.getInset(false, 2)
                                           + Math.max(size != null ? size.getHeight() : 0, textHeight))) / 2;
                break;
            case 0:
            case 2:
                // Stacked right alignment uses the wider of box and text.
                w = Math.max(
                        (w = label.getX() + label.getWidth() - ir - Math.max(size != null ? size.getWidth() : 0,
                                                                             f.stringWidth(text))), label.getX() + il);
                h += (label.getHeight() - (args.getInset(false, 0)
                                           + args.getInset(false, 2)
                                           + (size != null ? size.getHeight() + offset : 0) + textHeight)) / 2;
                break;
            default:
            }
        }

        // Text may use the inner width, less the box width when the box sits beside it; the
        // spacing is not subtracted.
        int maxWidth = label.getWidth() - args.getInset(false, 3)
                       - args.getInset(false, 1);
        if (size != null && (valign == 3
                             || valign == 1)) {
            maxWidth -= size.getWidth();
        }

        // Without a box only the text is drawn at the computed corner.
        if (size == null) {
            paintText(widget, label, text, w, h, maxWidth);
            return;
        }

        int textWidth = label.getArguments().getFont().stringWidth(text);
        int boxWidth = size.getWidth();
        int boxHeight = size.getHeight();

        // Side 0 draws text above the box, 1 text then box, 2 box above text, 3 box then text; in
        // each case the smaller item is centered on the larger. A side of 4 matches no case, so
        // with a box nothing but the background is painted.
        switch (valign) {
        case 0:
            if (boxWidth > textWidth) {
                paintText(widget, label, text,
                                   w + (boxWidth - textWidth) / 2, h, maxWidth);
                widget.paint(size, w, h + textHeight + offset);
            } else {
                // When the text is wider, the box is centered under the drawn text width, which is
                // capped at maxWidth.
                int wo = (Math.min(textWidth, maxWidth) - boxWidth) / 2;
                paintText(widget, label, text, w, h, maxWidth);
                widget.paint(size, w + wo, h + textHeight + offset);
            }
            break;
        case 1:
            if (boxHeight > textHeight) {
                // The returned text width moves w so the box starts one spacing after the text.
                w += paintAligned(widget, label, text, w, h, (boxHeight - textHeight) / 2,
                                  boxHeight, maxWidth, textHeight, 0);
                widget.paint(size, w + offset, h);
            } else {
                // Box shorter than text: the box is lowered by half the difference; e.g. text 12,
                // box 8 gives 2.
                int ho = (textHeight - boxHeight) / 2;
                w += paintText(widget, label, text, w, h, maxWidth);
                widget.paint(size, w + offset, h + ho);
            }
            break;
        case 2:
            if (boxWidth > textWidth) {
                int wo = (boxWidth - textWidth) / 2;
                widget.paint(size, w, h);
                paintText(widget, label, text, w + wo, h + boxHeight + offset, maxWidth);
            } else {
                int wo = (Math.min(textWidth, maxWidth) - boxWidth) / 2;
                widget.paint(size, w + wo, h);
                paintText(widget, label, text, w, h + boxHeight + offset, maxWidth);
            }
            break;
        case 3:
            if (boxHeight > textHeight) {
                int ho = (boxHeight - textHeight) / 2;
                widget.paint(size, w, h);
                // Text after the box goes through paintAligned so its vertical placement follows
                // the label's text alignment inside the box height.
                paintAligned(widget, label, text, w + boxWidth + offset, h, ho, boxHeight, maxWidth, textHeight, 0);
            } else {
                int ho = (textHeight - boxHeight) / 2;
                widget.paint(size, w, h + ho);
                paintText(widget, label, text, w + boxWidth + offset, h, maxWidth);
            }
            break;
        }
    }

    /**
     * paints the text aligned to a certain margin.
     *
     * @param widget         widget to paint on
     * @param label         text label
     * @param text         text to paint
     * @param x1           x
     * @param y1           y
     * @param size       vertical offset used for the default alignment
     * @param boxHeight   height of the box, centered text is vertically centered in it
     * @param maxWidth    available width
     * @return width of the painted text
     */
    private int paintAligned(Widget widget, Label label, String text, int x1, int y1, int size,
                             int boxHeight, int maxWidth, int extent, int unused) {
        // Text alignment 0 keeps the top, 4 centers extent within boxHeight, any other uses the
        // caller's offset in size; callers pass (boxHeight − textHeight) / 2 there.
        switch (label.getTextAlign()) {
        case 0:
            return paintText(widget, label, text, x1, y1, maxWidth);
        case 4:
            return paintText(widget, label, text, x1, y1 + boxHeight / 2 - extent / 2, maxWidth);
        default:
            return paintText(widget, label, text, x1, y1 + size, maxWidth);
        }
    }

    /**
     * paints the text.
     *
     * @param widget widget to paint on
     * @param label label to paint
     * @param text text to paint
     * @param maxWidth available width
     * @return width of actual text drawn
     */
    private int paintText(Widget widget, Label label, String text,
                                   int x1, final int y1, int maxWidth) {
        Arguments args;
        args = label.getArguments();
        // The clip is saved here and restored by setClip before returning, so the clipRect calls
        // below do not carry over to later painting.
        int ax = widget.getClipX();
        int ay = widget.getClipY();
        int aw = widget.getClipWidth();
        int ah = widget.getClipHeight();
        widget.clipRect(x1, ay, maxWidth, ah);
        // viewport boundaries
        if (label.isScrolling()) {
            // Scrolling text wraps around: once its offset passes maxWidth it restarts at x1 −
            // getX() − text width, and once fully past the left edge it restarts at maxWidth; e.g.
            // maxWidth 100, text 150 wide, offset −151 becomes 100.
            if (label.getOffset() > 0) {
                if (label.getOffset() > maxWidth) {
                    label.setOffset(x1 - label.getX()
                                            - args.getFont().stringWidth(text));
                }
            } else {
                if (label.getOffset()
                    + args.getFont().stringWidth(text) < 0) {
                    label.setOffset(maxWidth);
                }
            }
        }
        int taw = 0;
        Fill font = label.getArguments().getFont();
        // Truncation applies only when the text is wider than a positive maxWidth and the label is
        // not scrolling, or is RTL; otherwise taw stays 0 and the text is drawn whole.
        if ((!label.isScrolling() || label.isRtl()) && (taw = font.stringWidth(text)) > maxWidth
            && maxWidth > 0) {
            if (label.isRtl()) {
                if ((!label.isScrolling() && label.isEllipsis())) {
                    String ellipsis = "...";
                    int ew = font.stringWidth(ellipsis);
                    // The ellipsis is drawn at the left edge and clipRect is then applied to the
                    // space after it.
                    widget.drawString(ellipsis, label.getOffset() + x1, y1);
                    widget.clipRect(label.getOffset() + x1 + ew, y1, maxWidth - ew, font.getHeight());
                }
                // Shifts the text left by its overflow so its end lines up with the right edge of
                // the space.
                x1 = x1 - taw + maxWidth;
            } else {
                if (label.isEllipsis()) {
                    String ellipsis = "...";
                    int ew = font.charWidth('W');
                    int aew = font.stringWidth(ellipsis);
                    int i = 1;
                    // Grows i while either i widths of 'W' or the first i characters still fit
                    // before the ellipsis, then keeps i − 1 characters; with maxWidth 50, ellipsis
                    // 9, W 8 and 6-pixel characters it keeps 6 characters, 45 pixels in all.
                    while ((i * ew < maxWidth - aew)
                           || (font.substringWidth(text, 0,
                                                   Math.min(text.length(),
                                                            i)) < maxWidth - aew)) {
                        i++;
                    }
                    text = text.substring(0, i - 1) + ellipsis;
                }
            }
        }
        // The label's offset is added so a scrolling label shows shifted text.
        widget.drawString(text, label.getOffset() + x1, y1);
        // Returns the drawn width capped at maxWidth, which callers use to place the box after the
        // text.
        taw = Math.min(font.stringWidth(text), maxWidth);
        widget.setClip(ax, ay, aw, ah);
        return taw;
    }

    /**
     * Activates the label on enter.
     */
    public final void onEnter(Cell cell) {
        if (cell instanceof Label) {
            Label label = (Label) cell;
            if (label.isFocusable() && label.isHoverable()) {
                // Scrolling starts only for labels that are both focusable and hoverable, with the
                // step from getScrollStep.
                label.startScrolling(getScrollStep(), true);
            }
        }
    }

    /**
     * Stops text scrolling on exit.
     */
    public final void onExit(Cell cell) {
        if (cell instanceof Label) {
            Label label = (Label) cell;
            if (label.isScrolling()) {
                label.stopScrolling();
            }
        }
    }
}
