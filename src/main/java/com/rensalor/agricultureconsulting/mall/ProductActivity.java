/*
 * Shows a paged, pull-to-refresh list of goods for one category, which is taken from the launching
 * intent, and opens a product's detail screen when a row is tapped. initView builds the adapter
 * over goodsItemEntityList, and initData requests page 1. Pulling down resets pageNumber to 1 and
 * pulling up advances it, and both then call volleyGetGoodsList. That method's callback replaces
 * the shared list on page 1, appends to it on later pages, and pushes it to the adapter.
 * volleyData adds one item to the shopping cart, and onStop cancels outstanding requests by their
 * tags.
 */
package com.rensalor.agricultureconsulting.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.LoginActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.mall.module.ProductAdapter;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductActivity extends BaseTempleActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

	@Bind(R.id.top_back)
	LinearLayout back;
	@Bind(R.id.top_title)
	TextView topTitle;

	@Bind(R.id.list_view)
	PullToRefreshListView list_view;
	@Bind(R.id.ll_or_nodata)
	LinearLayout ll_or_nodata;

	private ProductAdapter productAdapter;
	private String gname = "";
	
	/**
	 * Both tags stay empty until their request is first sent, and onStop skips cancelling a tag
	 * that is still empty.
	 */
	private String requestGoodsTag = "";
	private String requestAddTag = "";
	/**
	 * One-based page index sent with each list request.
	 */
	private int pageNumber = 1;
	private int atfGoodsCategoryId;

	private Gson mGson = new Gson();
	/**
	 * The list shown by the adapter. A page-1 result swaps in a new list, so every change is
	 * handed over again through updateData.
	 */
	private ArrayList<GoodsItemEntity> goodsItemEntityList = new ArrayList<GoodsItemEntity>();
	private Context context;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_product);
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		context = this;
		ViewUtils.setVisible(back);

		try {
			// A missing extra leaves gname null and the category id at 0.
			gname = getIntent().getStringExtra("gname");
			atfGoodsCategoryId = getIntent().getIntExtra("atfGoodsCategoryId",
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		topTitle.setText(gname);

		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set below.
		list_view.setMode(PullToRefreshBase.Mode.BOTH);
		list_view.setOnRefreshListener(this);

		productAdapter = new ProductAdapter(this, goodsItemEntityList);
		list_view.setAdapter(productAdapter);

	}

	@Override
	public void onStop() {
		super.onStop();
		if (!"".equals(requestGoodsTag)) {
			MyApplication.getHttpQueues().cancelAll(requestGoodsTag);
		}
		if (!"".equals(requestAddTag)) {
			MyApplication.getHttpQueues().cancelAll(requestAddTag);
		}
	}

	/**
	 * Adds the item at postion to the cart with a count of 1, using the logged-in user's key. A
	 * user who is not logged in is sent to LoginActivity and no request is made.
	 */
	public void volleyData(int postion) {
		if (UserInfoUtil.isLogin(this)) {
			String key = UserInfoUtil.getUserInfo(this).getKey();
			String url = "https://mall.example/farm-webapi/web/api/shoppingcart/addShoppingCart.do";
			requestAddTag = "add_shopping_cart";
			String[] keys = { "atfGoodsId", "count", "key" };
			String[] values = { String.valueOf(goodsItemEntityList.get(postion).getId()),
					String.valueOf(1), key };
			// The dialog is dismissed in both the success and the error callback.
			showDialog("加载中...");
			VolleyRequest.RequestGet(this, url, requestAddTag, keys, values,
					new VolleyInterface() {
						@Override
						public void onMySuccess(String result) {
							SystemPrint.println("加入购物车", result.toString());
							dimissDialog();
							try {
								JSONObject json = new JSONObject(result);
								String status = json.getString("status");
								if (Constant.OK.equals(status)) {
									ToastUtils.shows("成功添加到购物车");
								} else if (Constant.FAIRULE.equals(status)) {
									ToastUtils.shows(json.getString("detail"));
								} else if (Constant.UNLOGIN.equals(status)) {
									ToastUtils.shows(json.getString("detail"));
									goToLogin(1);
								} else {
									ToastUtils.shows(json.getString("detail"));
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onMyError(VolleyError error) {
							ToastUtils.shows("添加到购物车失败，请重新添加...");
							dimissDialog();
						}
					});
		} else {
			Intent login = new Intent(this, LoginActivity.class);
			startActivity(login);
		}
	}

	private void volleyGetGoodsList() {
		requestGoodsTag = "volley_getGoods";
		String url = "https://mall.example/farm-webapi/web/api//goods/queryGoodsList.do";
		// The query sends the category id, the constant page size, the current page and an empty
		// gname.
		String[] keys = { "atfGoodsCategoryId", "pageSize", "pageNumber",
				"gname" };
		String[] values = { String.valueOf(atfGoodsCategoryId),
				String.valueOf(Constant.PAGE_SIZE), String.valueOf(pageNumber), "" };
		VolleyRequest.RequestGet(this, url, requestGoodsTag, keys, values,
				new VolleyInterface() {
					@Override
					public void onMySuccess(String result) {
						SystemPrint.println("商城信息", result);
						try {
							// The spinner is stopped before parsing, so it stops even if the
							// parsing below throws.
							if (list_view != null && list_view.isRefreshing()) {
								list_view.onRefreshComplete();
							}

							JSONObject json = new JSONObject(result);
							String status = json.getString("status");
							String detail = json.getString("detail");
							// If data or datas is absent, these calls throw, the exception is only
							// printed, and showLayout below is skipped.
							JSONArray datas = json.getJSONObject("data")
									.getJSONArray("datas");
							// For example, an empty page 3 only shows the "no more data" toast and
							// keeps the rows already shown. An empty page 1 instead clears both
							// the list and the adapter.
							if (pageNumber > 1 && (datas == null||datas.length()==0)) {
								ToastUtils.shows("没有更多数据");
							}
							if (pageNumber == 1 && (datas == null||datas.length()==0)) {
								ToastUtils.shows("暂无数据");
								goodsItemEntityList = new ArrayList<GoodsItemEntity>();
								productAdapter.updateData(goodsItemEntityList);
							}

							if (Constant.OK.equals(status)) {
								if (datas != null && datas.length() > 0) {
									List<GoodsItemEntity> goodsItem = mGson
											.fromJson(
													datas.toString(),
													new TypeToken<List<GoodsItemEntity>>() {
													}.getType());
									// Page 1 starts a new list so a refresh replaces the old rows.
									// Later pages append, so page 1 and page 2 with 10 items each
									// give 20 rows.
									if (pageNumber == 1) {
										goodsItemEntityList = new ArrayList<GoodsItemEntity>();
										if ((goodsItem == null || goodsItem
												.size() == 0)
												&& (goodsItem == null || goodsItem
														.size() == 0)) {
											ToastUtils.shows("暂无数据");
										}
									}
									if (pageNumber > 1
											&& (goodsItem == null || goodsItem
													.size() == 0)) {
										ToastUtils.shows("没有更多数据");
									}
									goodsItemEntityList.addAll(goodsItem);
									productAdapter
											.updateData(goodsItemEntityList);
								}

							} else if (Constant.FAIRULE.equals(status)) {
								ToastUtils.shows(detail);
							}
							// Hands the no-data layout, the current list and the list view to the
							// base class's showLayout after every parsed response.
							showLayout(ll_or_nodata, goodsItemEntityList,
									list_view);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						// Undoes the increment from onPullUpToRefresh, so after a failed pull-up
						// from 2 to 3 the next pull-up asks for page 3 again.
						if (pageNumber > 1) {
							pageNumber--;
						}
						if (list_view != null && list_view.isRefreshing()) {
							list_view.onRefreshComplete();
						}
						showLayout(ll_or_nodata, goodsItemEntityList,
								list_view);
						ToastUtils.shows("加载失败...");
					}
				});
	}

	@Override
	public void initData() {
		// Resets to page 1 so the first load replaces the list.
		pageNumber = 1;
		volleyGetGoodsList();
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		list_view.setOnItemClickListener(this);
	}

	@Override
	public void initIntent() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (goodsItemEntityList.size() > 0) {
			Intent goodsDetail = new Intent(this,
					MallProductDetailActivity.class);
			// The position is shifted down by one to index the list, so row position 1 opens item
			// 0.
			goodsDetail.putExtra("gcode", goodsItemEntityList.get(position-1)
					.getGcode());
			startActivity(goodsDetail);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageNumber = 1;
		volleyGetGoodsList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Incremented before the request. The error callback rolls it back if the request fails.
		pageNumber++;
		volleyGetGoodsList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}

}
