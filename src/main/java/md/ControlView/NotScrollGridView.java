/*
 * A GridView that measures itself tall enough for every row and ignores drag gestures, so it can
 * sit inside a scrolling parent and show all its items at once.
 */
package md.ControlView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * onMeasure passes AT_MOST with Integer.MAX_VALUE >> 2, the largest size that fits the 30 size
 * bits, so the grid lays out every row and reports their full height.
 */
public class NotScrollGridView extends GridView {
    public NotScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NotScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollGridView(Context context) {
        super(context);
    }

    /**
     * 重写该方法，达到GridView自适应效果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 一个MeasureSpec 封装了从父布局传递到子布局的布局要求，每个MeasureSpec代表了一组宽度和高度的要求。
        // 一个MeasureSpec由大小和模式组成
        // 它有三种模式：UNSPECIFIED(未指定),父元素部队自元素施加任何束缚，子元素可以传任意大小；
        // EXACTLY(完全)，父元素决定自元素的确切大小，子元素将被限定在给定的边界里而忽略它本身大小；
        // AT_MOST(至多)，子元素至多达到指定大小的值。

        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MeasureSpec.makeMeasureSpec(int,int)将尺寸和模式的信息打包成一个int型整数，
        // 该方法通过移位和位域操作，将前2位设置成mode，后30位设置成size，
        // 而我们通过 MeasureSpec.getMode(int)解包得到SpecMode，
        // 用MeasureSpec.getSize(int)解包得到SpecSize。
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE is swallowed; down and up still reach the grid, so item taps keep
        // working while drag scrolling is blocked.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true; //禁止GridView的滚动
        }
        return super.dispatchTouchEvent(ev);
    }
}
