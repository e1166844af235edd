/*
 * Shows news categories as up to four tabs over a ViewPager of per-category list fragments, with
 * an image cursor that slides under the selected tab. Categories come from a JSON string cached in
 * shared preferences; when the cache yields none, they are fetched over Volley, the raw response
 * is cached, and the same parsing path rebuilds the list. Once categories exist, initViewPager
 * creates one list fragment per category and wires the page listener. Every page change then moves
 * the cursor, recolors the titles and asks that page's fragment to load data for its category id;
 * tab clicks only change the pager's current item.
 */
package com.rensalor.agricultureconsulting.consultationinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseFragmentV4;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.model.CategoryItemEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 资讯
 */
public class ConsultationInformationFragment extends BaseFragmentV4 implements View.OnClickListener {

	@Bind(R.id.top_back)
	LinearLayout back;
	@Bind(R.id.top_title)
	TextView topTitle;
	@Bind(R.id.view_pager)
	ViewPager view_pager;
	/**
	 * 标签
	 */
	@Bind(R.id.rl_tab_a)
	LinearLayout rl_tab_a;
	@Bind(R.id.tv_tab_title_a)
	TextView tv_tab_title_a;
	@Bind(R.id.rl_tab_b)
	LinearLayout rl_tab_b;
	@Bind(R.id.tv_tab_title_b)
	TextView tv_tab_title_b;
	@Bind(R.id.rl_tab_c)
	LinearLayout rl_tab_c;
	@Bind(R.id.tv_tab_title_c)
	TextView tv_tab_title_c;
	@Bind(R.id.rl_tab_d)
	LinearLayout rl_tab_d;
	@Bind(R.id.tv_tab_title_d)
	TextView tv_tab_title_d;
	/*滑动条*/
	@Bind(R.id.iv_cursor)
	ImageView iv_cursor;
	/**
	 * 资讯类目列表
	 */
	private List<CategoryItemEntity> categoryItemEntityList = new ArrayList<CategoryItemEntity>();
	@Bind(R.id.ll_cosult_top_bar)
	LinearLayout ll_cosult_top_bar;
	/**
	 * X position in pixels where the cursor currently rests, and where each slide starts; 0 is the
	 * first tab.
	 */
	private int offset = 0;
	/**
	 * Measured cursor width in pixels, also used as the distance between tab positions; it is 0
	 * until the first draw pass.
	 */
	private int bmpW;
	/**
	 * One list fragment per category, in category order, so index i matches tab i and category i.
	 */
	private List<Fragment> fragmentArray;
	private ConsultPageAdapter pagerAdapter;
	private MyOnPageChangeListener pageChangeListener;
	/**
	 * Tag of the category request. It stays empty until a request is sent, which tells onStop
	 * whether anything may need cancelling.
	 */
	private String requestCategoryTag = "";

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root view's XML layout parameters are not resolved
		// against a container.
		return inflater.inflate(R.layout.fragment_consultation_information, null);
	}

	@Override
	public void initView(View currentView) {
		// Binding must come first because every later step here reads the bound view fields.
		ButterKnife.bind(this, currentView);
		// 初始化顶部栏
		initTopTitleBar();
		topTitle.setText("资讯");
		initSliderCursor();
		// The cache filled the list, so the pager is built at once. The page listener is attached
		// only after setCurrentItem(0), so page 0's selection never reaches changeAnimal, and the
		// first title color and first data load are done by hand here.
		if(categoryItemEntityList != null && categoryItemEntityList.size() > 0){
			initViewPager();
			changeTabTitleTheme(0);
			((ConsultItemFragement) fragmentArray.get(0)).initRequestDatas(0,categoryItemEntityList.get(0).getId());
		}else {
			// Nothing was cached, or the cache could not be parsed, so categories are fetched from
			// the server, which builds the pager on success.
			volleyGetCategoryList();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels any queued or running request with the category tag, so its response is not
		// delivered to a stopped fragment.
		if (!"".equals(requestCategoryTag)) {
			MyApplication.getHttpQueues().cancelAll(requestCategoryTag);
		}

	}
	/**
	 * 初始化顶部栏
	 */
	private void initTopTitleBar() {
		// On an empty or malformed cache the JSONObject constructor throws before clear() runs, so
		// the list keeps whatever it held and the exception is only printed.
		String jsonStr = SharePreferenceUtil.getInstance(getActivity()).getString("getCategoryList", "");
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray dataArray = json.getJSONArray("data");
			// The list is rebuilt, not appended to. Each entry needs an int "id" and a string
			// "cname". A missing field throws and stops
			// the loop, keeping the entries already added.
			categoryItemEntityList.clear();
			if (dataArray.length() > 0) {
				for (int i = 0; i < dataArray.length(); i++) {
					CategoryItemEntity categoryItemEntity = new CategoryItemEntity();
					categoryItemEntity.setId(dataArray.getJSONObject(i).getInt("id"));
					categoryItemEntity.setCname(dataArray.getJSONObject(i).getString("cname"));
					categoryItemEntityList.add(categoryItemEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 资讯列表接口
	 */
	public void volleyGetCategoryList() {
		// Setting the tag before sending lets onStop cancel this request by the same name.
		requestCategoryTag = "volley_getCategory";
		VolleyRequest.RequestGet(getActivity(),
				"https://www.agri-news.example/farm-webapi/web/api/newcategory/getCategoryList.do", requestCategoryTag
				,null,null, new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						SystemPrint.println("资讯类目列表", result);
						try {
							JSONObject json = new JSONObject(result);
							// Status and data are both read before the status check, so a response
							// lacking either throws and is caught, leaving the screen unchanged.
							String status = json.getString("status");
							JSONArray data = json.getJSONArray("data");
							if (Constant.OK.equals(status)) {
								SystemPrint.println("数量:", data.length() + "");
								// Only a non-empty category array is cached. The whole response
								// string is stored and then re-read through initTopTitleBar, so
								// cached and fresh data go through one parser. The pager and first
								// page are then set up as in initView.
								if (data != null && data.length() > 0) {
									// 存储资讯类目列表
									SharePreferenceUtil.getInstance(fatherActivity).setString("getCategoryList",result);
									initTopTitleBar();
									// 初始化数据
									initViewPager();
									changeTabTitleTheme(0);
									((ConsultItemFragement) fragmentArray.get(0)).initRequestDatas(0,categoryItemEntityList.get(0).getId());
								}
							} else if (Constant.FAIRULE.equals(status)) {
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {

					}
				});
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// A new fragment list is made on each call. Tabs a to d show the names of the first four
		// categories; any category past the fourth still gets a page but no tab.
		fragmentArray = new ArrayList<Fragment>();
		if (categoryItemEntityList.size() > 0) {
			for(int i = 0; i < categoryItemEntityList.size(); i ++){
				if(i == 0){
					rl_tab_a.setVisibility(View.VISIBLE);
					tv_tab_title_a.setText(categoryItemEntityList.get(i).getCname());
				}else if(i == 1){
					rl_tab_b.setVisibility(View.VISIBLE);
					tv_tab_title_b.setText(categoryItemEntityList.get(i).getCname());
				}else if(i == 2){
					rl_tab_c.setVisibility(View.VISIBLE);
					tv_tab_title_c.setText(categoryItemEntityList.get(i).getCname());
				}else if(i == 3){
					rl_tab_d.setVisibility(View.VISIBLE);
					tv_tab_title_d.setText(categoryItemEntityList.get(i).getCname());
				}
				fragmentArray.add(new ConsultItemFragement());
			}
			// Sets the tab bar's weight sum to the category count, for example 3 for three
			// categories, so the children's layout weights are measured against that total.
			ll_cosult_top_bar.setWeightSum(categoryItemEntityList.size());
		}

		// Keeps one page on each side of the current one alive while swiping.
		view_pager.setOffscreenPageLimit(1);
		pagerAdapter = new ConsultPageAdapter(getChildFragmentManager(), fragmentArray);
		view_pager.setAdapter(pagerAdapter);
		view_pager.setCurrentItem(0);
		pageChangeListener = new MyOnPageChangeListener();
		// Attached after setCurrentItem(0), so that initial selection is not reported to the
		// listener.
		view_pager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		// All four tabs use this fragment as their listener whether or not they are shown; onClick
		// tells them apart by id.
		rl_tab_a.setOnClickListener(this);
		rl_tab_b.setOnClickListener(this);
		rl_tab_c.setOnClickListener(this);
		rl_tab_d.setOnClickListener(this);
	}

	/**
	 * 初始化滑动条宽度
	 */
	private void initSliderCursor() {
		ViewTreeObserver vto = iv_cursor.getViewTreeObserver();
		// The listener stays registered, so bmpW is refreshed before every draw, and returning
		// true lets each draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				bmpW = iv_cursor.getMeasuredWidth();
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab resets its page to page number 1 before switching, so that category reloads
		// from its first page. The tab already shown keeps its page: it does not reload.
		case R.id.rl_tab_a:
			if (view_pager.getCurrentItem() != 0) {
				((ConsultItemFragement) fragmentArray.get(0)).setPageNumber(1); // 恢复页码值到1
			}
			view_pager.setCurrentItem(0);
			break;
		case R.id.rl_tab_b:
			if (view_pager.getCurrentItem() != 1) {
				((ConsultItemFragement) fragmentArray.get(1)).setPageNumber(1); // 恢复页码值到1
			}
			view_pager.setCurrentItem(1);
			break;
		case R.id.rl_tab_c:
			if (view_pager.getCurrentItem() != 2) {
				((ConsultItemFragement) fragmentArray.get(2)).setPageNumber(1); // 恢复页码值到1
			}
			view_pager.setCurrentItem(2);
			break;
		case R.id.rl_tab_d:
			if (view_pager.getCurrentItem() != 3) {
				((ConsultItemFragement) fragmentArray.get(3)).setPageNumber(1); // 恢复页码值到1
			}
			view_pager.setCurrentItem(3);
			break;
		default:
			break;

		}

	}

	/**
	 * 动画停留效果
	 * @param postion
	 */
	private void changeAnimal(int postion) {
		// Slides the cursor from its last resting x to bmpW times the position. Example: with bmpW
		// 120 and the cursor on tab 0, selecting position 2 animates from 0 to 240 and stores 240
		// as the start of the next slide.
		Animation animation = new TranslateAnimation(offset, bmpW * postion, 0, 0); 
		offset = bmpW * postion;
		// Keeps the cursor drawn at its end position after the 200 ms animation instead of
		// snapping back.
		animation.setFillAfter(true); 
		animation.setDuration(200); 
		iv_cursor.startAnimation(animation);
		changeTabTitleTheme(postion);
		// Any failure while asking the page to load, such as a position with no fragment or
		// category, is printed and ignored, so the cursor and colors still change.
		try {
			((ConsultItemFragement) fragmentArray.get(postion)).setRequestDatas(postion,categoryItemEntityList.get(postion).getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// This is the single path by which page changes, from swipes or tab clicks, move the
			// cursor, recolor the titles and load data.
			changeAnimal(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
	/**
	 * 改变标题颜色
	 * @param postion
	 */
	private void changeTabTitleTheme(int postion) {
		// The selected tab's title takes the header color and the other three turn gray. Positions
		// outside 0 to 3 leave all colors as they are.
		switch (postion) {
		case 0:
			tv_tab_title_a.setTextColor(getResources().getColor(R.color.bg_head_color));
			tv_tab_title_b.setTextColor(getResources().getColor(R.color.text_gray_color));
			tv_tab_title_c.setTextColor(getResources().getColor(R.color.text_gray_color));
			tv_tab_title_d.setTextColor(getResources().getColor(R.color.text_gray_color));		
			break;
		case 1:
			tv_tab_title_a.setTextColor(getResources().getColor(R.color.text_gray_color));
			tv_tab_title_b.setTextColor(getResources().getColor(R.color.bg_head_color));
			tv_tab_title_c.setTextColor(getResources().getColor(R.color.text_gray_color));
			tv_tab_title_d.setTextColor(getResources().getColor(R.color.text_gray_color));		
			break;
		case 2:
			tv_tab_title_a.setTextColor(getResources().getColor(R.color.text_gray_color));
			tv_tab_title_b.setTextColor(getResources().getColor(R.color.text_gray_color));
			tv_tab_title_c.setTextColor(getResources().getColor(R.color.bg_head_color));
			tv_tab_title_d.setTextColor(getResources().getColor(R.color.text_gray_color));		
			break;
		case 3:
			tv_tab_title_a.setTextColor(getResources().getColor(R.color.text_gray_color));
			tv_tab_title_b.setTextColor(getResources().getColor(R.color.text_gray_color));
			tv_tab_title_c.setTextColor(getResources().getColor(R.color.text_gray_color));
			tv_tab_title_d.setTextColor(getResources().getColor(R.color.bg_head_color));		
			break;
		
		default:
			break;
		}
		
	}

}
