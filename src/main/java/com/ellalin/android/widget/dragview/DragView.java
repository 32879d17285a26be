/*
 * Wraps content in an inflated layout and lets the user move or resize it by touch inside a
 * bounded drag area. On ACTION_DOWN it copies its current bounds into the mOrigin fields and picks
 * a drag direction from where the finger lands relative to edge bands mMinTouchLength wide. Each
 * ACTION_MOVE turns the raw-coordinate delta into edge changes through reLocate, clamps them to
 * the drag area and minimum size, and applies them as new layout params in updateViewLocation.
 * Edge touches set highlight flags that onLayout turns into visible children. Moving the whole
 * view shows the delete view and, once the view reaches the delete zone, reports its id to the
 * delete listener.
 */
package com.ellalin.android.widget.dragview;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellalin.android.widget.R;

/**
 * 缩放、移动、布局管理 View。
 */
public class DragView extends RelativeLayout implements View.OnTouchListener {

    private static final String TAG = "DragView";

    /**
     * Touch-zone codes chosen by getDirection and dispatched by reLocate.
     */
    private static final int LEFT_TOP = 0X11;
    private static final int RIGHT_TOP = 0X12;
    private static final int LEFT_BOTTOM = 0X13;
    private static final int RIGHT_BOTTOM = 0X14;
    private static final int TOP = 0X15;
    private static final int LEFT = 0X16;
    private static final int BOTTOM = 0X17;
    private static final int RIGHT = 0X18;
    private static final int CENTER = 0X19;

    /**
     * ID标识.
     */
    private int mID = 0;
    /**
     * 拖动方向.
     */
    private int mDragDirection = 0;
    /**
     * 左边区域是否需要显示.
     */
    private boolean mSpotLeft = false;
    /**
     * 上边区域是否需要显示.
     */
    private boolean mSpotTop = false;
    /**
     * 右边区域是否需要显示.
     */
    private boolean mSpotRight = false;
    /**
     * 下边区域是否需要显示.
     */
    private boolean mSpotBottom = false;

    /**
     * Working bounds in parent coordinates: reset from the real position on DOWN, edited by each
     * move step, then applied by updateViewLocation.
     */
    private int mOriginLeft;
    private int mOriginRight;
    private int mOriginTop;
    private int mOriginBottom;

    /**
     * Last raw screen position, so each MOVE applies only the delta since the previous event
     * rather than since DOWN.
     */
    private int mLastX;
    private int mLastY;

    /**
     * Clamping bounds used until DragGroup supplies its real size through setDragArea.
     */
    private int mScreenWidth = 500;
    private int mScreenHeight = 500;

    private LinearLayout mLlBgContainer;
    private LinearLayout mLlContainer;
    /**
     * 触点至边缘（左、上、右、下）的最小距离.
     */
    private int mMinTouchLength = 60;
    private int mMinHeight = 120;
    private int mMinWidth = 180;
    private boolean mFixedSize = false;
    /**
     * Despite the names, mDeleteWidth holds the x where the delete zone starts and mDeleteHeight
     * the y where it ends, as set by setDeleteWidthHeight.
     */
    private int mDeleteHeight = 0;
    private int mDeleteWidth = 0;
    /**
     * Only ever set to true, so the delete callback fires at most once for this view.
     */
    private boolean isInDeleteArea = false;
    private boolean mIsShowDelete = false;
    private OnShapeChangeListener mOnShapeChangeListener = null;
    /**
     * isDragged records that some nonzero movement happened in this gesture; isDrag is what
     * onTouch returns.
     */
    private boolean isDragged = false;
    private boolean isDrag = false;
    private View mDeleteView = null;
    private OnDeleteListener mDeleteListener = null;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The inflated layout must have a RelativeLayout as this view's first child, whose
        // children 1 to 4 onLayout treats as the left, top, right and bottom highlights.
        inflate(context, R.layout.layout_drag_view, this);
        mLlBgContainer = (LinearLayout) findViewById(R.id.ll_bg_container);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_container);
        setOnTouchListener(this);
    }

    /**
     * 设置View内容布局.
     *
     * @param contentView
     */
    public DragView setContent(View contentView) {
        // The content fills the container whatever layout params it was inflated with.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLlContainer.addView(contentView, lp);
        return this;
    }

    /**
     * 设置View内容布局.
     *
     * @param resId
     */
    public DragView setContent(@LayoutRes int resId) {
        setContent(LayoutInflater.from(getContext()).inflate(resId, null));
        return this;
    }

    /**
     * 设置边框背景资源.
     *
     * @param drawableRes
     */
    public DragView setContentBackgroundResource(@DrawableRes int drawableRes) {
        mLlBgContainer.setBackgroundResource(drawableRes);
        return this;
    }

    /**
     * 设置可拖拽区域的宽高.
     *
     * @param width
     * @param height
     */
    public DragView setDragArea(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
        return this;
    }

    /**
     * 设置 DragView 最低高度. 默认 120像素.
     *
     * @param minHeight
     */
    public DragView setMinHeight(int minHeight) {
        // Raised to two touch bands if lower, e.g. setMinHeight(100) with the default band of 60
        // stores 120.
        if (minHeight >= mMinTouchLength * 2) {
            mMinHeight = minHeight;
        } else {
            mMinHeight = mMinTouchLength * 2;
        }
        return this;
    }

    /**
     * 设置 DragView 最低宽度，默认 180像素.
     *
     * @param minWidth
     */
    public DragView setMinWidth(int minWidth) {
        // Raised to three touch bands if lower, e.g. setMinWidth(50) stores 180.
        if (minWidth >= 3 * mMinTouchLength) {
            mMinWidth = minWidth;
        } else {
            mMinWidth = 3 * mMinTouchLength;
        }
        return this;
    }

    /**
     * 获取 DragView 的最小高度.
     */
    public int getMinHeight() {
        return mMinHeight;
    }

    /**
     * 获取 DragView 的最小宽度.
     */
    public int getMinWidth() {
        return mMinWidth;
    }

    /**
     * 设置大小固定，不允许缩放; 默认false.
     *
     * @param fixedSize
     * @return
     */
    public DragView setFixedSize(boolean fixedSize) {
        mFixedSize = fixedSize;
        return this;
    }

    /**
     * 设置是否显示删除按钮.
     *
     * @param showDelete
     * @return
     */
    public DragView setShowDelete(boolean showDelete) {
        mIsShowDelete = showDelete;
        return this;
    }

    /**
     * 是否显示删除按钮.
     */
    public boolean isShowDelete() {
        return mIsShowDelete;
    }

    /**
     * 根据RectF 坐标设置DragView的显示区域.
     *
     * @param rf {@link RectF}
     */
    public DragView setRectF(RectF rf) {
        // Size is raised to the minimums and the float edges are truncated by the casts, e.g. a
        // left of 10.7 becomes a margin of 10.
        float width = rf.right - rf.left;
        float height = rf.bottom - rf.top;
        if (width < mMinWidth) {
            width = mMinWidth;
        }
        if (height < mMinHeight) {
            height = mMinHeight;
        }
        LayoutParams lp = new LayoutParams((int) width, (int) height);
        lp.setMargins((int) rf.left, (int) rf.top, 0, 0);
        setLayoutParams(lp);
        return this;
    }

    /**
     * 获取DragView的偏移矩形
     */
    public RectF getRectF() {
        // Built from the last laid-out position, so layout params applied but not yet laid out are
        // not reflected.
        return new RectF(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * 设置DragView的形状变化监听器.
     */
    public void setOnShapeChangeListener(OnShapeChangeListener listener) {
        mOnShapeChangeListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Flags and bounds are reset per gesture so moves start from where the view really
                // is.
                isDrag = false;
                isDragged = false;
                mOriginLeft = getLeft();
                mOriginRight = getRight();
                mOriginTop = getTop();
                mOriginBottom = getBottom();
                // Raw screen coordinates are used for deltas because the view moves under the
                // finger; the direction uses getX and getY, which are relative to this view.
                mLastY = (int) event.getRawY();
                mLastX = (int) event.getRawX();

                ///> 判断触摸点的位置.
                mDragDirection = getDirection((int) event.getX(), (int) event.getY());
                break;

            // Clearing the flags and requesting layout lets onLayout hide every edge highlight
            // after release.
            case MotionEvent.ACTION_UP:
                mSpotLeft = false;
                mSpotTop = false;
                mSpotRight = false;
                mSpotBottom = false;
                requestLayout();
                if (mDeleteView != null) {
                    mDeleteView.setVisibility(INVISIBLE);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();

                // E.g. a last raw x of 300 and a new one of 312 give offsetX 12, applied to
                // whichever edges the direction selects.
                int offsetX = rawX - mLastX;
                int offsetY = rawY - mLastY;

                mLastX = rawX;
                mLastY = rawY;

                // After the first nonzero delta isDrag stays true for the rest of the gesture, so
                // later events are consumed; DOWN itself returns false, so further events depend
                // on the view's own touch handling taking the DOWN, which DragGroup arranges with
                // setClickable(true).
                if (isDragged) {
                    isDrag = true;
                } else {
                    if (offsetX != 0 || offsetY != 0) {
                        isDragged = true;
                        isDrag = true;
                    } else {
                        isDragged = false;
                    }
                }
                // reLocate only edits the mOrigin fields; updateViewLocation is what moves the
                // view.
                reLocate(offsetX, offsetY);
                updateViewLocation();
                break;
            default:
                break;
        }
        return isDrag;
    }

    /**
     * 根据拖拽方向，改变布局大小.
     */
    private void reLocate(int offsetX, int offsetY) {
        switch (mDragDirection) {
            case LEFT_TOP:
                left(offsetX);
                top(offsetY);
                break;
            case RIGHT_TOP:
                right(offsetX);
                top(offsetY);
                break;
            case LEFT_BOTTOM:
                left(offsetX);
                bottom(offsetY);
                break;
            case RIGHT_BOTTOM:
                right(offsetX);
                bottom(offsetY);
                break;
            case LEFT:
                left(offsetX);
                break;
            case RIGHT:
                right(offsetX);
                break;
            case TOP:
                top(offsetY);
                break;
            case BOTTOM:
                bottom(offsetY);
                break;
            case CENTER:
                center(offsetX, offsetY);
                break;
        }
    }

    /**
     * 根据设置的布局设置View的新位置.
     */
    private void updateViewLocation() {
        // Margins position the view inside its RelativeLayout parent; the shape listener is called
        // on every move, even when only the position changed.
        int width = mOriginRight - mOriginLeft;
        int height = mOriginBottom - mOriginTop;
        LayoutParams lp = new LayoutParams(width, height);
        lp.setMargins(mOriginLeft, mOriginTop, 0, 0);
        setLayoutParams(lp);
        if (mOnShapeChangeListener != null) {
            mOnShapeChangeListener.onShapeChange(this, width, height);
        }
    }

    /**
     * 移动
     */
    private void center(int offsetX, int offsetY) {
        // Shifts the whole rectangle at constant size; when an edge passes a bound it is pinned
        // and the opposite edge is rebuilt from the current size, e.g. left -5 with width 200
        // gives left 0 and right 200. The right check runs after the left one, so in a view wider
        // than the area the right edge wins.
        int left = getLeft() + offsetX;
        int top = getTop() + offsetY;
        int right = getRight() + offsetX;
        int bottom = getBottom() + offsetY;

        if (left < 0) {
            left = 0;
            right = left + getWidth();
        }

        if (right > mScreenWidth) {
            right = mScreenWidth;
            left = right - getWidth();
        }

        if (top < 0) {
            top = 0;
            bottom = top + getHeight();
        }

        if (bottom > mScreenHeight) {
            bottom = mScreenHeight;
            top = bottom - getHeight();
        }

        mOriginLeft = left;
        mOriginTop = top;
        mOriginRight = right;
        mOriginBottom = bottom;

        // Shown for any move of the whole view and hidden again on ACTION_UP.
        if (mDeleteView != null) {
            mDeleteView.setVisibility(VISIBLE);
        }

        // The zone is hit when the right edge passes the area width minus the delete width and the
        // top is above the delete height, e.g. area 1080 wide with a 180 by 90 zone triggers at
        // right > 900 and top < 90.
        if (!isInDeleteArea && (mOriginRight > mDeleteWidth && mOriginTop < mDeleteHeight)) {
            isInDeleteArea = true;
            if (mDeleteView != null) {
                mDeleteView.setVisibility(INVISIBLE);
            }

            if (mDeleteListener != null) {
                mDeleteListener.onDeleteItem(mID);
            }
        }
    }

    /**
     * 修改顶部边框.
     */
    private void top(int offsetY) {
        // The minimum-height check runs after the clamp to 0, so the minimum size takes priority
        // over the top bound.
        mOriginTop += offsetY;
        if (mOriginTop < 0) {
            mOriginTop = 0;
        }
        if (mOriginBottom - mOriginTop < mMinHeight) {
            mOriginTop = mOriginBottom - mMinHeight;
        }
    }

    /**
     * 修改底部边框.
     */
    private void bottom(int offsetY) {
        // Clamped to the area height first, then pushed down to keep at least mMinHeight.
        mOriginBottom += offsetY;
        if (mOriginBottom > mScreenHeight) {
            mOriginBottom = mScreenHeight;
        }
        if (mOriginBottom - mOriginTop < mMinHeight) {
            mOriginBottom = mOriginTop + mMinHeight;
        }
    }

    /**
     * 修改右边的边框.
     */
    private void right(int offsetX) {
        // Clamped to the area width first, then pushed right to keep at least mMinWidth.
        mOriginRight += offsetX;
        if (mOriginRight > mScreenWidth) {
            mOriginRight = mScreenWidth;
        }
        if (mOriginRight - mOriginLeft < mMinWidth) {
            mOriginRight = mOriginLeft + mMinWidth;
        }
    }

    /**
     * 修改左面边框.
     */
    private void left(int offsetX) {
        // Clamped to 0 first; the minimum-width check then wins over that bound.
        mOriginLeft += offsetX;
        if (mOriginLeft < 0) {
            mOriginLeft = 0;
        }
        if (mOriginRight - mOriginLeft < mMinWidth) {
            mOriginLeft = mOriginRight - mMinWidth;
        }
    }

    /**
     * 获取拖拽方向
     */
    private int getDirection(int x, int y) {
        // Parent bounds are used only for the view's width and height; x and y are already
        // relative to the view.
        int left = getLeft();
        int right = getRight();
        int bottom = getBottom();
        int top = getTop();

        int direction;

        // A fixed-size view can only be moved, so any touch counts as the center.
        if (mFixedSize) {
            return CENTER;
        }
        // Corners are tested before edges so a corner band wins, e.g. in a 200-wide view with a
        // band of 60, a touch at x 150, y 20 has 200 - 150 = 50 < 60 and picks RIGHT_TOP.
        if (x < mMinTouchLength && y < mMinTouchLength) {
            direction = LEFT_TOP;
        } else if (y < mMinTouchLength && right - left - x < mMinTouchLength) {
            direction = RIGHT_TOP;
        } else if (x < mMinTouchLength && bottom - top - y < mMinTouchLength) {
            direction = LEFT_BOTTOM;
        } else if ((right - left - x < mMinTouchLength) && bottom - top - y < mMinTouchLength) {
            direction = RIGHT_BOTTOM;
        } else if (x < mMinTouchLength) { // 左边
            // Only the four edge cases set a highlight flag and request layout; corners and the
            // center show none.
            mSpotLeft = true;
            requestLayout();
            direction = LEFT;
        } else if (y < mMinTouchLength) { // 上边
            mSpotTop = true;
            requestLayout();
            direction = TOP;
        } else if (right - left - x < mMinTouchLength) { // 右边
            mSpotRight = true;
            requestLayout();
            direction = RIGHT;
        } else if (bottom - top - y < mMinTouchLength) { // 下边
            mSpotBottom = true;
            requestLayout();
            direction = BOTTOM;
        } else {
            direction = CENTER;
        }
        return direction;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Child indexes 1 to 4 map to the left, top, right and bottom highlight flags; index 0 and
        // any further children are left untouched.
        RelativeLayout mContainer = (RelativeLayout) getChildAt(0);
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mContainer.getChildAt(i);
            if (child != null) {
                if (i == 1) {
                    if (mSpotLeft) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.INVISIBLE);
                    }
                } else if (i == 2) {
                    if (mSpotTop) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.INVISIBLE);
                    }
                } else if (i == 3) {
                    if (mSpotRight) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.INVISIBLE);
                    }
                } else if (i == 4) {
                    if (mSpotBottom) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    int getID() {
        return mID;
    }

    void setID(int id) {
        mID = id;
    }

    void setDeleteView(View view) {
        mDeleteView = view;
    }

    void setDeleteWidthHeight(int delWidth, int delHeight) {
        // Stores the zone's left x from the current drag-area width, so it must follow
        // setDragArea, the order DragGroup.onDraw uses.
        mDeleteWidth = mScreenWidth - delWidth;
        mDeleteHeight = delHeight;
    }

    void setOnDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * 监听DragView的形状变化事件.
     *
     * @see #setOnShapeChangeListener(OnShapeChangeListener)
     */
    public interface OnShapeChangeListener {
        /**
         * 当前DragView 的宽高
         *
         * @param width  DragView宽度
         * @param height DragView高度
         */
        void onShapeChange(DragView view, int width, int height);
    }

    /**
     * 监听DragView删除事件.
     */
    interface OnDeleteListener {
        /**
         * DragView 被拖入删除区域时的事件.
         *
         * @param id DragView的标识ID
         */
        void onDeleteItem(int id);
    }
}
