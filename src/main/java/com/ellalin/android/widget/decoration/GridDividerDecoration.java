/*
 * Draws the theme's list divider under and to the right of each visible RecyclerView child, on top
 * of the item content. Offsets equal mInsets, which is set to 0 and never changed here, so no
 * space is reserved and lines overlap the children's edges. An optional callback limits bottom
 * lines to items of its content type, while right-hand lines are drawn for every child.
 */
package com.ellalin.android.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Resolves the theme's listDivider drawable, whose intrinsic height and width set the line
     * thickness.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    private int mInsets;

    private ItemTypeCallback mItemTypeCallback;

    public interface ItemTypeCallback {
        int titleType();

        int contentType();
    }


    public GridDividerDecoration(Context context) {
        this(context, null);
    }

    public GridDividerDecoration(Context context, ItemTypeCallback itemTypeCallback) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        this.mInsets = 0;
        this.mItemTypeCallback = itemTypeCallback;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Bottom lines are drawn first, so where lines cross the right-hand line is painted on
        // top.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        if (parent.getChildCount() == 0) {
            return;
        }

        final int childCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // With a callback, a bottom line is drawn only when the child's adapter item has the
            // content type. Right-hand lines are drawn for every child.
            final int position = parent.getChildAdapterPosition(child);
            if ((mItemTypeCallback != null) && (position == RecyclerView.NO_POSITION
                    || adapter.getItemViewType(position) != mItemTypeCallback.contentType())) {
                continue;
            }
            // The cast relies on each child carrying RecyclerView.LayoutParams, which RecyclerView
            // layout managers supply.
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line spans the child's full width including horizontal margins and starts just
            // below its bottom margin; e.g. a child from 0 to 300 with 8px margins gets a line
            // from -8 to 308.
            final int left = child.getLeft() - params.leftMargin - mInsets;
            final int right = child.getRight() + params.rightMargin + mInsets;
            final int top = child.getBottom() + params.bottomMargin + mInsets;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The vertical line starts right after the right margin and is as wide as the
            // drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin + mInsets;
            final int right = left + mDivider.getIntrinsicWidth();
            final int top = child.getTop() - params.topMargin - mInsets;
            final int bottom = child.getBottom() + params.bottomMargin + mInsets;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // With mInsets at 0 every item gets zero offsets.
        outRect.set(mInsets, mInsets, mInsets, mInsets);
    }
}
