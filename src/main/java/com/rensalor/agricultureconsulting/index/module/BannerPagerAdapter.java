/*
 * Pager adapter for banners. Each page is a full-size, center-cropped ImageView. A page whose
 * AdertiseEntity id is positive opens WebViewActivity with type 1 and that id. Pages are created
 * and removed by the ViewPager; none are cached here.
 */
package com.rensalor.agricultureconsulting.index.module;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensalor.agricultureconsulting.consultationinfo.WebViewActivity;
import com.rensalor.agricultureconsulting.model.AdertiseEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;

import java.util.List;

/**
 * 轮播图适配器：每页一张 banner 图片。点击带 id 的广告打开广告详情（WebViewActivity，type 1）。
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<AdertiseEntity> mDatas;

    public BannerPagerAdapter(Context context, List<AdertiseEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AdertiseEntity adertise = mDatas.get(position);
        // A new ImageView is built for every page instantiation; nothing is recycled.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        BitmaptTools.get_imageloader(imageView, adertise.getBanner());
        // 商品详情的图片没有 id，点击不跳转
        if (adertise.getId() > 0) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // type is put as an int, so the receiver must read it with an int getter.
                    intent.putExtra("type", 1);
                    intent.putExtra("id", adertise.getId());
                    mContext.startActivity(intent);
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the ImageView added in instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
