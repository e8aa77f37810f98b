/*
 * A RecyclerView decoration in two steps: getItemOffsets reserves size pixels after each item, and
 * onDraw fills that space with the paint colour. The orientation chosen decides whether the space
 * is below or to the right of each item, and margin shortens each line at both ends.
 */
package com.pelnefen.game.base.view.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a solid divider after each item. orientation is the line's own direction:
 * HORIZONTAL draws a line below each item (a vertical list), VERTICAL a line to its right
 * (a horizontal list). margin is left free at both ends of each line.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    /**
     * Thickness of the divider in pixels, taken from dividerHeight.
     */
    private final int size;
    private final int margin;
    /**
     * Anti-aliased fill paint shared by every rectangle drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int color) {
        this(context, orientation, dividerHeight, color, 0);
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int color, int margin) {
        this.orientation = orientation;
        this.size = dividerHeight;
        this.margin = margin;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Reserves space under the item; without this the line would be drawn over the next
            // item.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached, visible children are drawn, including the last one, so a divider follows
        // the final item too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Starting after the bottom margin puts the line in the space reserved by
                // getItemOffsets. With margin 20 in a 1080px-wide list without padding, it spans x
                // 20 to 1060.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight() - margin, top + size, paint);
            } else {
                // The same for the vertical line: it starts after the right margin and runs
                // between the top and bottom padding, less margin at both ends.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + margin, left + size, parent.getHeight() - parent.getPaddingBottom() - margin, paint);
            }
        }
    }
}
