/*
 * The wheel is kept as two values: initPosition, the item at rest, and totalScrollY, a pixel
 * offset from it. Drawing, snapping and settling all derive the centred item from these two
 * through positionAt. Touch moves change totalScrollY directly. A release schedules a
 * SmoothScrollTimerTask every 10 ms on the view's own executor. Settling folds the offset into
 * initPosition.
 */
package com.ellalin.android.widget.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of text items. Dragging scrolls it; on release it slides to the nearest item
 * ({@link SmoothScrollTimerTask}) and tells the listener which one it settled on.
 */
public class LoopView extends View {

    /**
     * Five rows show: the selected one in the middle and two on each side. This count also fixes
     * the view's height.
     */
    private static final int VISIBLE_COUNT = 5;

    /** 1000 redraws, 3000 means the wheel settled. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 3000) {
                settle();
            }
        }
    };
    /**
     * Pixels scrolled from initPosition; positive means later items. It is not private, so other
     * classes of the package can read and change it.
     */
    int totalScrollY;

    /**
     * Not final because onAttachedToWindow replaces it after onDetachedFromWindow has shut it
     * down.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private List<String> items = new ArrayList<String>();
    private int initPosition;
    private int selectedItem;
    private float lastY;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are 36 dp tall; at density 2 that is 72 px, which makes the view 360 px tall.
        itemHeight = (int) (36 * density);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // When the new list is shorter than the selection, the wheel jumps to its last item. An
        // empty list gives -1, which setCurrentPosition raises to 0.
        if (selectedItem >= items.size()) {
            setCurrentPosition(items.size() - 1);
        }
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position < 0) {
            position = 0;
        }
        initPosition = position;
        selectedItem = position;
        totalScrollY = 0;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a shut-down executor is rebuilt, that is, after a detach. On the first attach, the
        // one made at construction is kept.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
            if (future != null) {
                // resume the slide that was running when the view was detached
                int target = (positionAt(totalScrollY) - initPosition) * itemHeight;
                future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, target - totalScrollY),
                        0, 10, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (future != null) {
            future.cancel(true);
        }
        // shutdownNow also interrupts the running task. future is left non-null, so reattaching
        // can tell that a slide was cut off and resume it.
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    private int positionAt(int scrollY) {
        // Rounds to the nearest row and clamps to the list. With initPosition 2 and itemHeight 36,
        // scrollY 50 gives 2 + round(1.39) = 3, and scrollY 17 gives 2. An empty list yields 0.
        int position = initPosition + Math.round(scrollY / (float) itemHeight);
        return Math.max(0, Math.min(items.size() - 1, position));
    }

    private void settle() {
        // Folds the offset into initPosition so that later offsets start from zero at the settled
        // item.
        initPosition = positionAt(totalScrollY);
        totalScrollY = 0;
        selectedItem = initPosition;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selectedItem);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always five rows, whatever the parent's height spec; the width follows the
        // spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * VISIBLE_COUNT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = positionAt(totalScrollY);
        // The offset from the centred row stays within half a row. With the numbers above, 50 - (3
        // - 2) * 36 = 14, so every row is drawn 14 px higher.
        float offset = totalScrollY - (center - initPosition) * itemHeight;
        float middle = getHeight() / 2f;
        for (int i = -VISIBLE_COUNT / 2; i <= VISIBLE_COUNT / 2; i++) {
            int index = center + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // The baseline is lowered by a third of the text size to centre the glyphs roughly on
            // their row.
            float y = middle + i * itemHeight - offset + paint.getTextSize() / 3;
            canvas.drawText(items.get(index), getWidth() / 2f, y, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up, so that raw Y falls, adds positive scroll toward later items.
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                // Clamped so the centre cannot pass the first or last item. From initPosition 2
                // with 36 px rows, the range is -72 to (size - 3) * 36.
                int min = -initPosition * itemHeight;
                int max = (items.size() - 1 - initPosition) * itemHeight;
                totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                invalidate();
                break;
            // Up, cancel and any other action snap back to a row. target - totalScrollY is the
            // distance left, for example 36 - 50 = -14 px to item 3.
            default:
                // slide to the nearest item
                int target = (positionAt(totalScrollY) - initPosition) * itemHeight;
                cancelFuture();
                future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, target - totalScrollY),
                        0, 10, TimeUnit.MILLISECONDS);
                break;
        }
        // Consumes every event so that the following moves and the release reach this view.
        return true;
    }
}
