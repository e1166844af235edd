/*
 * Home screen of the app: a pull-to-refresh page with an auto-scrolling advert banner, a grid of
 * paged experts, shortcut buttons that switch the host activity's tabs, and a search button.
 * initView binds the views, and initData then starts three independent requests. The advert
 * response and the first page of experts are saved to SharePreferenceUtil, so later loads can be
 * drawn from that cache when the network fails or a static flag says so. pageNumber, mExpertList
 * and bookExpertAdapter are shared between the fetch callbacks, the pull handlers and the grid
 * click handler, and the adapter always renders mExpertList.
 */
package com.rensalor.agricultureconsulting.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.LoginActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseFragmentV4;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.index.module.BannerPagerAdapter;
import com.rensalor.agricultureconsulting.index.module.BookExpertAdapter;
import com.rensalor.agricultureconsulting.index.module.DiscountInfosAdapter;
import com.rensalor.agricultureconsulting.index.module.ViewFlowAdapter;
import com.rensalor.agricultureconsulting.model.AdertiseEntity;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.BaseAsyncHttpResponseHandler;
import com.rensalor.agricultureconsulting.util.IntentActivityUtil;
import com.rensalor.agricultureconsulting.util.RestClient;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.agricultureconsulting.view.MyGridView;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.view.AutoScrollViewPager;
import com.rensalor.base.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, refresh and grid-item listener, so each callback tells its sources apart
 * by view id or by refresh direction.
 */
public class IndexFragment extends BaseFragmentV4 implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public IndexFragment() {
    }
    @Bind(R.id.bt_right)
    RelativeLayout bt_right;
    /**
     * 头部滚动内容
     */
    @Bind(R.id.index_view_flow)
    AutoScrollViewPager viewFlow;
    @Bind(R.id.index_viewflowindic)
    CirclePageIndicator circleFlowIndicator;
    /**
     * 广告栏适配器
     */
    private ViewFlowAdapter viewFlowAdapter;
    /**
     * 广告集合
     */
    private ArrayList<AdertiseEntity> mAdertiseList = new ArrayList<AdertiseEntity>();
    /**
     * 列表控件（当前用于显示专家列表）
     */
    @Bind(R.id.discount_products)
    MyGridView discountProductsListView;
    /**
     * 折扣商品适配器
     */
    private DiscountInfosAdapter discountInfosAdapter;

    /**
     * Read only by volleyData, which picks the goods item to add to the cart by index.
     */
    private ArrayList<GoodsItemEntity> goodsItemEntityArrayList = new ArrayList<GoodsItemEntity>();

    /**
     * 预约专家按钮
     */
    @Bind(R.id.book_expert_line)
    LinearLayout bookExpertLine;
    /**
     * 预约专家适配器
     */
    private BookExpertAdapter bookExpertAdapter;
    /**
     * 专家集合
     */
    private ArrayList<ExpertEntity> mExpertList = new ArrayList<ExpertEntity>();

    /**
     * 免费咨询
     */
    @Bind(R.id.free_consulting)
    LinearLayout freeConsultingLine;
    /**
     * 咨询资讯
     */
    @Bind(R.id.consuting_info)
    LinearLayout consuting_info;
    /**
     * 农资商城
     */
    @Bind(R.id.agriculture_mall)
    LinearLayout agriculture_mall;

    /**
     * 分页加载布局
     */
    @Bind(R.id.sv_pull)
    PullToRefreshScrollView sv_pull;

    /**
     * Stays empty until volleyData sets a cart tag; onStop cancels queued requests only when it is
     * non-empty.
     */
    private String requestAddTag = "";
    /*
     * 列表分页的当前页
     */
    public int pageNumber = 1;
    /**
     * 标题
     */
    @Bind(R.id.top_title)
    TextView top_title;

    private Gson mGson = new Gson();

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is attached later by the base fragment.
        return inflater.inflate(R.layout.fragment_index, null);
    }

    @Override
    public void initView(View currentView) {
        // Must run before any other use of the bound fields, because they stay null until this
        // call.
        ButterKnife.bind(this, currentView);
        top_title.setText("首页");
        sv_pull.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
        sv_pull.setMode(PullToRefreshBase.Mode.BOTH);
        // Clicked positions are looked up in mExpertList, the same list the adapter draws.
        discountProductsListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Starting from page 1 makes the first expert fetch replace the list rather than append to
        // it.
        pageNumber = 1;
        bookExpertAdapter = new BookExpertAdapter(getActivity(), mExpertList);
        // The grid named for discount products actually shows experts through BookExpertAdapter.
        discountProductsListView.setAdapter(bookExpertAdapter);
        volleyGetCategoryList();
        volleyGetAdvertList();
        // After any first-page fetch in this process succeeds, the static flag is set (see
        // onSuccess below), so later fragments load experts from the cache and skip the network.
        if(Constant.ISLOCAL_INDEX_EXPERTLIST){
            getLocalExpertList();
        }else{
            volleyGetexpertList();
        }
    }

    @Override
    public void initListener() {
        bookExpertLine.setOnClickListener(this);
        freeConsultingLine.setOnClickListener(this);
        consuting_info.setOnClickListener(this);
        agriculture_mall.setOnClickListener(this);
        bt_right.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the cart request carries a tag here; the RestClient requests are not cancelled by
        // this call.
        if (!"".equals(requestAddTag)) {
            MyApplication.getHttpQueues().cancelAll(requestAddTag);
        }
    }

    /**
     * 专家加载
     */
    public void volleyGetexpertList() {
        // Requests one page of ten charged, hot experts for any province and major, using the
        // current pageNumber and the user's key. The result is merged into mExpertList by
        // onSuccess.
        String atfProvinceId = "";
        String major = "";
        String key = UserInfoUtil.getUserInfo(getActivity()).getKey();
        String url = "https://www.farm-api.example/farm-webapi/web/api/expert/expertSubServiceList.do?isCharge=1" + "&atfProvinceId=" + atfProvinceId
                + "&major=" + major + "&pageSize=10"
                + "&pageNumber=" + String.valueOf(pageNumber)
                + "&key=" + key + "&isHot=1";
        RestClient.get(url, new BaseAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                SystemPrint.println("专家列表", content);
                try {
                    // Stops the pull spinner before parsing, so it still stops when parsing
                    // throws.
                    if (sv_pull != null && sv_pull.isRefreshing()) {
                        sv_pull.onRefreshComplete();
                    }
                    dimissDialog();
                    JSONObject jo = new JSONObject(content);
                    String status = jo.getString("status");
                    if (Constant.OK.equals(status)) {
                        JSONObject data = jo.getJSONObject("data");
                        JSONArray datas = data.getJSONArray("datas");
                        ArrayList<ExpertEntity> expertEntities = null;
                        if (datas.length() > 0) {
                            // Page 1 replaces the list and later pages append to it. For example,
                            // a page-2 response of 10 experts after a 10-item first page leaves 20
                            // entries.
                            if (pageNumber == 1) {
                                mExpertList = new ArrayList<ExpertEntity>();
                            }
                            expertEntities = new Gson().fromJson(
                                    datas.toString(),
                                    new TypeToken<List<ExpertEntity>>() {
                                    }.getType());
                            mExpertList.addAll(expertEntities);
                            // Only a non-empty first page is cached, as the raw datas array;
                            // getLocalExpertList later parses that same array.
                            if (pageNumber == 1 && expertEntities != null && expertEntities.size() > 0) {
                                SharePreferenceUtil.getInstance(fatherActivity).setString("expertSubServiceList", datas.toString());
                                Constant.ISLOCAL_INDEX_EXPERTLIST = true;
                            }
                            if (pageNumber>1 && expertEntities==null && expertEntities.size() == 0) {
                                ToastUtils.shows("没有更多数据");
                            }
                        } else {
                            // An empty page does not roll pageNumber back, so the next pull-up
                            // asks for the page after it.
                            if (pageNumber == 1) {
                                ToastUtils.shows("暂无最新数据");
                            } else {
                                ToastUtils.shows("没有更多数据");
                            }
                        }
                    } else if (Constant.FAIRULE.equals(status)) {
                    } else if (Constant.UNLOGIN.equals(status)) {
                        // A logged-out status shows the server's detail text and opens the login
                        // screen.
                        ToastUtils.shows(jo.getString("detail"));
                        Intent intent = new Intent(fatherActivity, LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                    if (mExpertList != null && mExpertList.size() == 0) {
                        ToastUtils.shows("暂无数据");
                    }
                    // Runs for every status, so the grid always reflects mExpertList after a
                    // response that parsed.
                    bookExpertAdapter.updateData(mExpertList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                dimissDialog();
                // Undoes the increment from onPullUpToRefresh, so a retry asks for the same page
                // again. For example, if page 3 fails, pageNumber drops to 2 and the next pull-up
                // requests 3. Page 1 is never decremented.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                if (sv_pull != null && sv_pull.isRefreshing()) {
                    sv_pull.onRefreshComplete();
                }
            }
        });
    }


    /**
     * 加载本地缓存的专家列表
     */
    public void getLocalExpertList(){
        // The cache holds only the first page, so it is consulted only when pageNumber is 1.
        if (pageNumber == 1) {
            String expertList = SharePreferenceUtil.getInstance(fatherActivity).getString("expertSubServiceList", "");
            if(!StringUtils.StringIsEmpty(expertList.toString())){
                try{
                    // A malformed cached string throws here, and the catch leaves mExpertList and
                    // the grid unchanged.
                    ArrayList<ExpertEntity> expertEntities = new Gson().fromJson(expertList.toString(),
                            new TypeToken<List<ExpertEntity>>() {
                            }.getType());
                    // The list is replaced only when the cache yields at least one expert.
                    if(expertEntities!=null && expertEntities.size()>0){
                        mExpertList = new ArrayList<ExpertEntity>();
                        mExpertList.addAll(expertEntities);
                        bookExpertAdapter.updateData(mExpertList);
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * 获取广告位列表
     */
    public void volleyGetAdvertList() {
        // The full response is cached only when it carries a non-empty datas array. The banner is
        // then always rebuilt from the cache, on success and on failure, so the last good advert
        // list is shown when a request fails or returns nothing.
        RestClient.get("https://www.farm-api.example/farm-webapi/web/api/advert/getAdvertList.do", new BaseAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                SystemPrint.println("广告列表", content);
                try {
                    JSONObject jo = new JSONObject(content);
                    JSONArray datas = null;
                    String status = jo.getString("status");
                    if (Constant.OK.equals(status)) {
                        JSONObject data = jo.getJSONObject("data");
                        datas = data.getJSONArray("datas");
                        //广告位请求成功并缓存
                        if (datas != null && datas.length() > 0) {
                            SharePreferenceUtil.getInstance(fatherActivity).setString("getAdvertList", content);
                        }
                    } else if (Constant.FAIRULE.equals(status)) {
                    }
                    // 从本地缓存初始化广告栏
                    reInitAdertiseView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                // A network failure still redraws the banner from whatever response was cached
                // earlier.
                reInitAdertiseView();
            }
        });
    }

    /**
     * 初始化广告栏
     */
    private void reInitAdertiseView() {
        // Reads the last cached advert response instead of the live one. If no usable response is
        // cached, parsing throws and the catch leaves the banner as it was.
        SharePreferenceUtil preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        String content = preferenceUtil.getString("getAdvertList", "");
        try {
            JSONObject jo = new JSONObject(content);
            JSONObject data = null;
            JSONArray datas = null;
            String status = jo.getString("status");
            if (Constant.OK.equals(status)) {
                data = jo.getJSONObject("data");
                datas = data.getJSONArray("datas");
                if (datas != null && datas.length() > 0) {
                    // Replaces the advert list with a new instance rather than refilling the old
                    // one.
                    mAdertiseList = new Gson().fromJson(datas.toString(), new TypeToken<List<AdertiseEntity>>() {}.getType());
                    // 初始化适配器
                    viewFlowAdapter = new ViewFlowAdapter(fatherActivity, mAdertiseList);
                    // The pager is given a fresh adapter on every rebuild, so repeated calls do
                    // not duplicate pages.
                    BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(fatherActivity, mAdertiseList);
                    viewFlow.setAdapter(bannerPagerAdapter);
                    // 设置圆点指示器
                    circleFlowIndicator.setViewPager(viewFlow);
                    // Sets the interval between automatic page turns, then starts turning.
                    viewFlow.setInterval(3500);
                    viewFlow.startAutoScroll();
                }
            } else if (Constant.FAIRULE.equals(status)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取咨询资讯的类目数据
     */
    public void volleyGetCategoryList() {
        // Only caches the category response under getCategoryList; nothing in this class reads
        // that value.
        RestClient.get("https://www.farm-api.example/farm-webapi/web/api/newcategory/getCategoryList.do",
                new BaseAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        SystemPrint.println("资讯类目列表", content);
                        // 解析json
                        try {
                            JSONObject jo = new JSONObject(content);
                            JSONArray data = null;
                            String status = jo.getString("status");
                            // Read before the status check, so a response whose data is not an
                            // array throws and is caught below, and nothing is cached.
                            data = jo.getJSONArray("data");
                            if (Constant.OK.equals(status)) {
                                SystemPrint.println("数量:", data.length() + "");
                                //资讯类目请求成功并缓存
                                if (data != null && data.length() > 0) {
                                    SharePreferenceUtil.getInstance(fatherActivity).setString("getCategoryList", content);
                                }
                            } else if (Constant.FAIRULE.equals(status)) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failure leaves any previously cached category list untouched.
                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The three shortcut buttons switch the host's tabs (free consulting 1, mall 2, consulting
        // info 3). This requires the host activity to be an IndexActivity, or the cast throws.
        switch (v.getId()) {
            case R.id.book_expert_line:
                //预约专家
                IntentActivityUtil.recordIntentActivity(fatherActivity, BookExpertActivity.class);
                break;
            case R.id.free_consulting:
                IndexActivity indexActivity = (IndexActivity) fatherActivity;
                indexActivity.updateTab(1);
                break;
            case R.id.consuting_info:
                IndexActivity indexActivity2 = (IndexActivity) fatherActivity;
                indexActivity2.updateTab(3);
                break;
            case R.id.agriculture_mall:
                //跳转到商城
                IndexActivity indexActivity3 = (IndexActivity) fatherActivity;
                indexActivity3.updateTab(2);
                break;
            case R.id.bt_right:
                // type 1 is passed to SearchActivity to choose its search mode.
                Intent it = new Intent(getActivity(), SearchActivity.class);
                it.putExtra("type", 1);
                startActivity(it);
                break;

        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes onSuccess replace the list rather than append to it.
        pageNumber = 1;
        volleyGetexpertList();
    }

    /**
     * 上拉加载
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request; onFailure decrements it again if the request fails.
        pageNumber++;
        volleyGetexpertList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mExpertList directly, which holds because the adapter is always updated
        // with that same list.
        if (mExpertList.size() > 0) {
            Intent it = new Intent(getActivity(), ExpertInfoActivity.class);
            it.putExtra("isCharge", mExpertList.get(position).getIsCharge());
            it.putExtra("atfProvinceId", mExpertList.get(position).getAtfProvinceId());
            it.putExtra("major", mExpertList.get(position).getMajor());
            it.putExtra("expertId", mExpertList.get(position).getAtfExpertId());
            it.putExtra("expertStatus", mExpertList.get(position).getExpertStatus());
            it.putExtra("atfUserId", mExpertList.get(position).getAtfUserId());
            startActivity(it);
        }
    }

    /**
     * 网络请求
     *
     * @param postion
     */
    public void volleyData(final int postion) {
        // Adds one unit of the goods item at postion to the cart, or sends the user to login when
        // not logged in. The request is tagged so that onStop can cancel it.
        if (UserInfoUtil.isLogin(getActivity())) {
            String key = UserInfoUtil.getUserInfo(getActivity()).getKey();
            String url = "https://www.farm-api.example/farm-webapi/web/api/shoppingcart/addShoppingCart.do";
            requestAddTag = "add_shopping_cart";
            // keys and values are matched by index: goods id, a count of 1, and the user's key.
            String[] keys = {"atfGoodsId", "count", "key",};
            String[] values = {
                    String.valueOf(goodsItemEntityArrayList.get(postion).getId()),
                    String.valueOf(1), key};
            // The loading dialog is dismissed in both the success and the error callback.
            showDialog("加载中...");
            VolleyRequest.RequestGet(getActivity(), url, requestAddTag, keys,
                    values, new VolleyInterface() {

                        @Override
                        public void onMySuccess(String result) {
                            SystemPrint.println("加入购物车", result.toString());
                            dimissDialog();
                            try {
                                JSONObject jo = new JSONObject(result);
                                String status = jo.getString("status");
                                // Success shows a fixed message; every other status shows the
                                // server's detail text, and a logged-out status also opens the
                                // login screen.
                                if (Constant.OK.equals(status)) {
                                    ToastUtils.shows("成功添加到购物车");
                                } else if (Constant.FAIRULE.equals(status)) {
                                    ToastUtils.shows(jo.getString("detail"));
                                } else if (Constant.UNLOGIN.equals(status)) {
                                    ToastUtils.shows(jo.getString("detail"));
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.shows(jo.getString("detail"));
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
            // The user is not logged in, so the login screen opens without sending any request.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

    }

}
