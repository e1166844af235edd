/*
 * Robolectric test of the album picker. It fills the Gallery provider from ConsultingTest with
 * three real PNG files in the bucket Camera and one row in the bucket Old whose file is never
 * written, then opens PicActivity, which must show both buckets. Choosing Old gives a toast, and
 * choosing Camera starts ImageGridActivity and finishes the picker. The grid's picks are appended
 * to the static Bimp.drr list after the photo already there, within the limit set in
 * Constant.PIC_MAX_NUM.
 */
package com.rensalor.agricultureconsulting.consulting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.index.ImageGridActivity;
import com.rensalor.agricultureconsulting.index.PicActivity;
import com.rensalor.agricultureconsulting.model.OrderPicsEntity;
import com.rensalor.agricultureconsulting.util.Bimp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album picker, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {

	@Test
	public void pickerListsTheFoldersAndPutsThePicksIntoThePhotoList() throws Exception {
		// With a limit of 3 and one photo already in Bimp.drr, only two more can be picked.
		Constant.PIC_MAX_NUM = 3;
		Bimp.drr.clear();
		OrderPicsEntity taken = new OrderPicsEntity();
		taken.setWindowPicUrl("/sdcard/taken.jpg");
		Bimp.drr.add(taken);
		ConsultingTest.Gallery.rows.clear();
		Robolectric.setupContentProvider(ConsultingTest.Gallery.class, "media");
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
		List<String> paths = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			paths.add(ConsultingTest.png(new File(dir, "p" + i + ".png"), 8, 8).getPath());
			ConsultingTest.Gallery.rows.add(new Object[]{i, paths.get(i - 1), "b1", "Camera"});
		}
		// Row 4 points at a file that is never created.
		ConsultingTest.Gallery.rows.add(new Object[]{4, new File(dir, "gone.png").getPath(), "b2", "Old"});

		PicActivity pic = Robolectric.buildActivity(PicActivity.class, new Intent()).setup().get();
		GridView buckets = (GridView) pic.findViewById(R.id.gridview);
		Screen.waitFor(() -> buckets.getChildCount() == 2);
		// Each bucket shows its name and row count, Camera with 3 and Old with 1, even though
		// Old's only file is missing.
		assertEquals(Arrays.asList("Camera", "3", "Old", "1"), Screen.texts(buckets));
		buckets.performItemClick(buckets.getChildAt(1), 1, 1);
		assertEquals("该相册暂无照片", Screen.lastToast());
		buckets.performItemClick(buckets.getChildAt(0), 0, 0);
		ImageGridActivity grid = Screen.follow(pic, ImageGridActivity.class);
		assertTrue(pic.isFinishing());

		GridView images = (GridView) grid.findViewById(R.id.gridview);
		Screen.waitFor(() -> images.getChildCount() == 3);
		// Taps items 0, 1, 2, 1, 2: the first tap on 2 is refused with the limit toast, the second
		// tap on 1 unselects it and the second tap on 2 selects it, so items 0 and 2 stay picked.
		for (int i : new int[]{0, 1, 2, 1, 2}) {
			images.performItemClick(images.getChildAt(i), i, i);
		}
		assertEquals("最多还能选择2张图片", Screen.lastToast());
		assertEquals(Arrays.asList("完成(2)"), Screen.texts(grid.findViewById(R.id.bt)));
		grid.findViewById(R.id.bt).performClick();
		assertTrue(grid.isFinishing());
		List<String> picked = new ArrayList<>();
		for (OrderPicsEntity p : Bimp.drr) {
			picked.add(p.getWindowPicUrl());
		}
		assertEquals(Arrays.asList("/sdcard/taken.jpg", paths.get(0), paths.get(2)), picked);
	}
}
