/*
 * Lazily created singleton that queries MediaStore for external images and groups them into
 * ImageBucket albums keyed by bucket id. init must be called with a Context before the first
 * getImagesBucketList, because the query uses the stored ContentResolver. Results stay cached in
 * bucketList until a refresh is requested.
 */
package com.rensalor.agricultureconsulting.util.images;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rensalor.agricultureconsulting.model.ImageBucket;
import com.rensalor.agricultureconsulting.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：读取媒体库中的图片，按所在文件夹（bucket）分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver cr;
	private List<ImageBucket> bucketList;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * 相册列表；refresh 为 true 或还没有读过时重新读取媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || bucketList == null) {
			buildImagesBucketList();
		}
		return bucketList;
	}

	private void buildImagesBucketList() {
		// LinkedHashMap keeps albums in first-seen order, which with the newest-first sort puts
		// the album holding the newest image first.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes follow the order of the columns array: 0 path, 1 bucket id, 2
				// display name.
				String path = cursor.getString(0);
				String bucketId = cursor.getString(1);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = path;
				bucket.imageList.add(item);
				// Incremented alongside each add, so count equals imageList.size() after the loop.
				bucket.count++;
			}
			cursor.close();
		}
		// When the cursor is null this leaves an empty list, not null.
		bucketList = new ArrayList<ImageBucket>(buckets.values());
	}
}
