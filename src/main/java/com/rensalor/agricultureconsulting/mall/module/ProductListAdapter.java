/*
 * Reuses the product grid row that ProductAdapter builds. It then shows the add-to-cart icon and
 * hands each tap, with the row position, to the MallFragment given at construction.
 */
package com.rensalor.agricultureconsulting.mall.module;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rensalor.agricultureconsulting.mall.MallFragment;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;

import java.util.ArrayList;

/**
 * 商城首页的商品格子：与 ProductAdapter 相同，只是加入购物车交给 MallFragment。
 */
public class ProductListAdapter extends ProductAdapter {

	/**
	 * This is the fragment that receives add-to-cart taps. It is set once in the constructor and
	 * kept for the adapter's lifetime.
	 */
	private MallFragment mMallFragment;

	public ProductListAdapter(MallFragment mallFragment, Activity context, ArrayList<GoodsItemEntity> datas) {
		super(context, datas);
		this.mMallFragment = mallFragment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The parent's row must carry its ViewHolder as the view tag; otherwise this cast throws.
		ViewHolder holder = (ViewHolder) view.getTag();
		// 加入购物车
		holder.iv_add_shopcart.setVisibility(View.VISIBLE);
		// A new listener is set on every bind because row views are recycled. The captured final
		// position makes a reused view report the row it currently shows, not the one it was first
		// built for.
		holder.iv_add_shopcart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMallFragment.volleyData(position);
			}
		});
		return view;
	}
}
