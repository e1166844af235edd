/*
 * Static image helpers: showing remote images through Universal Image Loader, decoding a file
 * downsampled to fit a 480x800 bound, encoding a bitmap as Base64 JPEG, and writing a bitmap into
 * an image subfolder. The methods are independent and share only the two size constants.
 */
package com.rensalor.agricultureconsulting.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmaptTools {

	// 压缩后的最大宽高
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/** 用 Universal Image Loader 加载网络图片 */
	public static void get_imageloader(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/** 按比例缩小读入图片，使宽高不超过 480x800（任一方向） */
	public static Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only reads the dimensions into options; no pixels are allocated.
		BitmapFactory.decodeFile(srcPath, options);
		// The short side is checked against the width limit and the long side against the height
		// limit, so landscape and portrait photos are treated alike.
		int width = Math.min(options.outWidth, options.outHeight);
		int height = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// Powers of two only. For 3000x4000: 2 gives 1500/2000, 4 gives 750/1000, 8 gives 375/500,
		// which fits, so sampleSize is 8.
		while (width / sampleSize > MAX_WIDTH || height / sampleSize > MAX_HEIGHT) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(srcPath, options);
	}

	/** Bitmap 转 Base64（JPEG） */
	public static String bitmapToBase(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting; the DEFAULT Base64 flag inserts line breaks
		// into the output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** 保存到 dir/image/name（.png 为 PNG，其余为 JPEG） */
	public static void saveFile(Bitmap bitmap, String name, String dir) {
		File folder = new File(dir, "image");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The extension check ignores case, so "A.PNG" is also saved as PNG.
		Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, name));
			bitmap.compress(format, 100, out);
			out.flush();
		} catch (IOException e) {
			// Write failures are only logged; the caller gets no signal.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
