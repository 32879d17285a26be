/*
 * Detects the soft keyboard opening and closing by watching global layout passes of an activity
 * root view. The constructor registers the helper with the view's tree observer. On each layout
 * pass it measures how much of the root view's height lies outside the visible window frame. When
 * that difference crosses a density-scaled threshold in the direction opposite to the current
 * state, it flips the state and notifies every registered listener. onDestroy clears the listeners
 * and unregisters from the observer, and it must be called to stop the callbacks.
 */
package utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘监听帮助类.<br>
 * <br>
 */
public class KeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 软键盘的出现入消失被当做layout事件来处理,<br/>
     * 当layout事件发生时，特征变化(view/control的个数/高度等变化)大于此高度认为软键盘弹出
     */
    private static final int JUDGE_HEIGHT_IN_DP=200;
    /**
     * 特征变化高度(px),大于此值认为软键盘弹出,小于此值认为软键盘关闭
     */
    private int mJudgeHeight;
    /** 软键盘是否处于打开状态 */
    private boolean mIsSoftKeyboardOpened;
    /** 最新软键盘高度 */
    private int mLastSoftKeyboardHeightInPx;
    /** 软键盘状态监听器列表 */
    private final List<KeyboardStateListener> mListenerList=new LinkedList<>();
    /** Activity的根View */
    private View mActivityRootView;

    /**
     * @param activityRootView activity根布局
     * @param isKeyboardOpen 键盘初始状态
     */
    public KeyboardStateHelper(View activityRootView, boolean isKeyboardOpen) {
        mActivityRootView=activityRootView;
        mIsSoftKeyboardOpened=isKeyboardOpen;
        // Converts 200dp to pixels for this display; at a density factor of 3 this is 600px.
        mJudgeHeight=dp2px(mActivityRootView.getContext(),JUDGE_HEIGHT_IN_DP);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 初始状态为关闭
     * @param activityRootView
     *  activity根布局
     */
    public KeyboardStateHelper(View activityRootView) {
        this(activityRootView,false);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mActivityRootView.getWindowVisibleDisplayFrame(r);
        // Root height minus visible frame height. Example: a 2000px root with a visible frame from
        // 60 to 1200 gives 2000 - 1140 = 860. That is above 600, so a closed state becomes open
        // with height 860. A difference exactly equal to the threshold changes nothing in either
        // state.
        int heightDiff = mActivityRootView.getRootView().getHeight() - (r.bottom - r.top);
        if (!mIsSoftKeyboardOpened && heightDiff > mJudgeHeight) {
            mIsSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDiff);
        } else if (mIsSoftKeyboardOpened && heightDiff < mJudgeHeight) {
            mIsSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }

    private int dp2px(Context c,float dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
    }

    /**
     * 设置软键盘初始认为打开，默认为false
     *
     * @param isSoftKeyboardOpened
     */
    public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
        // Changes only the flag and sends no notification; the next layout pass compares against
        // the new value.
        mIsSoftKeyboardOpened = isSoftKeyboardOpened;
    }

    public boolean isSoftKeyboardOpened() {
        return mIsSoftKeyboardOpened;
    }

    /**
     * Default value is zero.
     *
     * @return last saved keyboard height in px
     */
    public int getLastSoftKeyboardHeightInPx() {
        // Set only when an open is reported and not reset on close, so after the keyboard closes
        // this still returns the last open height.
        return mLastSoftKeyboardHeightInPx;
    }

    public void addSoftKeyboardStateListener(KeyboardStateListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice. Each remove call
        // drops one occurrence.
        if(listener!=null)
            mListenerList.add(listener);
    }

    public void removeSoftKeyboardStateListener(KeyboardStateListener listener) {
        if(listener!=null)
            mListenerList.remove(listener);
    }
    
    public void removeAllSoftKeyboardStateListener(){
        mListenerList.clear();
    }

    /**
     * <p>
     * Do not forget to call this method!
     * </p>
     */
    public void onDestroy() {
        removeAllSoftKeyboardStateListener();
        mActivityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        // Recorded before the callbacks run, so a listener that calls
        // getLastSoftKeyboardHeightInPx sees the new value.
        mLastSoftKeyboardHeightInPx = keyboardHeightInPx;

        for (KeyboardStateListener l : mListenerList) {
            if (l != null) {
                l.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    private void notifyOnSoftKeyboardClosed() {
        for (KeyboardStateListener l : mListenerList) {
            if (l != null) {
                l.onSoftKeyboardClosed();
            }
        }
    }

    public interface KeyboardStateListener {
        public void onSoftKeyboardOpened(int keyboardHeightInPx);

        public void onSoftKeyboardClosed();
    }
}
