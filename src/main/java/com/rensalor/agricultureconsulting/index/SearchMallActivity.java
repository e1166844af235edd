/*
 * Runs the product search screen, which has a text box, a grid of hot-word suggestions and a
 * pull-to-refresh list of goods. Tapping a suggestion, the right-hand button or a pull gesture all
 * call volleyGetGoodsList, which sends the current text and pageNumber under TASK_SEARCH_MALL. The
 * succeed, failed and exceptioned callbacks then switch on that id to fill the list or restore it
 * and the page counter. Suggestions come from a separate Volley call whose result replaces
 * mSearchTagList. The grid and the goods list are shown one at a time, and onStop cancels pending
 * requests by the tags stored in the tag fields.
 */
package com.rensalor.agricultureconsulting.index;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.TaskConstant;
import com.rensalor.agricultureconsulting.contoller.SearchMallController;
import com.rensalor.agricultureconsulting.index.module.PromptSearchAdpter;
import com.rensalor.agricultureconsulting.mall.MallProductDetailActivity;
import com.rensalor.agricultureconsulting.mall.module.ProductAdapter;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;
import com.rensalor.agricultureconsulting.model.SearchNotifyEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.agricultureconsulting.util.Util;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索商品界面
 */
public class SearchMallActivity extends BaseTempleActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    @Bind(R.id.top_back)
    LinearLayout back;
    @Bind(R.id.edt_search)
    EditText edt_search;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.bt_right_text)
    TextView bt_right_text;
    @Bind(R.id.gv_search)
    GridView gv_search;
    @Bind(R.id.expert_list)
    PullToRefreshListView expert_list;
    @Bind(R.id.ll_or_nodata)
    LinearLayout ll_or_nodata;

    /**
     * Set from the searchInfo intent extra in initData and copied into the search box; it is null
     * when that extra is absent.
     */
    private String mSearchInfo = "";   //当前搜索条目
    private PromptSearchAdpter mPrompSearchAdapter;
    /**
     * These are the Volley tags onStop uses to cancel pending requests. A tag stays empty until a
     * request assigns it, and an empty tag cancels nothing.
     */
    private String requestTag = "";
    private String requestNotifyTag = "";
    private String requestAddTag="";

    /**
     * The 1-based page sent with each goods search. It is reset to 1 for a new query, advanced by
     * pull-up, and stepped back when that page fails or comes back empty.
     */
    private int pageNumber = 1;//分页起始页
    /**
     * Backs the suggestion grid. volleySearchNotifyData replaces it wholesale, and the grid click
     * handler reads it by position.
     */
    private ArrayList<SearchNotifyEntity> mSearchTagList = new ArrayList<>();//搜索提示集合

    /**
     * Holds the results shown in the goods list. On page 1 the reference is swapped for a new
     * list, later pages append to it, and the adapter is handed the current list after each
     * result.
     */
    private ArrayList<GoodsItemEntity> goodsItemEntityList = new ArrayList<>();
    private ProductAdapter productAdapter;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search_goods);

        // Must follow setContentView so the @Bind fields resolve against the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ViewUtils.setVisible(back);

        //搜索提示列表
        mPrompSearchAdapter = new PromptSearchAdpter(this, mSearchTagList);
        gv_search.setAdapter(mPrompSearchAdapter);

        //商品列表
        productAdapter = new ProductAdapter(this,goodsItemEntityList);
        expert_list.setAdapter(productAdapter);

        // Only pull-down is allowed at first. succeed widens this to both directions once a page
        // with items arrives, so pull-up paging starts only after real results.
        expert_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expert_list.setOnRefreshListener(this);

        edt_search.setHint("请输入商品名");
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // When the filtered text differs from what was typed, the box is rewritten with it
                // and a warning is shown. That setText fires this callback again, but the filtered
                // text then matches its own filter, so it does not loop.
                String str = Util.stringFilter(s.toString());
                if (!s.toString().equals(str)) {
                    edt_search.setText(str);
                    ToastUtils.shows("请勿输入特殊字符");
                }
                //根据输入内容切换各控件的显示
                if (s.toString().length() > 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                    gv_search.setVisibility(View.GONE);
                    expert_list.setVisibility(View.GONE);
                    ll_or_nodata.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                    gv_search.setVisibility(View.VISIBLE);
                    expert_list.setVisibility(View.GONE);
                    ll_or_nodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 点击提示条目
         */
        gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires the watcher first, which hides the grid. The search then
                // starts again from page 1 with the tapped word.
                edt_search.setText(mSearchTagList.get(position).getDname());
                pageNumber = 1;
                volleyGetGoodsList();
            }
        });

        expert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts one leading row before the goods, so tapping the
                // first product gives position 1, which maps to index 0.
                int post = position - 1;
                // Nothing opens while the result list is empty. Otherwise the tapped product's
                // gcode is passed to the detail screen under the key gcode.
                if(goodsItemEntityList.size()>0){
                    Intent intent = new Intent(SearchMallActivity.this,MallProductDetailActivity.class);
                    intent.putExtra("gcode",goodsItemEntityList.get(post).getGcode());
                    startActivity(intent);
                }
            }
        });

    }
    /**
     * Adds one unit of the product at postion in goodsItemEntityList to the cart using the user's
     * key, or opens the login screen when no user is logged in. The reply's status picks the
     * outcome: OK confirms, UNLOGIN also sends the user to login, and any other status shows the
     * server's detail text.
     */
    public void volleyData(int postion){
        if(UserInfoUtil.isLogin(this)){
            String key = UserInfoUtil.getUserInfo(this).getKey();
            String url = "https://www.farm-mall.example/farm-webapi/web/api/shoppingcart/addShoppingCart.do";
            // Stored so onStop can cancel this request if the screen stops before the reply
            // arrives.
            requestAddTag ="add_shopping_cart";
            String[] params = {"atfGoodsId", "count", "key"};
            String[] cons = {String.valueOf(goodsItemEntityList.get(postion).getId()), String.valueOf(1), key};
            showDialog("加载中...");
            VolleyRequest.RequestGet(SearchMallActivity.this, url, requestAddTag, params, cons, new VolleyInterface() {
                @Override
                public void onMySuccess(String result) {
                    SystemPrint.println("加入购物车",result.toString());
                    dimissDialog();
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.getString("status");
                        if (Constant.OK.equals(status)) {
                            ToastUtils.shows("成功添加到购物车");
                        } else if (Constant.FAIRULE.equals(status)) {
                            ToastUtils.shows(json.getString("detail"));
                        } else if(Constant.UNLOGIN.equals(status)){
                            ToastUtils.shows(json.getString("detail"));
                            Intent intent = new Intent(SearchMallActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }else{
                            ToastUtils.shows(json.getString("detail"));
                        }

                    } catch (Exception e) {
                        // A reply that is not JSON, or lacks status or detail, ends here; the
                        // dialog was already dismissed above.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    ToastUtils.shows("添加到购物车失败，请重新添加...");
                    dimissDialog();
                }
            });
        }else{
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public void initData() {
        //下载热门搜索数据
        volleySearchNotifyData();

        // The suggestion request above has already read the box before it is filled here, so it
        // asks with an empty keyword. StringUtils.StringIsEmpty below decides whether to lead with
        // the suggestion grid.
        mSearchInfo = getIntent().getStringExtra("searchInfo");

        if (StringUtils.StringIsEmpty(mSearchInfo)) {
            gv_search.setVisibility(View.VISIBLE);
            expert_list.setVisibility(View.GONE);
        }
        edt_search.setText(mSearchInfo);
        // Searches for page 1 right away, even when the box is empty.
        volleyGetGoodsList();
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        bt_right_text.setOnClickListener(this);
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void exceptioned(int taskId, String msg) {
        super.exceptioned(taskId, msg);
        switch (taskId) {
            case TaskConstant.TASK_SEARCH_MALL:
                // Ends the pull animation when this request came from a pull gesture.
                if (expert_list != null && expert_list.isRefreshing()) {
                    expert_list.onRefreshComplete();
                }
                // 上拉失败退回原页码，下次上拉重新请求这一页
                if (pageNumber > 1) {
                    // For example, a failed pull-up from page 2 to page 3 returns pageNumber to 2,
                    // while page 1 is never decremented to 0.
                    pageNumber--;
                }
                dimissDialog();
                // A failed search still shows the results view rather than the grid, keeping
                // whatever items were loaded before.
                gv_search.setVisibility(View.GONE);
                expert_list.setVisibility(View.VISIBLE);
                showLayout(ll_or_nodata, goodsItemEntityList, expert_list);
                ToastUtils.shows("加载失败...");
                break;
            default:
                break;
        }
    }

    @Override
    public void failed(int taskId, JSONObject jObject) {
        super.failed(taskId, jObject);
        switch (taskId) {
            // Handled exactly as in exceptioned, so both failure paths leave pageNumber and the
            // list in the same state.
            case TaskConstant.TASK_SEARCH_MALL:
                if (expert_list != null && expert_list.isRefreshing()) {
                    expert_list.onRefreshComplete();
                }
                // 上拉失败退回原页码，下次上拉重新请求这一页
                if (pageNumber > 1) {
                    pageNumber--;
                }
                dimissDialog();
                gv_search.setVisibility(View.GONE);
                expert_list.setVisibility(View.VISIBLE);
                showLayout(ll_or_nodata, goodsItemEntityList, expert_list);
                ToastUtils.shows("加载失败...");
                break;
            default:
                break;
        }
    }

    @Override
    public void succeed(int taskId, JSONObject jObject) {
        super.succeed(taskId, jObject);
        // Dismissed for every task id before the switch, matching the dialog that startRequest
        // shows.
        dimissDialog();
        switch (taskId) {
            case TaskConstant.TASK_SEARCH_MALL:
                try {
                    /**
                     * 刷新，加载控件重置
                     */
                    if (expert_list != null && expert_list.isRefreshing()) {
                        expert_list.onRefreshComplete();
                    }
                    // A reply without data or datas throws here and lands in the catch, leaving
                    // the list and pageNumber unchanged.
                    JSONObject data = jObject.getJSONObject("data");
                    JSONArray mArray = data.getJSONArray("datas");

                    gv_search.setVisibility(View.GONE);
                    expert_list.setVisibility(View.VISIBLE);
                    if (null != mArray && mArray.length() > 0) {
                        // Gson maps each element of datas to a GoodsItemEntity. From here on, the
                        // list also allows pull-up for further pages.
                        List<GoodsItemEntity> cacheList = new Gson().fromJson(mArray.toString(), new TypeToken<List<GoodsItemEntity>>() {
                        }.getType());
                        /**
                         * 加入新页的数据
                         */
                        expert_list.setMode(PullToRefreshBase.Mode.BOTH);
                        // Page 1 means a new query, so the old results are discarded by swapping
                        // in a fresh list before appending.
                        if (pageNumber == 1) {
                            goodsItemEntityList = new ArrayList<>();
                            if ((null == cacheList || cacheList.size() == 0) && (null == goodsItemEntityList || goodsItemEntityList.size() == 0)) {
                                ToastUtils.shows("暂无数据");
                            }
                        }

                        if (pageNumber > 1) {
                            if (cacheList == null || cacheList.size() == 0) {
                                ToastUtils.shows("没有更多数据");
                            }
                        }
                        // Later pages append. With full pages of 10 items, loading page 3 here
                        // would take the list from 20 to 30 items.
                        goodsItemEntityList.addAll(cacheList);
                    } else {
                        // An empty reply on page 1 clears the results. On a later page the counter
                        // steps back, so after pages 1 and 2 an empty page 3 leaves pageNumber at
                        // 2, and the next pull-up asks for page 3 again.
                        if (pageNumber == 1) {
                            goodsItemEntityList = new ArrayList<>();
                            ToastUtils.shows("暂无数据");
                        }

                        if (pageNumber > 1) {
                            ToastUtils.shows("没有更多数据");
                            // 空页不算已加载，页码退回
                            pageNumber--;
                        }
                    }
                    // The adapter is given the current list reference, which matters because page
                    // 1 replaced it. showLayout then receives the same list along with both views.
                    productAdapter.updateData(goodsItemEntityList,3);
                    showLayout(ll_or_nodata, goodsItemEntityList, expert_list);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                SystemPrint.println("加载结果", jObject.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void startRequest(int taskId) {
        super.startRequest(taskId);
        // Shown for each controller request; succeed, failed and exceptioned dismiss it.
        showDialog("加载中...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Volley drops queued and running requests that carry each set tag, and their callbacks
        // are not delivered.
        if (!"".equals(requestNotifyTag)) {
            MyApplication.getHttpQueues().cancelAll(requestNotifyTag);
        }
        if (!"".equals(requestTag)) {
            MyApplication.getHttpQueues().cancelAll(requestTag);
        }
        if(!"".equals(requestAddTag)){
            MyApplication.getHttpQueues().cancelAll(requestAddTag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.bt_right_text:
                // The right-hand button runs a fresh search for the current text, starting at page
                // 1.
                pageNumber = 1;
                volleyGetGoodsList();
                break;
            case R.id.iv_delete:
                // Clearing the box lets the watcher hide the delete icon and show the suggestion
                // grid again.
                edt_search.setText("");
            default:
                break;
        }
    }

    /**
     * 获取搜索商品
     */
    private void volleyGetGoodsList(){
        // The keyword is sent untrimmed, unlike the one in the suggestion request.
        String keyword = edt_search.getText().toString();


        // The controller is not kept; its outcome comes back through succeed, failed or
        // exceptioned under TASK_SEARCH_MALL. The arguments carry the page size, the page number
        // and the keyword, with an empty string between them.
        new SearchMallController(this, this, 0, TaskConstant.TASK_SEARCH_MALL,String.valueOf(Constant.PAGE_SIZE), String.valueOf(pageNumber), "",keyword);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads from page 1, which succeed treats as a new result list.
        pageNumber = 1;
        volleyGetGoodsList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before the request is sent. failed, exceptioned and an empty succeed step it
        // back.
        ++pageNumber;
        volleyGetGoodsList();
    }



    /****
     * 获取搜索建议值,需要传入关键字 搜索返回热门词汇
     */
    public void volleySearchNotifyData() {
        // The keyword is trimmed, so a box holding only spaces asks for the same hot words as an
        // empty one.
        String keyword = edt_search.getText().toString().trim();

        // Set before sending so onStop can cancel this request.
        requestNotifyTag = "request_notify_tag";
        showDialog("加载中...");

        VolleyRequest.RequestGet(this, "https://www.farm-mall.example/farm-webapi/web/api/dict/findKeyWordList.do",
                requestNotifyTag, new String[]{"keyword"},
                new String[]{keyword}, new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {
                SystemPrint.println("搜索列表",result);
                try {
                    dimissDialog();
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if (Constant.OK.equals(status)) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray mArray = data.getJSONArray("datas");
                        if (null != mArray && mArray.length() > 0) {
                            // 搜索框有字时商品结果已在显示，晚到的热门词不能把它盖住
                            if (StringUtils.StringIsEmpty(edt_search.getText().toString().trim())) {
                                gv_search.setVisibility(View.VISIBLE);
                                expert_list.setVisibility(View.GONE);
                            }
                            // Replacing the field keeps the grid click handler, which indexes
                            // mSearchTagList, in step with the list given to the adapter.
                            mSearchTagList = new Gson().fromJson(mArray.toString(), new TypeToken<List<SearchNotifyEntity>>() {
                            }.getType());
                            mPrompSearchAdapter.upDatas(mSearchTagList);
                        }
                    } else if (Constant.FAIRULE.equals(status)) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A failed suggestion load switches to the results view, so the grid is not left
                // showing with no items.
                dimissDialog();
                ToastUtils.shows("加载失败,请重新加载...");
                gv_search.setVisibility(View.GONE);
                expert_list.setVisibility(View.VISIBLE);
            }
        });
    }


}
