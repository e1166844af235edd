/*
 * Builds the bottom bar of five equal-width text tabs in code. A tab click first recolours and
 * marks the tabs through setTabsDisplay, then reports the index to the one registered listener.
 * setTabsDisplay is public, so code can highlight a tab without a click, and without notifying
 * anyone.
 */
package com.rensalor.agricultureconsulting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 主界面底部的五个标签：首页、免费咨询、商城、资讯、我的。标签的序号与 IndexActivity.onTabSelected 的 index 一致。
 */
public class TabWidget extends LinearLayout {

    private static final String[] TAB_TITLES = {"首页", "免费咨询", "商城", "资讯", "我的"};
    private static final int COLOR_SELECTED = Color.parseColor("#2E9E47");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /**
     * The array holds one tab per title in the same order, so an array position is the index
     * passed to the listener.
     */
    private TextView[] mTabs = new TextView[TAB_TITLES.length];
    private OnTabSelectedListener mOnTabSelectedListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public TabWidget(Context context) {
        this(context, null);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // Vertical padding is 10dp converted to pixels, for example 20 px at density 2.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colours change before the listener runs, so the listener already sees
                    // the new selection state.
                    setTabsDisplay(getContext(), index);
                    if (mOnTabSelectedListener != null) {
                        mOnTabSelectedListener.onTabSelected(index);
                    }
                }
            });
            // A width of 0 with weight 1 splits the bar into five equal shares, whatever the text
            // lengths.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTabs[i] = tab;
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.mOnTabSelectedListener = listener;
    }

    /**
     * 标记选中的标签
     */
    public void setTabsDisplay(Context context, int index) {
        // Exactly one tab is selected when index is 0..4; any other index leaves every tab grey
        // and unselected. The selected flag is what tests read through isSelected.
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            mTabs[i].setSelected(i == index);
        }
    }
}
