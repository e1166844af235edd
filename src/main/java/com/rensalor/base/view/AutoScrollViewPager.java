/*
 * Turns pages on a timer. startAutoScroll posts a task to a main-thread Handler, and the task
 * advances one page, wrapping to the first, then posts itself again after interval milliseconds.
 */
package com.rensalor.base.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页。
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private Handler handler = new Handler();

    /**
     * This task runs repeatedly, because it always re-posts itself. With a single page or no
     * adapter it does not move, but it keeps checking.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The page wraps with modulo: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Interval is read again on each post, so setInterval takes effect from the next step.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing the pending task first means repeated starts keep one timer chain, not several
        // at once.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }
}
