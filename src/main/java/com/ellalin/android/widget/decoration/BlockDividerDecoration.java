/*
 * Adds blank spacing around RecyclerView items in a vertical or horizontal list and draws nothing.
 * Header positions and items of the empty view type get no spacing. Other items get a leading gap,
 * with its own size for the first item after the headers, and the final row gets a trailing gap.
 * An optional callback limits leading gaps to title-type items, giving gaps between groups instead
 * of between every item.
 */
package com.ellalin.android.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class BlockDividerDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = RecyclerView.HORIZONTAL;
    public static final int VERTICAL_LIST = RecyclerView.VERTICAL;

    private int mOrientation;
    /**
     * The bits sum to 1365; an adapter's empty view must report this type, or one set through
     * setEmptyItemViewType, to be skipped.
     */
    private int mEmptyItemViewType = 1 << 10 | 1 << 8 | 1 << 6 | 1 << 4 | 1 << 2 | 1;

    private int mFirstDividerHeight;
    private int mDividerHeight;
    private int mLastDividerHeight;
    private ItemTypeCallback mItemTypeCallback;

    private int mHeaderCount;

    /**
     * The dp sizes are converted to pixels once with the context's density, e.g. 8dp at density 2
     * gives 16px.
     */
    public BlockDividerDecoration(Context context, @Nullable ItemTypeCallback callback, int firstDp, int dp, int lastDp) {
        this.mFirstDividerHeight = dp2px(context, firstDp);
        this.mDividerHeight = dp2px(context, dp);
        this.mLastDividerHeight = dp2px(context, lastDp);
        this.mItemTypeCallback = callback;
        mOrientation = VERTICAL_LIST;
    }

    public BlockDividerDecoration(Context context, int firstDp, int dp, int lastDp) {
        this(context, null, firstDp, dp, lastDp);
    }

    public BlockDividerDecoration setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
        return this;
    }

    /**
     * Number of leading adapter positions treated as headers: they get no offsets, and the first
     * position after them gets the first-gap size.
     */
    public BlockDividerDecoration setHeaderCount(int heardCount) {
        this.mHeaderCount = heardCount;
        return this;
    }

    public BlockDividerDecoration setEmptyItemViewType(int emptyItemViewType) {
        this.mEmptyItemViewType = emptyItemViewType;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        final boolean vertical = mOrientation == VERTICAL_LIST;
        final int itemPosition = parent.getChildAdapterPosition(view);
        // Sides not set below stay at 0, since RecyclerView clears the rect before calling this.
        final int viewType = adapter.getItemViewType(itemPosition);

        // heard not handle
        if (itemPosition < mHeaderCount) {
            return;
        }

        // empty not handle
        if (viewType == mEmptyItemViewType) {
            return;
        }

        // normal
        // generator top and bottom divider
        if ((mItemTypeCallback == null) || (viewType == mItemTypeCallback.titleType())) {
            if (itemPosition == mHeaderCount) {
                if (vertical) {
                    outRect.top = mFirstDividerHeight;
                } else {
                    outRect.left = mFirstDividerHeight;
                }
            } else {
                if (vertical) {
                    outRect.top = mDividerHeight;
                } else {
                    outRect.left = mDividerHeight;
                }
            }
        }

        // For a grid, the last spanSize positions count as the final row; e.g. span 3 and 10 items
        // gives trailing gaps to positions 7, 8 and 9, though 7 and 8 sit in the row above 9.
        int spanSize = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanSize = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }

        for (int i = 1; i <= spanSize; i++) {
            if (itemPosition == adapter.getItemCount() - i) {
                if (vertical) {
                    outRect.bottom = mLastDividerHeight;
                } else {
                    outRect.right = mLastDividerHeight;
                }
            }
        }
    }

    /**
     * applyDimension returns a float and the cast truncates, so 1.5px becomes 1.
     */
    private int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public interface ItemTypeCallback {
        int titleType();

        int contentType();
    }
}
