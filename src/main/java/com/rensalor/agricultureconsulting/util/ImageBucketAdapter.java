/*
 * Adapts a list of ImageBucket albums to list rows. Each row shows the album name, its image
 * count, and the album's first image as the cover. Rows are recycled, with a view holder kept in
 * each view's tag.
 */
package com.rensalor.agricultureconsulting.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.model.ImageBucket;

import java.util.List;

/**
 * 相册列表：封面、相册名、图片数
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Context context;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView are then never reached, since positions
		// stay below getCount.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// attachToRoot is false so the parent's layout params apply while the ListView itself
			// adds the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_bucket, parent, false);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_bucket_cover);
			holder.name = (TextView) convertView.findViewById(R.id.tv_bucket_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_bucket_count);
			// The holder in the tag lets recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket item = dataList.get(position);
		holder.name.setText(item.bucketName);
		holder.count.setText(String.valueOf(item.count));
		if (item.imageList != null && item.imageList.size() > 0) {
			ImageLoader.getInstance().displayImage("file://" + item.imageList.get(0).imagePath, holder.iv);
		} else {
			// Cancels any load still pending on this recycled ImageView, so an earlier row's cover
			// cannot arrive later and replace the placeholder.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv);
			holder.iv.setImageResource(R.drawable.ic_launcher);
		}
		return convertView;
	}

	class Holder {
		private ImageView iv;
		private TextView name;
		private TextView count;
	}
}
