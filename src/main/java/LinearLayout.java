/**
 * Stacks a container's Cells in child order. measure adds up each cell's preferred size and outer
 * insets along the stacking axis and keeps the largest size across it. layout places and sizes
 * each cell and cuts cells that overrun the space. Side index 1 is where x starts and 0 is where y
 * starts.
 */
public final class LinearLayout extends Layout {
  private int mode = 2; // default is vertical

  // The layout mode argument is not used; the default mode is kept.
  public LinearLayout(int layoutMode) {
  }

  public final void layout(LayoutContainer lc) {
    // The space is reduced by the padding and by both insets on each axis, and each cell's end is
    // checked against these bounds.
    int width = lc.getWidth() - lc.getHorizontalPadding() - lc.getArguments().getInset(false, 3) - lc.getArguments().getInset(false, 1);
    int height = lc.getHeight() - lc.getVerticalPadding() - lc.getArguments().getInset(false, 2) - lc.getArguments().getInset(false, 0);

    int x = lc.getArguments().getInset(lc.isRtl(), 1);
    int y = lc.getArguments().getInset(false, 0);

    int cellCount = lc.getChildCount();
    boolean isReversed = lc.isRtl();

    // Only in right-to-left mode is the horizontal padding added to the starting x.
    if (isReversed) {
      x += lc.getHorizontalPadding();
    }

    int startX = x;

    for (int i = 0; i < cellCount; i++) {
      Cell cell = lc.getChild(i);

      if (mode == 2) {
        int cellHeight = cell.getPreferredHeight();
        int cellY = y + cell.getArguments().getOuterInset(false, 0);

        // Take height 100, container top inset 10, cellY 85, preferred 40 and outer bottom 2. Then
        // 85+40-10 = 115 is more than 100, so the cell gets 100-85-2 = 13. The next cell starts at
        // 100 and gets zero height.
        if (cellY >= height) {
          cellHeight = 0;
        } else if (cellY + cellHeight - lc.getArguments().getInset(false, 0) > height) {
          cellHeight = height - cellY - cell.getArguments().getOuterInset(false, 2);
        }

        cell.setWidth(width - cell.getArguments().getOuterInset(isReversed, 1) - cell.getArguments().getOuterInset(isReversed, 3));
        cell.setHeight(cellHeight);
        cell.setX(x + cell.getArguments().getOuterInset(isReversed, 1));
        cell.setY(cellY);

        // The next cell starts below the height just set plus the outer bottom inset, so cutting
        // this cell moves every later cell up.
        y = cellY + cell.getHeight() + cell.getArguments().getOuterInset(false, 2);
      } else {
        int cellWidth = cell.getPreferredWidth();
        int cellX = x + cell.getArguments().getOuterInset(false, 1);

        if (cellX >= width) {
          cellWidth = 0;
        } else if (cellX + cellWidth - lc.getArguments().getInset(false, 1) > width) {
          cellWidth = width - cellX - cell.getArguments().getOuterInset(false, 3);
        }

        cell.setWidth(cellWidth);
        cell.setHeight(height - cell.getArguments().getOuterInset(false, 0) - cell.getArguments().getOuterInset(false, 2));

        if (isReversed) {
          cell.setX(width + startX - (cellX - startX) - cellWidth);
        } else {
          cell.setX(cellX);
        }

        cell.setY(y + cell.getArguments().getOuterInset(false, 0));

        x = cellX + cell.getWidth() + cell.getArguments().getOuterInset(false, 3);
      }
    }
  }

  public final Size measure(LayoutContainer lc) {
    int maxWidth = 0, maxHeight = 0;
    int cellCount = lc.getChildCount();

    for (int i = 0; i < cellCount; i++) {
      Cell cell = lc.getChild(i);

      if (mode == 2) {
        maxHeight += cell.getPreferredHeight() + cell.getArguments().getOuterInset(false, 0) + cell.getArguments().getOuterInset(false, 2);

        maxWidth = Math.max(maxWidth, cell.getPreferredWidth() + cell.getArguments().getOuterInset(false, 1) + cell.getArguments().getOuterInset(false, 3));
      } else {
        maxWidth += cell.getPreferredWidth() + cell.getArguments().getOuterInset(false, 1) + cell.getArguments().getOuterInset(false, 3);

        maxHeight = Math.max(maxHeight, cell.getPreferredHeight() + cell.getArguments().getOuterInset(false, 0) + cell.getArguments().getOuterInset(false, 2));
      }
    }

    // Take cells of 20x30 and 40x10 with every outer inset 2 and container insets 5. The height is
    // (30+4)+(10+4)+10 = 58 and the width is max(24,44)+10 = 54.
    Size size = new Size(maxWidth + lc.getArguments().getInset(false, 1) + lc.getArguments().getInset(false, 3), maxHeight + lc.getArguments().getInset(false, 0)
        + lc.getArguments().getInset(false, 2));
    return size;
  }
}
