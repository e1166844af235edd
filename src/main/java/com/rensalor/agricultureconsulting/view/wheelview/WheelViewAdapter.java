/*
 * The interface WheelView reads rows from: a row count and the text for one index.
 */
package com.rensalor.agricultureconsulting.view.wheelview;

/**
 * 滚轮的数据来源
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
