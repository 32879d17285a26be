/*
 * Draws a divider under each data item of a grouped list, using ITitleInterface entries that the
 * adapter shows after a number of header views. A line is indented by mLinePadding when the next
 * entry has the same title, and spans the full width when the title changes or at the last entry,
 * so full lines mark group boundaries. Only the last adapter position reserves space, for its own
 * line; other lines are drawn over item edges. The list is kept by reference and read at each
 * draw, so setDataList or edits to the list show on the next redraw.
 */
package com.ellalin.android.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Dimension;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class GroupDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    protected Drawable mDivider;
    protected int mInsets = 0;
    /**
     * Defaults to 14dp converted to pixels; setLinePadding replaces it with a raw pixel value.
     */
    protected int mLinePadding;

    /**
     * Must match the adapter's data section: adapter position p maps to entry p minus
     * mHeaderViewCount.
     */
    protected List<? extends ITitleInterface> mDataList;

    private int mHeaderViewCount;

    public GroupDividerDecoration(Context context, List<? extends ITitleInterface> dataList) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mDataList = dataList;

        mLinePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                14, context.getResources().getDisplayMetrics());
    }

    public GroupDividerDecoration(Context context, List<? extends ITitleInterface> dataList, int headerViewCount) {
        this(context, dataList);
        this.mHeaderViewCount = headerViewCount;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // A child being removed reports NO_POSITION (-1), which gives a negative data index
            // and is skipped by the range check below.
            final int position = parent.getChildAdapterPosition(child);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            final int left, right, top, bottom;

            final int dataPosition = position - mHeaderViewCount;
            final int dataSize = mDataList.size();
            //header positions give a negative index, footer positions exceed the data size
            if (dataPosition > -1 && dataPosition < dataSize) {
                final ITitleInterface titledEntity = mDataList.get(dataPosition);
                // Example with titles A, A, B: entry 0 is indented, entry 1 is full because B
                // follows, and entry 2 is full as the last one. A null title is also indented,
                // since the first test fails.
                if (dataPosition < (dataSize - 1)) {
                    final String currentTitle = titledEntity.getTitle();
                    final String nextTitle = mDataList.get(dataPosition + 1).getTitle();
                    if (currentTitle != null && !currentTitle.equals(nextTitle)) {
                        //标题不同，画完整线
                        left = child.getLeft() - params.leftMargin - mInsets;
                    } else {
                        //标题相同，画分隔线
                        left = child.getLeft() - params.leftMargin - mInsets + mLinePadding;
                    }
                } else {
                    //最后一个，画完整线
                    left = child.getLeft() - params.leftMargin - mInsets;
                }

                right = child.getRight() + params.rightMargin + mInsets;
                // The line sits just under the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                top = child.getBottom() + params.bottomMargin + mInsets;
                bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);

                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final int itemPosition = parent.getChildAdapterPosition(view);
        // Counts every adapter item including headers and any footers; if the last position is a
        // footer, it gets the extra bottom space instead of the last data entry.
        final int adapterSize = parent.getAdapter().getItemCount();

        outRect.set(mInsets, mInsets, mInsets, mInsets);

        // only the last item reserves room for its divider at the bottom
        if (itemPosition != adapterSize - 1) {
            return;
        }

        outRect.bottom = mDivider.getIntrinsicHeight();
    }

    public GroupDividerDecoration setDataList(List<? extends ITitleInterface> datas) {
        this.mDataList = datas;
        return this;
    }

    /**
     * Taken as pixels with no conversion, unlike the 14dp default.
     */
    public GroupDividerDecoration setLinePadding(@Dimension int dimension) {
        mLinePadding = dimension;
        return this;
    }

    public GroupDividerDecoration setHeaderViewCount(int headerViewCount) {
        this.mHeaderViewCount = headerViewCount;
        return this;
    }
}
