/*
 * Draws one dot per page of a ViewPager and highlights the current page. setViewPager attaches a
 * page-change listener that stores the selected position and redraws. The page count is read from
 * the pager's adapter on every measure and draw, so measuring and drawing follow the adapter as it
 * is at that moment.
 */
package com.rensalor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器：每页一个圆点，当前页的圆点高亮，随翻页变化。
 */
public class CirclePageIndicator extends View {

    private static final int COLOR_SELECTED = Color.parseColor("#2E9E47");
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");

    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mRadius;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only full page selections update the highlight; the dots do not follow the finger during a
     * swipe.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager view) {
        // Detaching from the old pager stops its page changes from moving this indicator.
        if (mViewPager != view) {
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            mViewPager = view;
            mViewPager.addOnPageChangeListener(mPageChangeListener);
        }
        // onPageSelected only fires on later changes, so the current page is copied here when the
        // pager is attached.
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The width covers count diameters plus count - 1 gaps of one diameter each. For example,
        // 3 dots with a radius of 8 px give 48 + 32 = 80 px plus padding. The +1 makes up for the
        // int truncation.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dot centres are 4 radii apart, one diameter of dot plus one diameter of gap, which
        // matches onMeasure.
        float step = 4 * mRadius;
        float totalWidth = (count - 1) * step;
        // The row of dots is centred: with 3 dots and a step of 32, the first centre is 32 px left
        // of the middle.
        float startX = getWidth() / 2f - totalWidth / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrentPage ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(startX + i * step, y, mRadius, mPaint);
        }
    }
}
