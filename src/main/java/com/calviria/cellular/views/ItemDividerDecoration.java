/*
 * Reserves room under each item and paints the theme's list divider into it. getItemOffsets makes
 * the gap and onDraw fills it, both using the divider's intrinsic height, and both do nothing when
 * the theme gives no divider.
 */
package com.calviria.cellular.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the theme's list divider below every row but the last.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public ItemDividerDecoration(Context context, AttributeSet attrs) {
        // The one-element attribute array means index 0 below is listDivider; the array is
        // recycled once the drawable has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.listDivider });
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter position, itemCount - 1, gets no bottom offset, so with 3 items only
        // positions 0 and 1 get a gap.
        if (divider != null && parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stops one short of the child count, so the last laid-out child gets no divider drawn
        // under it, whatever its adapter position.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
