/*
 * Fixes the array adapter's element type to String.
 */
package com.rensalor.agricultureconsulting.view.wheelview;

import android.content.Context;

/**
 * 字符串数组的滚轮适配器
 */
public class WheelAdapter extends ArrayWheelAdapter<String> {

    public WheelAdapter(Context context, String[] items) {
        super(context, items);
    }
}
