/*
 * A RelativeLayout that claims every touch reaching its own onTouchEvent, so touches on its empty
 * area never pass through to views beneath it, while children still get the first chance at each
 * event.
 */
package md.ControlView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NoTouchRelativeLayout extends RelativeLayout
{

    public NoTouchRelativeLayout(Context context)
    {
        super(context);

    }

    public NoTouchRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public NoTouchRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    /*重写onTouchEvent(MotionEvent)并返回 “true” ，意味着该控件会消费掉所有触摸事件。*/

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return true;
    }

}
