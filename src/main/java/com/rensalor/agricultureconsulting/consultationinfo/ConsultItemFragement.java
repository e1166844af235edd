/*
 * Shows one category's news items in a pull-to-refresh list, fed by a paged GET request and by a
 * cached copy of page 1 in shared preferences. A caller sets the category with initRequestDatas or
 * setRequestDatas, which reset to page 1, show any cached page and fetch from the network. Pulling
 * down reloads page 1 and pulling up asks for the next page. The response callback replaces or
 * appends to newsList and rewrites the cache for page 1, then showLayout picks the refresh modes
 * and the no-data view. Tapping a row opens WebViewActivity with that item's id.
 */
package com.rensalor.agricultureconsulting.consultationinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseFragmentV4;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.model.ConsultItemEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.Util;
import com.rensalor.base.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面描述：农业咨询子项界面
 */
public class ConsultItemFragement extends BaseFragmentV4 implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    @Bind(R.id.list_view)
    PullToRefreshListView list_view;
    @Bind(R.id.layout_nodata)
    LinearLayout layout_nodata;
    /**
     * Tag sent with each request, so onStop can cancel them; it stays empty until the first
     * request.
     */
    private String requestCategoryTag = "";
    private int mIndex;
    private int mAtfNewsCategoryId;
    private CosultAdaper mConsultAdapter;
    /**
     * Items now listed. A page 1 load, from cache or network, swaps in a new list instead of
     * clearing this one, so the adapter is rebuilt then.
     */
    private ArrayList<ConsultItemEntity> newsList = new ArrayList<ConsultItemEntity>();
    /**
     * 1-based page number sent with each request. Pull-up raises it; pull-down and both category
     * setters reset it to 1.
     */
    private int pageNumber = 1;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_consult_item, null);
    }

    @Override
    public void initView(View currentView) {
        ButterKnife.bind(this, currentView);
        // The adapter starts on whatever newsList already holds, which may be cached items loaded
        // before the view was bound.
        mConsultAdapter = new CosultAdaper(fatherActivity, newsList);
        list_view.setAdapter(mConsultAdapter);

    }

    public void initRequestDatas(int index, int atfNewsCategoryId) {
        this.mIndex = index;
        this.pageNumber = 1;
        this.mAtfNewsCategoryId = atfNewsCategoryId;
        // The cache is read first so a stored page 1 shows while the network call is pending.
        // getLocalData reads the cache only when pageNumber is 1, so the reset above must come
        // first.
        getLocalData();
        volleyGetConsultData();
    }
    /**
     * Before initView binds list_view, this only stores the ids. Otherwise setRefreshing shows a
     * pull-from-start refresh (it calls no listener) and onPullDownToRefresh loads page 1.
     */
    public void setRequestDatas(int index, int atfNewsCategoryId){
        this.mIndex = index;
        this.pageNumber = 1;
        this.mAtfNewsCategoryId = atfNewsCategoryId;
        if(list_view!=null) {
            list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            list_view.setRefreshing();
            onPullDownToRefresh(list_view);
            getLocalData();
        }
    }
    /**
     * Only stores the page; nothing is fetched until the next request.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public void onStop() {
        super.onStop();
        // An empty tag means no request was ever sent. Volley's cancelAll drops queued and running
        // requests with this tag, so their callbacks are not delivered after stop.
        if (!"".equals(requestCategoryTag)) {
            MyApplication.getHttpQueues().cancelAll(requestCategoryTag);
        }
    }

    @Override
    public void initData() {
        // Needs list_view bound by initView first. BOTH turns on pull-down (page 1) and pull-up
        // (next page), both routed to this fragment's callbacks.
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setOnRefreshListener(this);
    }

    /**
     * 描述：网络请求数据
     */
    private void volleyGetConsultData() {
        requestCategoryTag = "volley_getCategory";
        // Sends the category id, a fixed page size of 10 and the current page. For example, after
        // page 1 and two pull-ups the values sent are the id, "10" and "3".
        VolleyRequest.RequestGet(getActivity(), "https://api.example/farm-webapi/web/api/news/queryNewsList.do", requestCategoryTag, new String[]{"atfNewsCategoryId", "pageSize", "pageNumber"}, new String[]{mAtfNewsCategoryId + "", 10+"", pageNumber + ""}, new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("资讯列表11111", result);
                        try {
                            dimissDialog();
                            // The spinner is stopped before parsing, so it also stops when the
                            // body fails to parse.
                            if(list_view!=null&&list_view.isRefreshing()){
                                list_view.onRefreshComplete();
                            }
                            list_view.setMode(PullToRefreshBase.Mode.BOTH);
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            String detail = json.getString("detail");
                            // A missing data or datas key throws JSONException, which is caught
                            // below, so the list, the adapter and the layout stay as they were.
                            JSONObject data = json.getJSONObject("data");
                            JSONArray datas = data.getJSONArray("datas");
                            if (Constant.OK.equals(status)) {
                                // Only a later page coming back empty gets this toast. An empty
                                // page 1 empties the list.
                                if (pageNumber > 1 && (datas == null || datas.length() == 0)) {
                                    ToastUtils.shows("没有更多数据");
                                }
                                if (pageNumber == 1) {
                                    // Only a successful page 1 rewrites the cache, stored under a
                                    // key per category that getLocalData reads back.
                                    SharePreferenceUtil.getInstance(fatherActivity).setString("queryNewsList"+mAtfNewsCategoryId, data.toString());
                                    newsList = new ArrayList<ConsultItemEntity>();
                                }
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
                                // A FAIRULE status shows the server's detail text. Any other
                                // status leaves newsList unchanged and shows no message.
                                ToastUtils.shows(detail);
                            }
                            // After page 1 newsList is a new list object, so a new adapter is set
                            // on it. Later pages were added to the list the current adapter was
                            // built with, so a change notice is enough.
                            if (pageNumber == 1) {
                                mConsultAdapter = new CosultAdaper(fatherActivity, newsList);
                                list_view.setAdapter(mConsultAdapter);
                            } else {
                                mConsultAdapter.notifyDataSetChanged();
                            }
                            // Runs after the adapter change, so the pull modes and the no-data
                            // view follow the updated list.
                            showLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        if(list_view!=null&&list_view.isRefreshing()){
                            list_view.onRefreshComplete();
                        }
                        list_view.setMode(PullToRefreshBase.Mode.BOTH);
                        // A failed later page is asked for again by the next pull-up.
                        if (pageNumber > 1) {
                            pageNumber = pageNumber - 1;
                        }
                        // Every failed page gets this message; showLayout then applies the list as
                        // it stands.
                        ToastUtils.shows("加载失败");
                        showLayout();
                    }
                }

        );
    }

    @Override
    public void initListener() {
        list_view.setOnItemClickListener(this);

    }

    /**
     * 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of newsList indexes. An index outside newsList throws and
        // is caught, so the tap does nothing.
        int i=position-1;
        try {
            Intent newsDetail = new Intent(fatherActivity, WebViewActivity.class);
            // Only the item's id goes into the intent, under the key "id".
            newsDetail.putExtra("id", newsList.get(i).getId());
            startActivity(newsDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes the response replace the list and rewrite the cache instead of
        // appending.
        pageNumber = 1;
        volleyGetConsultData();

    }

    /**
     * 加载本地数据
     */
    public void getLocalData() {
        try {
            // Only page 1 has a cache; for any other page only showLayout runs.
            if(pageNumber == 1) {
                String dataStr = SharePreferenceUtil.getInstance(fatherActivity).getString("queryNewsList"+mAtfNewsCategoryId, "");
                // An empty or missing cache entry leaves newsList unchanged.
                if(!StringUtils.StringIsEmpty(dataStr)) {
                    JSONObject json = new JSONObject(dataStr);
                    JSONArray datas = json.getJSONArray("datas");
                    if (datas != null && datas.length() > 0) {
                        newsList = new ArrayList<ConsultItemEntity>();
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
                        // Before initView binds the list only newsList is replaced, and initView
                        // later builds the adapter on it.
                        if(list_view!=null) {
                            mConsultAdapter = new CosultAdaper(fatherActivity, newsList);
                            list_view.setAdapter(mConsultAdapter);
                        }
                    }

                }
                }
            showLayout();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page advances before the request. A failed page undoes it, an empty one does not.
        pageNumber=pageNumber+1;
        volleyGetConsultData();
    }

    /**
     * When Util.checkNull flags newsList, pull-up is turned off and the no-data layout becomes the
     * list's empty view. Otherwise both pull directions are on. Nothing changes before list_view
     * is bound.
     */
    private void showLayout() {
        if (Util.checkNull(newsList)) {
            if(list_view!=null) {
                list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                layout_nodata.setVisibility(View.VISIBLE);
                list_view.setEmptyView(layout_nodata);
            }
        } else {
            if(list_view!=null) {
                list_view.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }
}
