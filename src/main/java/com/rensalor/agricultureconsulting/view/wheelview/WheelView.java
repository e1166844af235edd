/*
 * Draws a vertical picker: rows are text lines mItemHeight apart, centred on the current item,
 * which sits in a tinted band. Touch moves a fractional mDragOffset, and every half row of drag
 * shifts mCurrentItem by one through setCurrentItem, which notifies listeners each time. On
 * release, a tap jumps to the touched row and a fling jumps by a number of rows scaled from its
 * speed. endTouch then snaps the offset back to zero.
 */
package com.rensalor.agricultureconsulting.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列可见的几项，中间一项为当前项并高亮。
 * 上下拖动或快速滑动换项，点击上方或下方的项直接选中它；当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int COLOR_CURRENT = Color.parseColor("#2E9E47");
    private static final int COLOR_ITEM = Color.parseColor("#888888");
    private static final int COLOR_BAND = Color.parseColor("#1A2E9E47");

    private WheelViewAdapter mAdapter;
    /**
     * This field is kept within 0..count-1 whenever the adapter has items; with no adapter or an
     * empty one it stays 0.
     */
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private int mItemHeight;
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBandPaint = new Paint();

    /**
     * This is the pixel shift of all rows during a drag. It is clamped to plus or minus half a
     * row, and reset to 0 when the touch ends.
     */
    private float mDragOffset;
    private float mLastY;
    private float mDownY;
    private boolean mMoved;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (40 * density);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBandPaint.setColor(COLOR_BAND);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.mAdapter = adapter;
        int count = getItemsCount();
        // Shrinking data clamps the current item directly, without notifying listeners. For
        // example, item 7 with 3 new items becomes 2; with 0 new items it becomes 0.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        mDragOffset = 0;
        invalidate();
    }

    /**
     * 超出范围的序号被忽略；当前项改变时通知监听者
     */
    public void setCurrentItem(int index) {
        // Ignoring an unchanged index means listeners only hear real changes.
        if (index < 0 || index >= getItemsCount() || index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width defaults to two row heights when the parent allows; height fits exactly
        // mVisibleItems rows plus padding.
        int width = resolveSize(Math.max(getSuggestedMinimumWidth(), mItemHeight * 2), widthMeasureSpec);
        int height = resolveSize(mVisibleItems * mItemHeight + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawRect(0, centerY - mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mBandPaint);
        int count = getItemsCount();
        // Drawing one extra row beyond each visible half keeps partly dragged rows appearing at
        // the edges. For 5 visible rows, offsets -3..3 are drawn.
        int half = mVisibleItems / 2 + 1;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // This baseline offset puts the middle of the text's ascent-to-descent box on y, so each
        // row is vertically centred on its slot.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            mTextPaint.setColor(i == 0 ? COLOR_CURRENT : COLOR_ITEM);
            mTextPaint.setFakeBoldText(i == 0);
            // Row i sits i row heights from the centre, plus the live drag offset.
            float y = centerY + i * mItemHeight + mDragOffset;
            canvas.drawText(mAdapter.getItemText(index).toString(), centerX, y + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty or disabled wheel passes the touch to View, which keeps taps from dividing into
        // an empty range.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mDownY = y;
                mMoved = false;
                // This stops a scrolling parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger passes the touch slop from the down point, the gesture counts as
                // a drag for the rest of the touch, even if it comes back.
                if (Math.abs(y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                mDragOffset += y - mLastY;
                mLastY = y;
                // 手指下移显示前面的项，上移显示后面的项
                while (mDragOffset > mItemHeight / 2f && mCurrentItem > 0) {
                    // When the finger moves down more than half a row, the earlier item becomes
                    // current. The offset drops by a full row so the drawn text stays under the
                    // finger; the loop handles fast moves that cross several rows.
                    mDragOffset -= mItemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                while (mDragOffset < -mItemHeight / 2f && mCurrentItem < getItemsCount() - 1) {
                    mDragOffset += mItemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                // At the first or last item the loops stop, so the offset is clamped to half a
                // row; the list can't be pulled further past its ends.
                mDragOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mDragOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // 点击：选中被点的那一项
                    int rows = Math.round((y - getHeight() / 2f) / mItemHeight);
                    // A tap picks the row under it. For example, with a view height of 400 and a
                    // row height of 80, a tap at y = 290 gives round(90 / 80) = 1, which is the
                    // next item.
                    moveBy(rows);
                } else {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // A downward fling gives positive velocity and moves to earlier items. For
                        // example, 2400 px/s with a row height of 80 moves -(2400 / 800) = -3
                        // rows, and moveBy clamps the result to the list.
                        moveBy(-(int) (velocity / (mItemHeight * 10)));
                    }
                }
                // The tracker is released on both up and cancel, so each gesture obtains a fresh
                // one on its first event.
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
            default:
                break;
        }
        return true;
    }

    private void moveBy(int rows) {
        // The target is clamped into 0..count-1, so large flings stop at the first or last item.
        int target = Math.max(0, Math.min(getItemsCount() - 1, mCurrentItem + rows));
        setCurrentItem(target);
    }

    private void endTouch() {
        mDragOffset = 0;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        invalidate();
    }
}
