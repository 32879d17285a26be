/*
 * Eases a LoopView by a fixed pixel offset, moving a tenth of the remaining distance on each run
 * and messaging the view's handler after every step. It is run repeatedly until the remaining
 * distance reaches zero, then cancels its own schedule and sends a final message.
 */
package com.ellalin.android.widget.datepicker;

final class SmoothScrollTimerTask implements Runnable {

    int realTotalOffset;
    int realOffset;
    int offset;
    final LoopView loopView;

    SmoothScrollTimerTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.offset = offset;
        // MAX_VALUE marks "not started", so the first run copies offset into realTotalOffset.
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            this.realTotalOffset = this.offset;
        }
        //把要滚动的范围细分成10小份,按10小份单位来重绘
        this.realOffset = (int) ((float) this.realTotalOffset * 0.1F);
        // Integer truncation makes the step 0 once fewer than 10 pixels remain, so a one-pixel
        // step toward the target is forced; e.g. an offset of 25 gives steps of 2, 2, 2, then 1
        // pixel each from 19 remaining.
        if (this.realOffset == 0) {
            if (this.realTotalOffset < 0) {
                this.realOffset = -1;
            } else {
                this.realOffset = 1;
            }
        }
        // Holds only when exactly zero remains; the step loop always ends there because each step
        // is at most the remainder.
        if (Math.abs(this.realTotalOffset) <= 0) {
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(3000);
        } else {
            this.loopView.totalScrollY += this.realOffset;
            this.loopView.handler.sendEmptyMessage(1000);
            this.realTotalOffset -= this.realOffset;
        }
    }
}
