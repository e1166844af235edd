/*
 * Serves wheel rows from an array, turning each element into text with toString.
 */
package com.rensalor.agricultureconsulting.view.wheelview;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器，每项显示 toString()。
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes out of range and null elements give "", so a caller that calls toString on the
        // result never gets null.
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
