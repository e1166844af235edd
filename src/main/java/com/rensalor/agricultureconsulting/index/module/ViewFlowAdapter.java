/*
 * Keeps a constructor that takes an ArrayList and adds no behaviour; paging and clicks come from
 * BannerPagerAdapter.
 */
package com.rensalor.agricultureconsulting.index.module;

import android.content.Context;

import com.rensalor.agricultureconsulting.model.AdertiseEntity;

import java.util.ArrayList;

/**
 * 轮播图适配器的旧名字，与 BannerPagerAdapter 相同。
 */
public class ViewFlowAdapter extends BannerPagerAdapter {

    public ViewFlowAdapter(Context context, ArrayList<AdertiseEntity> datas) {
        super(context, datas);
    }
}
