package com.galvotec.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 自定义GridView，按下空白位置时把触摸事件交给外部监听
 */
public class MyGridView extends GridView
{

    /**
     * 触摸空白位置监听接口
     * 
     */
    public interface OnTouchBlankPositionListener
    {

        /**
         * 
         * @Description: 按下空白位置时触发，之后GridView仍按原有方式处理该事件
         * @param ev
         */
        public void onTouchBlank(MotionEvent ev);
    };

    // 触摸空白位置监听实例，未设置时为null
    private OnTouchBlankPositionListener mTouchBlankPosListener;


    /**
     * 构造函数
     * 
     * @param context
     */
    public MyGridView(Context context)
    {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {

        // Fires on a press over blank space, where no item lies; move and up events are never
        // reported to the listener.
        if (mTouchBlankPosListener != null && ev.getAction() == MotionEvent.ACTION_DOWN
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION)
        {
            // The listener runs before GridView handles the press.
            mTouchBlankPosListener.onTouchBlank(ev);
        }
        // 保留原GridView行为
        return super.onTouchEvent(ev);
    }


    /**
     * 为空白触摸设置相应监听接口
     * 
     * @param listener
     */
    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener)
    {

        // Passing null stops the callbacks.
        mTouchBlankPosListener = listener;
    }
}
