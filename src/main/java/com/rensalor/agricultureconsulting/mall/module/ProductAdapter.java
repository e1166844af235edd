/*
 * Binds GoodsItemEntity records to product rows: name, promotional price, struck-through counter
 * price, a sales count, a picture loaded by Universal Image Loader, and a cart icon that calls
 * back into the host Activity. The constructor builds one DisplayImageOptions shared by every row,
 * and getView reuses rows through a ViewHolder stored as the tag. Both updateData overloads swap
 * the list and redraw. The two-argument one also sets mType, which controls the cart icon's
 * visibility and which Activity cast the click handler uses. Because mType starts at 0, the
 * handler takes the ProductActivity path until that overload passes 3.
 */
package com.rensalor.agricultureconsulting.mall.module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.index.SearchMallActivity;
import com.rensalor.agricultureconsulting.mall.ProductActivity;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 商品列表适配器
 * 
 */
public class ProductAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<GoodsItemEntity> datas;

	DisplayImageOptions options;

	public ProductAdapter(Activity context, ArrayList<GoodsItemEntity> datas) {
		this.context = context;
		this.datas = datas;
		// One placeholder drawable covers three cases: loading, an empty URI and a failed load.
		// resetViewBeforeLoading clears a recycled row's old picture before the 1000 ms delayed
		// request starts. Images are cached in memory and on disk and downsampled by a power of
		// two. The Handler created here delivers to the thread that runs the constructor.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.person_default)
				.showImageForEmptyUri(R.drawable.person_default)
				.showImageOnFail(R.drawable.person_default)
				.resetViewBeforeLoading()
				.delayBeforeLoading(1000)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters here, the position itself serves as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_item_layout, null);
			holder = new ViewHolder();

			holder.productIcon = (ImageView) convertView.findViewById(R.id.product_icon);
			holder.productDiscountPrice = (TextView) convertView.findViewById(R.id.discount_price);
			holder.productOrginalPrice = (TextView) convertView.findViewById(R.id.orginal_total_price);
			holder.productInfo = (TextView) convertView.findViewById(R.id.product_info);
			holder.tv_hot_sale = (TextView) convertView.findViewById(R.id.tv_hot_sale);
			holder.iv_add_shopcart = (ImageView) convertView.findViewById(R.id.iv_add_shopcart);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsItemEntity goodsItemEntity = datas.get(position);

		holder.productInfo.setText(goodsItemEntity.getGname());

		// Both prices use two decimals after the same prefix character; for example promPrice 8
		// and counterPrice 10.5 show as "8.00" and "10.50".
		holder.productDiscountPrice.setText("\uffe5" + String.format("%.2f", goodsItemEntity.getPromPrice()));
		holder.productOrginalPrice.setText("\uffe5" + String.format("%.2f", goodsItemEntity.getCounterPrice()));
		// The strike-through flag is ORed into the existing flags, so other paint flags on a
		// recycled view stay set, and because it is applied on every bind it is always present.
		holder.productOrginalPrice.setPaintFlags(holder.productOrginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The sales count sits between two fixed strings and is printed as is, so 0 still shows.
		holder.tv_hot_sale.setText("\u5df2\u70ed\u9500" + goodsItemEntity.getSaleCount() + "\u4ef6");
		// Every listener callback is empty, so only the options decide placeholders, caching and
		// display.
		ImageLoader.getInstance().displayImage(goodsItemEntity.getGoodsPic(), holder.productIcon, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		// The listener is replaced on each bind, so a recycled row acts on its current position,
		// not the one it was built for. Only those two hosts add to the cart here (ProductListAdapter
		// shows the icon again for the mall tab): in any other list the cart icon is not shown.
		holder.iv_add_shopcart.setVisibility(mType == 3 || context instanceof ProductActivity ? View.VISIBLE : View.GONE);
		// The listener is attached whatever the icon's visibility; while the icon is GONE it
		// cannot receive clicks.
		holder.iv_add_shopcart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host Activity is a SearchMallActivity when mType is 3 and a ProductActivity
				// otherwise.
				if (mType==3) {
					((SearchMallActivity) context).volleyData(position);
				} else {
					((ProductActivity) context).volleyData(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Leaves mType unchanged, so a list first loaded with type 3 keeps the SearchMallActivity
	 * path.
	 */
	public void updateData(ArrayList<GoodsItemEntity> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	/**
	 * Read by getView: 3 selects the SearchMallActivity path, and any other value, including the
	 * default 0, selects ProductActivity.
	 */
	private int  mType;
	/**
	 * Sets the list, by reference, and the type together before a single notifyDataSetChanged, so
	 * the next bind sees both.
	 */
	public void updateData(ArrayList<GoodsItemEntity> datas,int type) {
		this.datas = datas;
		mType=type;
		this.notifyDataSetChanged();
	}

	/**
	 * Caches the six child views of one inflated row.
	 */
	static class ViewHolder {
		ImageView productIcon;
		TextView productInfo;
		TextView productDiscountPrice;
		TextView productOrginalPrice;
		TextView tv_hot_sale;
		ImageView iv_add_shopcart;// 加入购物车
	}

}
