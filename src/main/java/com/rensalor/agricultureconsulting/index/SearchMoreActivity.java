/*
 * Shows one search-result list whose kind is picked by the launching intent: news, experts, goods
 * or consultation orders. The "type" extra sets the title and adapter in initView and the request
 * in volleyGet. Each reply comes back under a task id to succeed, failed or exceptioned, which
 * fill the matching list. All four kinds share pageNumber: a pull-down sets it to 1 and replaces
 * the list, and a pull-up raises it and appends. Tapping a row opens a detail screen, with extras
 * read from that row.
 */
package com.rensalor.agricultureconsulting.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.TaskConstant;
import com.rensalor.agricultureconsulting.consultationinfo.CosultAdaper;
import com.rensalor.agricultureconsulting.consultationinfo.WebViewActivity;
import com.rensalor.agricultureconsulting.contoller.ConsultController;
import com.rensalor.agricultureconsulting.contoller.ExpertController;
import com.rensalor.agricultureconsulting.contoller.FindMoreOrderController;
import com.rensalor.agricultureconsulting.contoller.NewsController;
import com.rensalor.agricultureconsulting.contoller.SearchMallController;
import com.rensalor.agricultureconsulting.index.module.FindMoreOrderAdapter;
import com.rensalor.agricultureconsulting.index.module.SearchExpertAdapter;
import com.rensalor.agricultureconsulting.mall.MallProductDetailActivity;
import com.rensalor.agricultureconsulting.mall.module.ProductAdapter;
import com.rensalor.agricultureconsulting.model.ConsultItemEntity;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.model.FindMorderEntity;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button, set in initListener, and as the listener for
 * both pull directions of the list, set in initView.
 */
public class SearchMoreActivity extends BaseTempleActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2 {
    @Bind(R.id.top_back)
    LinearLayout back;
    @Bind(R.id.top_title)
    TextView topTitle;
    /**
     * search type: 0 news, 1 experts, 2 goods, 3 consultations
     */
    private String mType = "";
    /**
     * search info
     */
    private String mSearchInfo = "";
    /**
     * request tag
     */
    private String requestTag = "";
    /**
     * One list view serves all four result types. Only its adapter changes, chosen by mType.
     */
    @Bind(R.id.expert_list)
    PullToRefreshListView expert_list;
    @Bind(R.id.ll_or_nodata)
    LinearLayout ll_or_nodata;


    //分页
    private int pageNumber = 1;

    //新闻列表
    private ArrayList<ConsultItemEntity> newsList = new ArrayList<ConsultItemEntity>();
    /**
     * Made in initView for type "0" and made again on each page-1 news reply. Later pages only
     * notify it.
     */
    private CosultAdaper mConsultAdapter;

    //专家列表
    private ArrayList<ExpertEntity> mExpertList = new ArrayList<ExpertEntity>();
    /**
     * Made in initView for type "1" and made again on page-1 OK replies. Each expert reply that
     * parses also pushes the current mExpertList into it through updateData.
     */
    private SearchExpertAdapter bookExpertAdapter;

    //商品列表
    private ProductAdapter productListAdapter;
    /**
     * On page-1 OK goods replies this list is swapped for a new one. productListAdapter is not
     * rebuilt; it gets the current reference through updateData.
     */
    private ArrayList<GoodsItemEntity> goodsItemEntityList = new ArrayList<GoodsItemEntity>();

    //找更多工单
    private FindMoreOrderAdapter mFindMoreAdapter;
    /**
     * Filled from the reply's top-level data array. The click handler parses each row's atfUserId1
     * into an int.
     */
    private ArrayList<FindMorderEntity> findmorelist = new ArrayList<FindMorderEntity>();

    @Override
    public void setContentView() {
        // The layout must be set before ButterKnife.bind, so that the bound ids resolve in the
        // inflated views.
        setContentView(R.layout.activity_search_more);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ViewUtils.setVisible(back);

        // The activity receives both pull callbacks: pull-down reloads page 1 and pull-up fetches
        // the next page.
        expert_list.setOnRefreshListener(this);
        // BOTH allows both pulls at first. A TASK_MORE reply or failure narrows this to
        // PULL_FROM_START, after which only pull-down remains.
        expert_list.setMode(PullToRefreshBase.Mode.BOTH);

        try {
            // getStringExtra gives null when an extra is absent. No branch below then matches, no
            // adapter is set, and volleyGet sends no request.
            mType = getIntent().getStringExtra("type");
            mSearchInfo = getIntent().getStringExtra("searchInfo");

            // These codes, "0" news, "1" experts, "2" goods and "3" orders, must stay in step with
            // volleyGet and with the click handler below.
            if ("0".equals(mType)){//搜索资讯
                topTitle.setText("相关资讯");
                mConsultAdapter = new CosultAdaper(this, newsList);
                expert_list.setAdapter(mConsultAdapter);
            }else if ("1".equals(mType)){//搜索专家
                topTitle.setText("相关专家");
                bookExpertAdapter = new SearchExpertAdapter(this,mExpertList);
                expert_list.setAdapter(bookExpertAdapter);
            }else if ("2".equals(mType)){//搜索商品
                topTitle.setText("相关商品");
                productListAdapter = new ProductAdapter(this,goodsItemEntityList);
                expert_list.setAdapter(productListAdapter);
            }else if ("3".equals(mType)){//搜索更多
                topTitle.setText("相关咨询");
                mFindMoreAdapter = new FindMoreOrderAdapter(this,findmorelist);
                expert_list.setAdapter(mFindMoreAdapter);
            }


            // The try around this setup does not cover the listener body, which runs later on each
            // tap.
            expert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The pull-to-refresh list puts its header at position 0, so the first data
                    // row arrives as position 1 and maps to list index 0.
                    int i = position - 1;
                    if ("0".equals(mType)) {//新闻资讯
                        Intent newsDetail = new Intent(SearchMoreActivity.this, WebViewActivity.class);
                        newsDetail.putExtra("id", newsList.get(i).getId());
                        startActivity(newsDetail);

                    } else if ("1".equals(mType)) {//专家跳转
                        /**
                         * 从专家列表跳转到专家详情
                         */
                        Intent expert = new Intent(SearchMoreActivity.this, ExpertInfoActivity.class);
                        // Experts opened from here pass isCharge "1" plus province, major and
                        // expert id from the row. The order branch below passes only an int
                        // expertId and type "3".
                        expert.putExtra("isCharge", "1");
                        expert.putExtra("atfProvinceId", mExpertList.get(i).getAtfProvinceId());
                        expert.putExtra("major", mExpertList.get(i).getMajor());
                        expert.putExtra("expertId", mExpertList.get(i).getAtfExpertId());
                        startActivity(expert);
                    } else if ("2".equals(mType)) {
                        //商品详情
                        Intent goodsDetail = new Intent(SearchMoreActivity.this, MallProductDetailActivity.class);
                        goodsDetail.putExtra("gcode", goodsItemEntityList.get(i).getGcode());
                        startActivity(goodsDetail);
                    } else if ("3".equals(mType)) {//找更多咨询
                        // A non-numeric atfUserId1 makes parseInt throw NumberFormatException at
                        // tap time.
                        int expertId = Integer.parseInt(findmorelist.get(i).getAtfUserId1());
                        Intent expert = new Intent(SearchMoreActivity.this,ExpertInfoActivity.class);
                        expert.putExtra("expertId",expertId);
                        expert.putExtra("type","3");
                        startActivity(expert);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void startRequest(int taskId) {
        super.startRequest(taskId);
        // Each request opens the loading dialog. The success and failure paths below close it.
        showDialog("加载中...");
    }

    @Override
    public void succeed(int taskId, JSONObject jObject) {
        // The base handler runs first, then the reply is routed by the task id that volleyGet's
        // controllers were given.
        super.succeed(taskId,jObject);
        switch (taskId) {
            case TaskConstant.TASK_NEWS:
                try {
                    SystemPrint.println("新闻列表",jObject.toString());
                    // Ending the pull animation first means it stops even when the status or data
                    // parsing below throws.
                    if (expert_list != null && expert_list.isRefreshing()){
                        expert_list.onRefreshComplete();
                    }

                    dimissDialog();
                    String status = jObject.getString("status");
                    // FAIRULE and UNLOGIN replies change no list here, but they still reach the
                    // adapter step and showLayout below.
                    if (Constant.OK.equals(status)) {
                        JSONObject object = jObject.getJSONObject("data");
                        JSONArray datas = object.getJSONArray("datas");
                        // Example: a pull-up to page 3 that returns an empty datas shows the
                        // no-more-data toast. Nothing is appended, so rows from pages 1 and 2
                        // stay.
                        if (pageNumber > 1 && (datas == null || datas.length() == 0)) {
                            ToastUtils.shows("没有更多数据");
                        }
                        // Page 1 replaces the list with a new object rather than clearing it, also
                        // when it has no rows. The adapter holds the old reference, so a new
                        // adapter is set below.
                        if (pageNumber == 1) {
                            newsList = new ArrayList<ConsultItemEntity>();
                        }
                        // Each row's fields are read by key, so a row missing any of these keys
                        // throws JSONException. Rows read before it stay in the list, and the
                        // adapter step is skipped.
                        if (datas != null && datas.length() > 0) {
                            for (int i = 0; i < datas.length(); i++) {
                                ConsultItemEntity consultItemEntity = new ConsultItemEntity();
                                consultItemEntity.setId(datas.getJSONObject(i).getInt("id"));
                                consultItemEntity.setContent(datas.getJSONObject(i).getString("content"));
                                consultItemEntity.setNdesc(datas.getJSONObject(i).getString("ndesc"));
                                consultItemEntity.setTitle(datas.getJSONObject(i).getString("title"));
                                consultItemEntity.setLpic(datas.getJSONObject(i).getString("lpic"));
                                consultItemEntity.setDpic(datas.getJSONObject(i).getString("dpic"));
                                newsList.add(consultItemEntity);
                            }
                        }
                    } else if (Constant.FAIRULE.equals(status)) {

                    } else if (Constant.UNLOGIN.equals(status)) {

                    }
                    // This follows the status branch, so a non-OK reply on page 1 still builds a
                    // new adapter, over the list as it stands.
                    if (pageNumber == 1) {
                        mConsultAdapter = new CosultAdaper(SearchMoreActivity.this, newsList);
                        expert_list.setAdapter(mConsultAdapter);
                    } else {
                        mConsultAdapter.notifyDataSetChanged();
                    }
                    // Called with the list as it stands after this reply, which may be empty on
                    // page 1.
                    showLayout(ll_or_nodata,newsList,expert_list);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case TaskConstant.TASK_EXPERT:
                try {
                    SystemPrint.println("专家列表",jObject.toString());
                    //专家列表
                    expert_list.setVisibility(View.VISIBLE);
                    dimissDialog();
                    if (expert_list != null && expert_list.isRefreshing()){
                        expert_list.onRefreshComplete();
                    }

                    String status = jObject.getString("status");
                    if (Constant.OK.equals(status)) {
                        JSONObject object = jObject.getJSONObject("data");
                        JSONArray datas = object.getJSONArray("datas");
                        if (pageNumber > 1 && (datas == null || datas.length() == 0)) {
                            ToastUtils.shows("没有更多数据");
                        }
                        // Only OK replies replace the list. Other statuses keep the old rows.
                        if (pageNumber == 1) {
                            mExpertList = new ArrayList<ExpertEntity>();
                        }
                        // Gson maps each row of datas to ExpertEntity by field name. A null result
                        // or an empty list adds nothing.
                        if (datas.length() > 0) {
                            Gson gson = new Gson();
                            ArrayList<ExpertEntity> expertList = gson.fromJson(datas.toString(),
                                    new TypeToken<List<ExpertEntity>>() {
                                    }.getType());
                            if (expertList != null && expertList.size() > 0) {
                                mExpertList.addAll(expertList);
                            }
                        }
                        // The list is checked after the append, so the no-data toast shows for an
                        // empty first page, or for a later page only if the whole list is still
                        // empty.
                        if (mExpertList != null && mExpertList.size() == 0) {
                            ToastUtils.shows("暂无数据");
                        }

                        if (pageNumber == 1) {
                            bookExpertAdapter = new SearchExpertAdapter(SearchMoreActivity.this, mExpertList);
                            expert_list.setAdapter(bookExpertAdapter);
                        }
                    } else if (Constant.FAIRULE.equals(status)) {

                    } else if (Constant.UNLOGIN.equals(status)) {

                    }
                    // On page 1 this follows the new adapter, so the adapter gets the list twice.
                    // On later pages this call alone shows the appended rows.
                    bookExpertAdapter.updateData(mExpertList);
                    showLayout(ll_or_nodata,mExpertList,expert_list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case TaskConstant.TASK_GOODS:

                SystemPrint.println("搜索列表",jObject.toString());


                try {
                    dimissDialog();
                    if (expert_list != null && expert_list.isRefreshing()){
                        expert_list.onRefreshComplete();
                    }
                    // data and datas are read before status is checked, so a reply without them
                    // goes to the catch below and showLayout is not reached.
                    String status = jObject.getString("status");
                    JSONObject object = jObject.getJSONObject("data");
                    JSONArray datas = object.getJSONArray("datas");
                    if (pageNumber > 1 && (datas == null || datas.length() == 0)) {
                        ToastUtils.shows("没有更多数据");
                    }

                    // Only an OK status touches the list or the adapter.
                    if (Constant.OK.equals(status)){
                        // Page 1 resets the list, also when it has no rows.
                        if (pageNumber == 1){
                            goodsItemEntityList = new ArrayList<>();
                        }
                        if (datas !=null && datas.length()>0){
                            Gson gson = new Gson();
                            List<GoodsItemEntity> goodsItem = gson.fromJson(datas.toString(), new TypeToken<List<GoodsItemEntity>>() {
                            }.getType());

                            // This second check covers datas that has rows but that Gson turns
                            // into an empty list. An empty datas was already handled above.
                            if (pageNumber > 1 && (goodsItem == null||goodsItem.size() == 0)) {
                                ToastUtils.shows("没有更多数据");
                            }
                            goodsItemEntityList.addAll(goodsItem);
                        }
                        // Passing the list on every OK reply keeps the adapter on the current
                        // object, including the new one made for page 1.
                        productListAdapter.updateData(goodsItemEntityList);
                    }else if (Constant.FAIRULE.equals(status)) {

                    } else if (Constant.UNLOGIN.equals(status)) {

                    }

                    showLayout(ll_or_nodata,goodsItemEntityList,expert_list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case TaskConstant.TASK_MORE://找更多咨询
                SystemPrint.println("工单列表",jObject.toString());

                try {
                    dimissDialog();
                    if (expert_list != null && expert_list.isRefreshing()){
                        expert_list.onRefreshComplete();
                    }
                    // Set on every reply, so after the first order reply the list allows pull-down
                    // only and pageNumber stays at 1 for orders.
                    expert_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    String status = jObject.getString("status");
                    if (Constant.OK.equals(status)) {
                        // Orders arrive as an array directly under data, not under data.datas as
                        // in the other three cases.
                        JSONArray datas = jObject.getJSONArray("data");
                        if (pageNumber > 1 && (datas == null || datas.length() == 0)) {
                            ToastUtils.shows("没有更多数据");
                        }

                        if (pageNumber == 1) {
                            findmorelist = new ArrayList<FindMorderEntity>();
                        }

                        if (datas.length() > 0) {
                            Gson gson = new Gson();
                            ArrayList<FindMorderEntity> findmore = gson.fromJson(datas.toString(),
                                    new TypeToken<List<FindMorderEntity>>() {
                                    }.getType());
                            if (findmore != null && findmore.size() > 0) {
                                findmorelist.addAll(findmore);
                            }
                        }
                        if (findmorelist != null && findmorelist.size() == 0) {
                            ToastUtils.shows("暂无数据");
                        }

                        // Page 1 needs a new adapter because findmorelist is a new object. Later
                        // pages pass the grown list through updateData.
                        if (pageNumber == 1) {
                            mFindMoreAdapter = new FindMoreOrderAdapter(SearchMoreActivity.this, findmorelist);
                            expert_list.setAdapter(mFindMoreAdapter);
                        } else {
                            mFindMoreAdapter.updateData(findmorelist);
                        }
                    } else if (Constant.FAIRULE.equals(status)) {

                    } else if (Constant.UNLOGIN.equals(status)) {

                    }
                    // Shows the current rows whatever the status, including an empty list on a
                    // non-OK page-1 reply.
                    showLayout(ll_or_nodata,findmorelist,expert_list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public void failed(int taskId, JSONObject jObject) {
        super.failed(taskId, jObject);
        // The same toast shows for every task id, before any per-type handling.
        ToastUtils.shows("加载失败，请重新加载..");
        // super.failed has already dismissed the dialog. Here the refresh is ended.
        if (expert_list != null && expert_list.isRefreshing()){
            expert_list.onRefreshComplete();
            dimissDialog();
        }
        // A failed pull-up gives its page back, so the next pull-up asks for it again.
        if (pageNumber > 1) {
            pageNumber = pageNumber - 1;
        }

        // Re-shows the rows still held for the failed type, so a failed pull-up keeps the earlier
        // pages on screen.
        switch (taskId) {
            case TaskConstant.TASK_NEWS://新闻列表
                showLayout(ll_or_nodata,newsList,expert_list);
                break;
            case TaskConstant.TASK_EXPERT://专家列表
                showLayout(ll_or_nodata,mExpertList,expert_list);
                break;
            case TaskConstant.TASK_GOODS://商品列表
                showLayout(ll_or_nodata,goodsItemEntityList,expert_list);
                break;
            case TaskConstant.TASK_MORE://找更多咨询
                showLayout(ll_or_nodata,findmorelist,expert_list);
                // Pull-up stays off for orders after a failure as well as after a success.
                expert_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
        }
    }


    @Override
    public void exceptioned(int taskId, String msg) {
        // Follows the same steps as failed: toast, end the refresh, give back the page, then
        // re-show the current rows.
        super.exceptioned(taskId, msg);
        ToastUtils.shows("加载失败，请重新加载..");
        if (expert_list != null && expert_list.isRefreshing()){
            expert_list.onRefreshComplete();
            dimissDialog();
        }
        // Example: a pull-up from page 2 requests page 3. If that throws, pageNumber goes back to
        // 2. Page 1 is never lowered.
        if (pageNumber > 1) {
            pageNumber = pageNumber - 1;
        }

        switch (taskId) {
            case TaskConstant.TASK_NEWS://新闻列表
                showLayout(ll_or_nodata,newsList,expert_list);
                break;
            case TaskConstant.TASK_EXPERT://专家列表
                showLayout(ll_or_nodata,mExpertList,expert_list);
                break;
            case TaskConstant.TASK_GOODS://商品列表
                showLayout(ll_or_nodata,goodsItemEntityList,expert_list);
                break;
            case TaskConstant.TASK_MORE://找更多咨询
                showLayout(ll_or_nodata,findmorelist,expert_list);
                expert_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
        }
    }

    @Override
    public void initData() {
        // The first load uses the starting pageNumber of 1, so each case takes its page-1 branch.
        volleyGet();
    }

    public void volleyGet() {
        // Each branch builds a controller with the current pageNumber and mSearchInfo. With an
        // unknown or null mType, no request is sent.
        if ("0".equals(mType)) {
            volleyNewsGet();
        } else if ("1".equals(mType)) {
            volleyExpertListGet();
        } else if ("2".equals(mType)) {
            volleyGoodsGet();
        } else if ("3".equals(mType)) {
            volleyFindMoreOrder();
        }
    }

    /**
     * 搜索【找资讯】
     */
    private void volleyNewsGet() {
        // The task id given here is the one succeed, failed and exceptioned switch on. The page
        // size and page number are passed as strings, and the controllers take them in differing
        // positions.
        new NewsController(this, this, 0, TaskConstant.TASK_NEWS, "", String.valueOf(Constant.PAGE_SIZE), pageNumber + "", mSearchInfo);
    }

    /**
     * 工单
     */
    private void volleyFindMoreOrder() {
        // The search text comes before the page size and page number here, unlike the news and
        // expert calls, which put it last.
        new FindMoreOrderController(this, this, 0, TaskConstant.TASK_MORE, mSearchInfo, String.valueOf(Constant.PAGE_SIZE), pageNumber + "");
    }
    /**
     * 搜索专家
     */
    private void volleyExpertListGet() {
        // The three empty strings fill the controller's leading filter positions. Only the page
        // size, page number and search text carry values.
        new ExpertController(this, this, 0, TaskConstant.TASK_EXPERT, "", "", "", String.valueOf(Constant.PAGE_SIZE), pageNumber + "", mSearchInfo);
    }

    /**
     * 商品
     */
    private void volleyGoodsGet(){
        // For goods the page size and page number come before the empty string and the search
        // text.
        new SearchMallController(this,this,0,TaskConstant.TASK_GOODS,String.valueOf(Constant.PAGE_SIZE),String.valueOf(pageNumber),"",mSearchInfo);
    }
    private void volleyConsultsGet() {
        // The task id here is the literal 115 rather than a TaskConstant, and "0" goes before the
        // search text.
        new ConsultController(this, this, 0, 115, "0", mSearchInfo);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cancelAll drops the requests tagged requestTag from the shared request queue. With an
        // empty tag, no call is made.
        if (!"".equals(requestTag)) {
            MyApplication.getHttpQueues().cancelAll(requestTag);
        }
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The page must be reset before volleyGet so that each success branch takes its page-1
        // path and replaces the list instead of appending.
        pageNumber = 1;
        volleyGet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request. failed and exceptioned step it back.
        pageNumber = pageNumber + 1;
        // Example: from page 2, a pull-up requests page 3 with the same search text and type.
        volleyGet();
    }
}
