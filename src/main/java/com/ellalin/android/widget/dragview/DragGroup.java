/*
 * Hosts DragView children in a RelativeLayout and removes any child that is dragged into a delete
 * zone in the group's top-right corner. addDragView gives each child an increasing id, records it
 * in a list and, when it shows delete, wires it to one shared delete button and to this group's
 * onDeleteItem. On each draw the group pushes its current size and the delete-area size into every
 * child, so moves clamp to the group's bounds. An outer OnDeleteListener, if set, decides whether
 * a child that reached the zone is really removed.
 */
package com.ellalin.android.widget.dragview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 拖拽View组，用来单独管理DragView的视图.
 *
 */
public class DragGroup extends RelativeLayout implements DragView.OnDeleteListener {

    private static final String TAG = "DragGroup";

    /**
     * 一个队列,用来存储所有 DragView 元素.
     */
    private List<DragView> mMoveLayoutList;
    /**
     * DragView的ID编号.
     */
    private int mLocalId = 0;
    /**
     * 删除按钮
     */
    private TextView mBtnDelete;
    /**
     * 删除按钮颜色
     */
    @ColorInt
    private int mDeleteBtnColor;
    /**
     * 删除区域宽度
     */
    private int mDeleteAreaWidth = 180;
    /**
     * 删除区域高度
     */
    private int mDeleteAreaHeight = 90;
    /**
     * 监听DragView删除的事件
     */
    private OnDeleteListener mDeleteListener = null;


    public DragGroup(Context context) {
        this(context, null);
    }

    public DragGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Semi-transparent red (alpha 99 of 255) used for the delete button until
        // setDeleteBtnColor replaces it.
        mDeleteBtnColor = Color.argb(99, 187, 0, 0);
        mMoveLayoutList = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are pushed here because getWidth and getHeight are only meaningful after layout;
        // until then children keep their own default drag area.
        int size = mMoveLayoutList.size();
        for (int i = 0; i < size; i++) {
            DragView view = mMoveLayoutList.get(i);
            // This must run before setDeleteWidthHeight, because the child derives the delete
            // zone's left edge from the width set here.
            view.setDragArea(getWidth(), getHeight());
            view.setDeleteWidthHeight(mDeleteAreaWidth, mDeleteAreaHeight);
        }
    }

    @Override
    public void onDeleteItem(int id) {
        // An iterator is used so a matching view can be removed from the list in the middle of the
        // loop.
        ListIterator<DragView> iterator = mMoveLayoutList.listIterator();
        while (iterator.hasNext()) {
            DragView view = iterator.next();
            if (view.getID() == id) {
                if (mDeleteListener != null) {
                    // Returning true lets the group remove the view; false leaves it both on
                    // screen and in the list.
                    if (mDeleteListener.onDeleteItem(view)) {
                        removeView(view);
                        iterator.remove();
                    }
                } else {
                    removeView(view);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 设置删除的区域的宽度，{@link DragGroup} 是宽度 180
     */
    public void setDeleteAreaWidth(int deleteAreaWidth) {
        // Takes effect on children at the next draw; an already created delete button keeps the
        // size it was built with.
        this.mDeleteAreaWidth = deleteAreaWidth;
    }

    /**
     * 设置删除的区域的高度，{@link DragGroup} 是高度 90
     */
    public void setDeleteAreaHeight(int deleteAreaHeight) {
        this.mDeleteAreaHeight = deleteAreaHeight;
    }

    /**
     * 设置删除按钮的颜色
     */
    public void setDeleteBtnColor(@ColorInt int color) {
        mDeleteBtnColor = color;
        if (mBtnDelete != null) {
            mBtnDelete.setBackgroundColor(mDeleteBtnColor);
        }
    }

    /**
     * 添加一个 DragView
     */
    public void addDragView(int layoutRes, int left, int top, int right, int bottom, boolean fixedSize, @DrawableRes int bgResId) {
        // Inflated with a null root, so the layout's own root params are dropped; setContent gives
        // it MATCH_PARENT params anyway.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        addDragView(view, left, top, right, bottom, fixedSize, bgResId);
    }

    /**
     * 添加一个 DragView
     */
    public void addDragView(View view, int left, int top, int right, int bottom, boolean fixedSize, @DrawableRes int bgResId) {
        DragView dragView = new DragView(getContext());
        dragView.setShowDelete(true);
        dragView.setFixedSize(fixedSize);

        int minWidth = dragView.getMinWidth();
        int minHeight = dragView.getMinHeight();

        // The requested size is raised to the child's minimum while the margins keep the top-left
        // corner, e.g. left 10, right 100 with minimum width 180 gives a width of 180 that spans x
        // 10 to 190.
        int tempW = right - left;
        int tempH = bottom - top;

        if (tempW < minWidth) {
            tempW = minWidth;
        }
        if (tempH < minHeight) {
            tempH = minHeight;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tempW, tempH);
        lp.setMargins(left, top, 0, 0);
        dragView.setLayoutParams(lp);
        dragView.setContent(view);
        dragView.setContentBackgroundResource(bgResId);
        addDragView(dragView);
    }

    /**
     * 添加一个 DragView
     */
    public void addDragView(DragView view) {
        // Post-increment hands out ids 0, 1, 2 and so on, which onDeleteItem matches against.
        view.setID(mLocalId++);
        attachDeleteView(view);
        addView(view);
        mMoveLayoutList.add(view);
    }

    /**
     * 添加删除按钮
     */
    private void attachDeleteView(DragView dragView) {
        if (dragView.isShowDelete()) {
            // A single button is created for the first delete-enabled child and shared by all
            // later ones; it is added before that child, so drag views draw above it.
            if (mBtnDelete == null) {
                mBtnDelete = new TextView(getContext());
                mBtnDelete.setText("删除");
                mBtnDelete.setBackgroundColor(mDeleteBtnColor);
                // Its size is taken from the delete-area fields only here, at creation.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mDeleteAreaWidth, mDeleteAreaHeight);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mBtnDelete.setLayoutParams(lp);
                mBtnDelete.setGravity(Gravity.CENTER);
                // Kept hidden until a child is moved; DragView shows it during a move and hides it
                // on release.
                mBtnDelete.setVisibility(INVISIBLE);
                addView(mBtnDelete);
            }
            dragView.setClickable(true);
            dragView.setOnDeleteListener(this);
            dragView.setDeleteView(mBtnDelete);
        }
    }

    /**
     * 设置监听{@link DragView}删除的事件
     */
    public void setOnDeleteMoveLayout(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * 监听{@link DragView} 的删除事件.
     */
    public interface OnDeleteListener {
        /**
         * Return true to let the group remove the view and forget it.
         */
        boolean onDeleteItem(DragView view);
    }


}
