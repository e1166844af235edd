/* Stand-in for xUtils' image loader (com.lidroid.xutils.BitmapUtils): hands each display on to Universal Image
   Loader with the configured defaults. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private Animation loadAnimation;

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void display(ImageView container, String uri) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageForEmptyUri(loadFailedImage)
				.showImageOnFail(loadFailedImage)
				.bitmapConfig(bitmapConfig)
				.cacheInMemory(true)
				.cacheOnDisk(true);
		final Animation animation = loadAnimation;
		if (animation != null) {
			builder.displayer((bitmap, imageAware, loadedFrom) -> {
				imageAware.setImageBitmap(bitmap);
				View view = imageAware.getWrappedView();
				if (view != null) {
					view.startAnimation(animation);
				}
			});
		}
		ImageLoader.getInstance().displayImage(uri, container, builder.build());
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void configDefaultImageLoadAnimation(Animation animation) {
		loadAnimation = animation;
	}

	public void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
