/*
 * Runs the shop home screen: a banner carousel, a category grid, a paged product grid, a search
 * box and a cart-count badge. setContentView inflates the layout, initView binds the views and
 * filters search input, initData fills the banner from cached JSON and starts the category and
 * goods loads, and initListener attaches the click handlers. Category and goods responses are
 * cached in SharePreferenceUtil and read back from there, so a failed request still shows the last
 * cached data. Each Volley request records a tag field so onStop can cancel it. pageNumber is
 * shared by the pull-to-refresh callbacks and the goods callbacks to drive paging.
 */
package com.rensalor.agricultureconsulting.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rensalor.agricultureconsulting.LoginActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseFragmentV4;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.index.SearchMallActivity;
import com.rensalor.agricultureconsulting.index.module.BannerPagerAdapter;
import com.rensalor.agricultureconsulting.index.module.MallTypeAdapter;
import com.rensalor.agricultureconsulting.mall.module.ProductListAdapter;
import com.rensalor.agricultureconsulting.model.AdertiseEntity;
import com.rensalor.agricultureconsulting.model.CategoryItemEntity;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.IntentActivityUtil;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.agricultureconsulting.util.Util;
import com.rensalor.agricultureconsulting.view.MyGridView;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.view.AutoScrollViewPager;
import com.rensalor.base.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the click listener for its tiles and buttons and the refresh listener for sv_pull.
 * onClick dispatches by view id, and the two refresh callbacks drive paging.
 */
public class MallFragment extends BaseFragmentV4 implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	@Bind(R.id.mall_view_flow)
    AutoScrollViewPager mViewFlow;
	@Bind(R.id.mall_viewflowindic)
	CirclePageIndicator mCircleFlowIndicator ;
	@Bind(R.id.product_list)
	MyGridView product_list;
	@Bind(R.id.top_title)
	TextView topTitle;
	@Bind(R.id.bt_right)
	FrameLayout rightLine;
	@Bind(R.id.bt_right_text)
	TextView rightText;
	@Bind(R.id.seedling)
	LinearLayout seedlingProduct;
	@Bind(R.id.fertilizer)
	LinearLayout fertilizerProduct;
	@Bind(R.id.pesticide)
	LinearLayout pesticideProduct;
    @Bind(R.id.agriculture_service)
    LinearLayout agricultureService;

    @Bind(R.id.edt_search)
    EditText edt_search;
    @Bind(R.id.ll_mall_right_sure)
    LinearLayout ll_mall_right_sure;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.iv_search)
    ImageView iv_search;
    @Bind(R.id.sv_pull)
    PullToRefreshScrollView sv_pull;

    @Bind(R.id.product_type)
    MyGridView product_type;
    private MallTypeAdapter mallTypeAdapter;
	private ArrayList<AdertiseEntity> mAdertiseList = new ArrayList<AdertiseEntity>();
	/**
	 * Each tag starts empty and is set just before its request is sent. onStop skips tags that are
	 * still empty, so requests that were never started are not cancelled.
	 */
	private String requestCategoryTag = "";
    private String requestGoodsTag = "";
    private String requestNumberTag = "";
    private String requestAddTag = "";
    private List<CategoryItemEntity> categoryItemEntityList = new ArrayList<>();
	/**
	 * Backs product_list. Page 1 replaces it with a new list, later pages append to it, and the
	 * adapter then receives it through updateData. Item clicks index into this list, so it has to
	 * match what the grid shows.
	 */
	private ArrayList<GoodsItemEntity> goodsItemEntityList=new ArrayList<GoodsItemEntity>();
    private ProductListAdapter productListAdapter;
    /**
     * Current goods page, starting at 1. Pull-down resets it to 1, pull-up increments it, and a
     * failed request for a later page steps it back.
     */
    public int pageNumber = 1;
    private Gson mGson = new Gson();
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's layout parameters are not resolved against a container.
		// The returned view is what the base class uses as the fragment's content.
		View inflate = inflater.inflate(R.layout.fragment_mall, null);

		return inflate;
	}

	@Override
	public void initView(View currentView) {
		// Must run before any bound field is touched; it fills the @Bind fields through
		// MallFragment$$ViewBinder.
		ButterKnife.bind(this, currentView);
		topTitle.setText(R.string.mall_top_title);
		edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// When Util.stringFilter yields anything other than the raw text, the box is reset
				// to the filtered text and a toast warns against special characters.
				String tmpStr=Util.stringFilter(s.toString());
				if (!s.toString().equals(tmpStr)) {
					// Calling setText inside onTextChanged re-enters this same watcher with the
					// new text.
					edt_search.setText(tmpStr);
					ToastUtils.shows("请勿输入特殊字符");
				}
				// The clear icon tracks whether any text is present. For example, typing "a" shows
				// it, and deleting that character hides it again.
				if (s.toString().length()>0){
					iv_delete.setVisibility(View.VISIBLE);
				}else {
					iv_delete.setVisibility(View.GONE);
				}

			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void initData() {
        // The adapter starts over the still-empty list. Because page 1 later replaces the list
        // object, new data reaches the adapter only through updateData, never by sharing the
        // reference.
        productListAdapter = new ProductListAdapter(this,fatherActivity, goodsItemEntityList);
        product_list.setAdapter(productListAdapter);
		// Started before the banner and goods work; its success and error callbacks both render
		// the grid from the category cache.
		voleyGetCategoryList();
        try {
            // Banner data is only read from the cached "getAdvertList" string and is not fetched
            // here. An empty or malformed cache makes JSONObject throw, and the catch leaves the
            // carousel without an adapter.
            String advertiseStr = SharePreferenceUtil.getInstance(getActivity()).getString("getAdvertList", "");
            JSONObject json = new JSONObject(advertiseStr);
            String status = json.getString("status");
            if (Constant.OK.equals(status)) {
                JSONArray datas = json.getJSONObject("data").getJSONArray("datas");
                // Only a non-empty data.datas array builds the carousel, so an empty array leaves
                // it blank without an error.
                if (datas != null && datas.length() > 0) {
                    mAdertiseList = new Gson().fromJson(datas.toString(), new TypeToken<List<AdertiseEntity>>() {
                    }.getType());
                    BannerPagerAdapter bannerPagerAdapter=new BannerPagerAdapter(fatherActivity, mAdertiseList);
                    mViewFlow.setAdapter(bannerPagerAdapter);
                    // The indicator is linked to the pager once the adapter is set. Auto-scroll
                    // then starts with an interval of 3500.
                    mCircleFlowIndicator.setViewPager(mViewFlow);
                    mViewFlow.setInterval(3500);
                    mViewFlow.startAutoScroll();
                }
            } else if (Constant.FAIRULE.equals(status)) {//请求失败
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
        // both are routed to this fragment's callbacks.
        sv_pull.setMode(PullToRefreshBase.Mode.BOTH);
        sv_pull.setOnRefreshListener(this);

        // Constant.ISLOCAL_MALLLIST is static and becomes true once a non-empty page 1 has been
        // cached. From then on, initData shows the cached list without a network call until the
        // user pulls to refresh.
        if (Constant.ISLOCAL_MALLLIST){
            setLocalData();
        }else {
            volleyGetGoodsList();
        }
    }


    /**
     * Sends the category request with no parameters. A non-empty success is cached under
     * "CategoryList", and every success, failure status or transport error ends in
     * setMallCategory, which renders whatever the cache holds.
     */
    private void voleyGetCategoryList() {
        requestCategoryTag = "volley_getCategory";
        VolleyRequest.RequestGet(getActivity(), "https://www.farmmall.example/farm-webapi/web/api/category/getCategoryList.do", requestCategoryTag, null, null, new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {
                SystemPrint.println("商城分类", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    JSONArray data = json.getJSONArray("data");
                    if (Constant.OK.equals(status)) {
                        if (data!=null&&data.length()>0){
                            SharePreferenceUtil.getInstance(getActivity()).setString("CategoryList",result);
                        }
                    } else if (Constant.FAIRULE.equals(status)) {//请求失败

                    }
                    setMallCategory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                setMallCategory();
            }
        });
    }
	/**
	 * Shows the cached count at once, then asks the server for the current count and updates both
	 * the cache and the badge. A logged-out user sees "0", and no request is sent.
	 */
	private void volleyGetGoodsNumber() {
        if (UserInfoUtil.isLogin(getActivity())){
            int number = SharePreferenceUtil.getInstance(getActivity()).getInt("goodsNumber", 0);
            // The badge text caps at "99+". For example, 120 shows "99+" while 99 shows "99".
            if (number>99){
                rightText.setText("99+");
            }else{
                rightText.setText(String.valueOf(number));
            }
            requestNumberTag = "volley_getNumber";
            // The logged-in user's key is the only parameter of the count request.
            String key = UserInfoUtil.getUserInfo(getActivity()).getKey();
            VolleyRequest.RequestGet(getActivity(), "https://www.farmmall.example/farm-webapi/web/api/shoppingcart/getShoppingCartCount.do", requestNumberTag, new String[]{"key"}, new String[]{key}, new VolleyInterface() {
                @Override
                public void onMySuccess(String result) {
                    SystemPrint.println("商品数量", result);
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.getString("status");
                        String detail = json.getString("detail");
                        String data = json.getString("data");
                        if (Constant.OK.equals(status)) {
                            // data arrives as a string and is parsed with 0 given as the default,
                            // then stored before the badge is updated.
                            int number = Util.parseInt(data,0);
                            SharePreferenceUtil.getInstance(getActivity()).setInt("goodsNumber",number);
                            if (number>99){
                                rightText.setText("99+");
                            }else{
                                rightText.setText(String.valueOf(number));
                            }
                        } else if (Constant.FAIRULE.equals(status)) {//请求失败

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // On a transport error, the cached count shown before the request stays on the
                // badge.
                @Override
                public void onMyError(VolleyError error) {

                }
            });
        }else {
            rightText.setText("0");
        }
	}

    /**
     * 获取商品列表
     */

    private void volleyGetGoodsList() {
        // Asks for Constant.PAGE_SIZE goods at the current pageNumber with an empty gname, so no
        // name filter is applied. The callbacks merge the result into goodsItemEntityList.
        requestGoodsTag = "volley_getGoods";
        VolleyRequest.RequestGet(getActivity(), "https://www.farmmall.example/farm-webapi/web/api//goods/queryGoodsList.do", requestGoodsTag,
                new String[]{"pageSize", "pageNumber","gname"},
                new String[]{String.valueOf(Constant.PAGE_SIZE),String.valueOf(pageNumber),""},
                new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("商城信息",result);
                        try {
                            // The refresh spinner is stopped before parsing, so it ends even when
                            // parsing throws below.
                            if (sv_pull!=null&&sv_pull.isRefreshing()) {
                                sv_pull.onRefreshComplete();
                            }
                            JSONObject json = new JSONObject(result);
							String status=json.getString("status");
							String detail=json.getString("detail");
                            // data.datas is read before status is checked. A response without it
                            // throws here, and the catch skips everything below, including the
                            // focus reset.
                            JSONArray datas = json.getJSONObject("data").getJSONArray("datas");
                            // An empty later page only triggers a toast, and pageNumber is not
                            // rolled back. For example, an empty page 3 leaves pageNumber at 3, so
                            // the next pull-up requests page 4.
                            if (pageNumber > 1 && (datas == null || datas.length() == 0)) {
                                ToastUtils.shows("没有更多数据");
                            }
							if (Constant.OK.equals(status)) {//成功
                                if (datas!=null&&datas.length()>0){
                                    List<GoodsItemEntity> goodsItem = mGson.fromJson(datas.toString(),new TypeToken<List<GoodsItemEntity>>() {}.getType());
									// Page 1 starts a fresh list. When it has items, the raw datas
									// array is cached under "queryGoodsList" and ISLOCAL_MALLLIST
									// is set, which initData and setLocalData then depend on.
									if(pageNumber==1){
										goodsItemEntityList = new ArrayList<GoodsItemEntity>();
                                        if (goodsItem!=null&&goodsItem.size()>0){
                                            SharePreferenceUtil.getInstance(fatherActivity).setString("queryGoodsList", datas.toString());
                                            Constant.ISLOCAL_MALLLIST = true;
                                        }
									}
                                    if (pageNumber > 1 && (goodsItem == null || goodsItem.size() == 0)) {
                                        ToastUtils.shows("没有更多数据");
                                    }
									// Later pages append. For example, 10 items on page 2 after 10
									// on page 1 give the adapter 20 entries.
									goodsItemEntityList.addAll(goodsItem);
									productListAdapter.updateData(goodsItemEntityList);
                                }

							}else if (Constant.FAIRULE.equals(status)){//请求失败
                                // A failure status shows the server's detail text and leaves the
                                // list unchanged.
                                ToastUtils.shows(detail);
							}
                            if (pageNumber == 1) {//将焦点移至顶部
                                sv_pull.requestChildFocus(sv_pull.getChildAt(0), null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A failed later page undoes the pull-up increment, so the next pull-up
                        // retries the same page. For example, a failed page 3 sets pageNumber back
                        // to 2, while page 1 stays at 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        if (sv_pull!=null&&sv_pull.isRefreshing()){
                            sv_pull.onRefreshComplete();
                        }
                        try {
                            // Unlike the success path, the focus reset here runs after any failed
                            // page, not only page 1.
                            sv_pull.requestChildFocus(sv_pull.getChildAt(0), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtils.shows("加载失败...");
                    }
                });
    }

    /**
     * Restores page 1 from the "queryGoodsList" cache written by volleyGetGoodsList. For any later
     * page, or an empty cache, it does nothing. Gson parse errors are not caught here and
     * propagate to the caller.
     */
    public void setLocalData() {
        if (pageNumber == 1) {
            String datasStr = SharePreferenceUtil.getInstance(fatherActivity).getString("queryGoodsList", "");
            if (!StringUtils.StringIsEmpty(datasStr)) {
                goodsItemEntityList = new ArrayList<GoodsItemEntity>();
                List<GoodsItemEntity> goodsItem = mGson.fromJson(datasStr.toString(),new TypeToken<List<GoodsItemEntity>>() {}.getType());
                if (goodsItem!=null&&goodsItem.size()>0){
					goodsItemEntityList.addAll(goodsItem);
					productListAdapter.updateData(goodsItemEntityList);
                }
            }
        }

    }

    /**
     * Adds one unit of the goods at postion to the cart. A logged-out user goes straight to
     * LoginActivity. Otherwise a loading dialog stays up until the request ends, and a success
     * refreshes the badge. postion must be a valid index, or get throws before any request is
     * sent.
     */
    public void volleyData(int postion) {
        if (UserInfoUtil.isLogin(getActivity())) {
            String key = UserInfoUtil.getUserInfo(getActivity()).getKey();
            String url="";
            requestAddTag = "add_shopping_cart";
                url = "https://www.farmmall.example/farm-webapi/web/api/shoppingcart/addShoppingCart.do";
            String[] keys = {"atfGoodsId", "count", "key"};
            // count is fixed at 1, so each call adds a single unit.
            String[] values = {String.valueOf(goodsItemEntityList.get(postion).getId()), String.valueOf(1), key};
            showDialog("加载中...");
            VolleyRequest.RequestGet(getActivity(), url, requestAddTag, keys, values,
                    new VolleyInterface() {
                        @Override
                        public void onMySuccess(String result) {
                            SystemPrint.println("加入购物车", result.toString());
                            // The dialog is dismissed before parsing, so it closes even when the
                            // response is not valid JSON.
                            dimissDialog();
                            try {
                                JSONObject json = new JSONObject(result);
                                String status = json.getString("status");
                                if (Constant.OK.equals(status)) {
                                    volleyGetGoodsNumber();
                                    ToastUtils.shows("成功添加到购物车");
                                } else if (Constant.FAIRULE.equals(status)) {
                                    ToastUtils.shows(json.getString("detail"));
                                } else if (Constant.UNLOGIN.equals(status)) {//   [-99]:为登陆状态 转登陆页面
                                    ToastUtils.shows(json.getString("detail"));
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    // Any status not handled above still shows the server's detail
                                    // text.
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
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }
	/**
	 * Each resume re-runs the badge update, so the count follows changes made on other screens
	 * such as the cart or login.
	 */
	@Override
	public void onResume() {
		super.onResume();
        volleyGetGoodsNumber();
	}

    /**
     * 设置商城分类列表
     */

    private void setMallCategory() {
        // Reads only the cached "CategoryList" string, never the response itself. An empty cache
        // makes JSONObject throw, and the grid keeps whatever adapter it already had.
        String categoryStr = SharePreferenceUtil.getInstance(getActivity()).getString("CategoryList", "");
        try {
            JSONObject json = new JSONObject(categoryStr);
            String status = json.getString("status");
            JSONArray data = json.getJSONArray("data");
            if (Constant.OK.equals(status)) {
                if (data!=null&&data.length()>0){
                    // The list is cleared only when new non-empty data arrives, so categoryId
                    // keeps resolving against the last good list otherwise.
                    categoryItemEntityList.clear();
                    for (int i=0;i<data.length();i++){
                        CategoryItemEntity categoryItemEntity=new CategoryItemEntity();
                        categoryItemEntity.setCname(data.getJSONObject(i).getString("cname"));
                        // Every entry needs cname, id and lurl. A missing key throws partway
                        // through the loop, leaving the list partly rebuilt and reInitCategoryView
                        // not called.
                        categoryItemEntity.setId(data.getJSONObject(i).getInt("id"));
                        categoryItemEntity.setLurl(data.getJSONObject(i).getString("lurl"));
                        categoryItemEntityList.add(categoryItemEntity);
                    }
                    reInitCategoryView();
                }
            } else if (Constant.FAIRULE.equals(status)) {//请求失败
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches by exact name and returns the first match's id. It returns 0 when no category
     * matches, for example before any categories have loaded, and onClick then passes that 0 to
     * ProductActivity.
     */
    private int categoryId(String cname) {
        for (CategoryItemEntity category : categoryItemEntityList) {
            if (cname.equals(category.getCname())) {
                return category.getId();
            }
        }
        return 0;
    }

    /**
     * Builds a new adapter over the shared list each time. With no entries, the grid keeps its
     * current adapter.
     */
    private void reInitCategoryView() {
        if (categoryItemEntityList.size()>0){
            mallTypeAdapter = new MallTypeAdapter(getActivity(), categoryItemEntityList);
            product_type.setAdapter(mallTypeAdapter);
        }

    }



    /**
     * Cancels queued or running Volley requests by tag, so their callbacks are not delivered after
     * the fragment stops; a tag that is still empty is skipped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!"".equals(requestCategoryTag)) {
            MyApplication.getHttpQueues().cancelAll(requestCategoryTag);
        }
        if (!"".equals(requestGoodsTag)) {
            MyApplication.getHttpQueues().cancelAll(requestGoodsTag);
        }
        if (!"".equals(requestNumberTag)) {
            MyApplication.getHttpQueues().cancelAll(requestNumberTag);
        }
        if (!"".equals(requestAddTag)) {
            MyApplication.getHttpQueues().cancelAll(requestAddTag);
        }
    }

    @Override
	public void initListener() {
        // Opens the detail screen for the clicked item, passing its gcode. The size check ignores
        // clicks while the list is empty.
        product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(goodsItemEntityList.size()>0){
                    Intent detail = new Intent(fatherActivity, MallProductDetailActivity.class);
					detail.putExtra("gcode", goodsItemEntityList.get(position).getGcode());
					startActivity(detail);
				}
            }
        });
		seedlingProduct.setOnClickListener(this);
		fertilizerProduct.setOnClickListener(this);
        agricultureService.setOnClickListener(this);
		pesticideProduct.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_search.setOnClickListener(this);
		rightLine.setOnClickListener(this);
        // The search icon and this container share the same search action in onClick.
        ll_mall_right_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logged-in users reach ShoppingCartActivity through IntentActivityUtil; everyone else is
		// sent to LoginActivity.
		case R.id.bt_right:
			if (UserInfoUtil.isLogin(getActivity())) {
				//购物车
				IntentActivityUtil.recordIntentActivity(fatherActivity, ShoppingCartActivity.class);
			}else {
				Intent intent = new Intent(fatherActivity, LoginActivity.class);
				startActivity(intent);
			}
			break;
        case R.id.iv_delete:
            edt_search.setText("");
            break;
        case R.id.ll_mall_right_sure:
        // Passes the current box text, which may be empty, to SearchMallActivity as "searchInfo".
        case R.id.iv_search:
            //搜索
            Intent search = new Intent(fatherActivity, SearchMallActivity.class);
            search.putExtra("searchInfo", edt_search.getText().toString());
            startActivity(search);
            break;

        // Each category tile opens ProductActivity with a fixed category name and the id found for
        // that name. The id is non-zero only when the server's cname matches exactly.
        case R.id.seedling:
            Intent seeding = new Intent(fatherActivity, ProductActivity.class);
            seeding.putExtra("gname", "种子秧苗");
            seeding.putExtra("atfGoodsCategoryId", categoryId("种子秧苗"));
            startActivity(seeding);
			break;
        case R.id.pesticide:
            Intent pesticide = new Intent(fatherActivity, ProductActivity.class);
            pesticide.putExtra("gname", "农药");
            pesticide.putExtra("atfGoodsCategoryId", categoryId("农药"));
            startActivity(pesticide);
			break;
		case R.id.fertilizer:
            Intent fertilizer = new Intent(fatherActivity, ProductActivity.class);
            fertilizer.putExtra("gname", "化肥");
            fertilizer.putExtra("atfGoodsCategoryId", categoryId("化肥"));
            startActivity(fertilizer);
			break;
        case R.id.agriculture_service:
            Intent agriculture_service = new Intent(fatherActivity, ProductActivity.class);
            agriculture_service.putExtra("gname", "农业服务");
            agriculture_service.putExtra("atfGoodsCategoryId", categoryId("农业服务"));
            startActivity(agriculture_service);
            break;

		default:
			break;
		}
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always reloads page 1 from the network, even when the cached list was on
        // screen.
        pageNumber = 1;
        volleyGetGoodsList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up moves to the next page before requesting it; onMyError steps pageNumber back if
        // the request fails.
        pageNumber++;
        volleyGetGoodsList();
    }
}
