/*
 * Shows a three-page swipe-through intro before the main screen. initView builds one ImageView per
 * entry in welcomeImg, plus a matching indicator dot for each. MyAdapter serves those prebuilt
 * views to the ViewPager, and MyPageChangeListener moves the highlighted dot and shows the start
 * button only on the last page. The start button opens IndexActivity and closes this screen.
 */
package com.rensalor.agricultureconsulting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends Activity {
	private ViewPager mViewPager;
	private FrameLayout mADLayout;
	private Context mContext;
	private ImageView mWecomeImageView;
	private Button btn_start;

	/**
	 * The page count and the dot count both come from this array's length.
	 */
	private final int[] welcomeImg = new int[] { R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher };
	/**
	 * Index 0 is the unselected dot and index 1 the selected one.
	 */
	private final int[] mADFocusBg = new int[] { R.drawable.point_normal, R.drawable.point_select };

	/**
	 * Prebuilt page views, indexed by page position.
	 */
	private ArrayList<ImageView> mListsViews = new ArrayList<ImageView>();
	/**
	 * Maps each page index to its dot, so the listener can restyle the old and the new dot.
	 */
	private Map<Integer, ImageView> mADFocusIV = new HashMap<Integer, ImageView>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);
		ButterKnife.bind(this);

		super.setContentView(R.layout.activity_welcome);
		mContext = this;
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp);
		mADLayout = (FrameLayout) findViewById(R.id.act_merchant_main_ad);

		// Every page image reuses the banner frame's layout parameters.
		ViewGroup.LayoutParams vfparams = mADLayout.getLayoutParams();
		btn_start = (Button) findViewById(R.id.welcome_btn_start);
		LinearLayout mLL = (LinearLayout) findViewById(R.id.act_merchant_main_ad_focus_box);
		for (int i = 0; i < welcomeImg.length; i++) {
			mWecomeImageView = new ImageView(mContext);
			mWecomeImageView.setBackgroundResource(welcomeImg[i]);
			mWecomeImageView.setLayoutParams(vfparams);
			mListsViews.add(mWecomeImageView);

			ImageView focuseIV = new ImageView(mContext);
			// The first dot starts selected, which matches the listener's initial oldPosition of
			// 0.
			focuseIV.setImageResource(i == 0 ? mADFocusBg[1] : mADFocusBg[0]);
			focuseIV.setPadding(8, 0, 8, 0);
			mLL.addView(focuseIV);

			mADFocusIV.put(i, focuseIV);
		}
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, IndexActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// The start button begins hidden and is shown only when the last page is selected.
		setStartState(false);
		mViewPager.setAdapter(new MyAdapter());
		MyPageChangeListener listener = new MyPageChangeListener();
		mViewPager.setOnPageChangeListener(listener);

	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return welcomeImg.length;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		/**
		 * Pages are not created here. The prebuilt view at this position is added to the pager and
		 * returned as its key, and isViewFromObject compares that key by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			container.setTag(mWecomeImageView);
			((ViewPager) container).addView(mListsViews.get(position));
			return mListsViews.get(position);
		}

		/**
		 * POSITION_NONE makes the pager treat every page as changed on a data-set change, so it
		 * instantiates all of them again.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Removes the page view from the pager; the view stays in mListsViews and is reused when
		 * the page comes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			if (welcomeImg.length > 0) {
				((ViewPager) container).removeView((View) object);
			}
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// With three pages, selecting page 2 unhighlights the dot at oldPosition, highlights
			// dot 2 and, because 2 >= 3 - 1, shows the start button again. Selecting any earlier
			// page leaves the button hidden.
			if (welcomeImg.length > 0) {
				btn_start.setVisibility(View.GONE);
				mADFocusIV.get(oldPosition).setImageResource(mADFocusBg[0]);
				mADFocusIV.get(position).setImageResource(mADFocusBg[1]);
				oldPosition = position;
			}
			if (position >= (welcomeImg.length - 1)) {
				btn_start.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * Shows or hides the start button according to isShow.
	 */
	private void setStartState(boolean isShow) {
		btn_start.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
