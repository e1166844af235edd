/*
 * Search screen. While the box is empty it shows a grid of suggested keywords fetched over Volley.
 * A submitted keyword is searched, and the reply's news, expert, goods and order arrays each
 * become one section row when non-empty. initData builds the results adapter, reads the 'type' and
 * 'searchInfo' extras, requests suggestions and may prefill the box. The text watcher switches
 * between grid and list, and succeed, failed and exceptioned handle the search reply. mSearchList
 * holds the section rows, while mSearchInfo holds the parsed lists behind them; both go to
 * SearchAdapter.update with the current keyword.
 */
package com.rensalor.agricultureconsulting.index;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.contoller.SearchController;
import com.rensalor.agricultureconsulting.index.module.PromptSearchAdpter;
import com.rensalor.agricultureconsulting.index.module.SearchAdapter;
import com.rensalor.agricultureconsulting.model.ConsultItemEntity;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;
import com.rensalor.agricultureconsulting.model.SearchEntity;
import com.rensalor.agricultureconsulting.model.SearchInfoEntity;
import com.rensalor.agricultureconsulting.model.SearchNotifyEntity;
import com.rensalor.agricultureconsulting.model.SearchOrderEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.Util;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseTempleActivity implements View.OnClickListener {

    @Bind(R.id.top_back)
    LinearLayout back;

    @Bind(R.id.edt_search)
    EditText edt_search;

    @Bind(R.id.iv_delete)
    ImageView iv_delete;

    @Bind(R.id.bt_right_text)
    TextView bt_right_text;

    @Bind(R.id.lv_consult)
    ListView lv_consult;

    @Bind(R.id.gv_search)
    GridView gv_search;

    @Bind(R.id.ll_or_nodata)
    LinearLayout ll_or_nodata;

    private SearchAdapter mSearchAdpter;

    private PromptSearchAdpter mPrompSearchAdapter;

    /**
     * Holds the 'type' extra, 0 when absent. Only the value 3, together with a non-empty
     * searchInfo, prefills the box.
     */
    private int mType;

    /**
     * Section rows for the results list, at most four, in the order news, experts, goods, orders.
     */
    private ArrayList<SearchEntity> mSearchList = new ArrayList<>();
    /**
     * Stays empty until the first suggestion request. onStop cancels queued requests under this
     * tag only once it is set.
     */
    private String requestNotifyTag = "";
    /**
     * Reused across searches: a group missing from a later reply keeps its old list here but gets
     * no section row.
     */
    private SearchInfoEntity mSearchInfo = new SearchInfoEntity();//搜索详情

    /**
     * Replaced as a whole when suggestions arrive, and read by position when a grid cell is
     * clicked.
     */
    private ArrayList<SearchNotifyEntity> mSearchTagList = new ArrayList<>();

    /**
     * getStringExtra sets this to null when the extra is absent.
     */
    private String searchInfo = "";

    Gson mGson = new Gson();


    @Override
    public void setContentView() {
        setContentView(R.layout.layout_search);
        ButterKnife.bind(this);
    }

    @Override
    public void startRequest(int taskId) {
        // Each task start shows the loading dialog; succeed, failed and exceptioned each dismiss
        // it.
        super.startRequest(taskId);
        showDialog("加载中...");
    }

    @Override
    public void succeed(int taskId, JSONObject jObject) {
        super.succeed(taskId, jObject);
        dimissDialog();
        SystemPrint.println("搜索列表", jObject.toString());
        try {
            dimissDialog();
            // Any reply that reaches this point switches from the suggestion grid to the results
            // list, even when the status is not OK.
            gv_search.setVisibility(View.GONE);
            lv_consult.setVisibility(View.VISIBLE);
            final String status = jObject.getString("status");
            if (Constant.OK.equals(status)) {
                // A fresh list replaces the previous rows rather than being appended to.
                mSearchList = new ArrayList<>();
                JSONObject data = jObject.getJSONObject("data");
                JSONArray newsList = data.getJSONArray("newsList");
                JSONArray expertList = data.getJSONArray("expertList");
                JSONArray goodsList = data.getJSONArray("goodsList");
                // getJSONArray throws when any of the four keys is missing or is not an array. The
                // catch then skips the adapter update for this reply.
                JSONArray myOrderList = data.getJSONArray("myOrderList");
                if (newsList != null && newsList.length() > 0) {
                    ArrayList<ConsultItemEntity> newsInfo = mGson.fromJson(newsList.toString(), new TypeToken<List<ConsultItemEntity>>() {
                    }.getType());
                    mSearchInfo.setNewsList(newsInfo);
                    SearchEntity newsSearch = new SearchEntity();
                    // Type codes 0 to 3 mark the news, expert, goods and order sections, and each
                    // tag repeats the JSON key of its array.
                    newsSearch.setType("0");
                    newsSearch.setTag("newsList");
                    newsSearch.setName("相关资讯结果");
                    mSearchList.add(newsSearch);
                }
                if (expertList != null && expertList.length() > 0) {
                    ArrayList<ExpertEntity> expertsInfo = mGson.fromJson(expertList.toString(), new TypeToken<List<ExpertEntity>>() {
                    }.getType());
                    mSearchInfo.setExpertList(expertsInfo);
                    SearchEntity expertSearch = new SearchEntity();
                    expertSearch.setType("1");
                    expertSearch.setTag("expertList");
                    expertSearch.setName("相关专家");
                    mSearchList.add(expertSearch);
                }
                if (goodsList != null && goodsList.length() > 0) {
                    ArrayList<GoodsItemEntity> goodsInfo = mGson.fromJson(goodsList.toString(), new TypeToken<List<GoodsItemEntity>>() {
                    }.getType());
                    mSearchInfo.setGoodsList(goodsInfo);
                    SearchEntity goodsSearch = new SearchEntity();
                    goodsSearch.setType("2");
                    goodsSearch.setTag("goodsList");
                    goodsSearch.setName("相关商品");
                    mSearchList.add(goodsSearch);
                }
                if (myOrderList != null && myOrderList.length() > 0) {
                    ArrayList<SearchOrderEntity> ordersInfo = mGson.fromJson(myOrderList.toString(), new TypeToken<List<SearchOrderEntity>>() {
                    }.getType());
                    mSearchInfo.setMyOrderList(ordersInfo);
                    SearchEntity orderSearch = new SearchEntity();
                    orderSearch.setType("3");
                    orderSearch.setTag("myOrderList");
                    orderSearch.setName("相关咨询");
                    mSearchList.add(orderSearch);
                }


                // With all four arrays empty, zero rows are passed here. The keyword is trimmed,
                // so a box holding ' rice ' passes 'rice'.
                mSearchAdpter.update(mSearchList, mSearchInfo, edt_search.getText().toString().trim());
                showLayout(ll_or_nodata, mSearchList);
            } else if (Constant.FAIRULE.equals(status)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void failed(int taskId, JSONObject jObject) {
        super.failed(taskId, jObject);
        dimissDialog();
        try {
            // A failure reply without a 'detail' string throws here, which skips the toast and the
            // view switch below.
            final String detail = jObject.getString("detail");
            ToastUtils.shows(detail);
            gv_search.setVisibility(View.GONE);
            lv_consult.setVisibility(View.VISIBLE);
            // mSearchList still holds the rows from the last successful search, or the initial
            // empty list.
            showLayout(ll_or_nodata, mSearchList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void exceptioned(int taskId, String msg) {
        super.exceptioned(taskId, msg);
        dimissDialog();
        ToastUtils.shows("加载失败,请重新加载..");
        gv_search.setVisibility(View.GONE);
        lv_consult.setVisibility(View.VISIBLE);
        // Same view switch as a failed reply, but with a fixed toast because there is no reply
        // body to read.
        showLayout(ll_or_nodata, mSearchList);
    }

    @Override
    public void initView() {

        ViewUtils.setVisible(back);
        mPrompSearchAdapter = new PromptSearchAdpter(this, mSearchTagList);
        gv_search.setAdapter(mPrompSearchAdapter);

        // Starts in suggestion mode, with the grid shown and the results list hidden.
        gv_search.setVisibility(View.VISIBLE);
        lv_consult.setVisibility(View.GONE);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // When filtering changes the text, the box is reset to the filtered text and a
                // toast warns the user. That setText call re-enters this watcher with the new
                // text.
                String str = Util.stringFilter(s.toString());
                if (!s.toString().equals(str)) {
                    edt_search.setText(str);
                    ToastUtils.shows("请勿输入特殊字符");
                }
                // Uses the untrimmed length, so a box holding only spaces still counts as
                // non-empty and shows the results list.
                if (s.toString().length() > 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                    gv_search.setVisibility(View.GONE);
                    lv_consult.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);

                    gv_search.setVisibility(View.VISIBLE);
                    lv_consult.setVisibility(View.GONE);
                    // Clearing the box also hides the no-data layout, so only the grid remains.
                    ll_or_nodata.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires the watcher, which switches to the results list before
                // the search starts.
                edt_search.setText(mSearchTagList.get(position).getDname());
                volleySearchData();
            }
        });
    }

    public void volleySearchNotifyData() {
        // Called from initData before any prefill, so the keyword is whatever the box holds at
        // that moment.
        final String keyword = edt_search.getText().toString().trim();
        requestNotifyTag = "request_notify_tag";
        VolleyRequest.RequestGet(this, "https://api.example/farm-webapi/web/api/dict/findKeyWordList.do"
                , requestNotifyTag, new String[]{"keyword"}, new String[]{keyword},
                new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("搜索列表", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            final String status = json.getString("status");
                            if (Constant.OK.equals(status)) {
                                JSONObject data = json.getJSONObject("data");
                                JSONArray datas = data.getJSONArray("datas");
                                // An empty or non-OK suggestion reply leaves the grid and its
                                // previous keywords untouched.
                                if (datas != null && datas.length() > 0) {
                                    // The grid shows only while the box is empty, as the watcher
                                    // has it; a prefilled box keeps the results list.
                                    if (edt_search.getText().length() == 0) {
                                        gv_search.setVisibility(View.VISIBLE);
                                        lv_consult.setVisibility(View.GONE);
                                    }
                                    Gson mGson = new Gson();
                                    // The field is replaced and the adapter is handed the same
                                    // list, so grid positions in the click handler line up with
                                    // the adapter.
                                    mSearchTagList = mGson.
                                            fromJson(datas.toString(),
                                                    new TypeToken<List<SearchNotifyEntity>>() {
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

                        // A network error leaves suggestion mode and shows the results list
                        // instead.
                        gv_search.setVisibility(View.GONE);
                        lv_consult.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void initData() {
        // The adapter starts on the empty list. succeed calls update on it, so it must exist
        // before any search reply arrives.
        mSearchAdpter = new SearchAdapter(this, mSearchList);
        lv_consult.setAdapter(mSearchAdpter);

        try {
            mType = getIntent().getIntExtra("type", 0);
            searchInfo = getIntent().getStringExtra("searchInfo");
            // Suggestions are requested before the prefill below, so searchInfo is not sent as the
            // suggestion keyword.
            volleySearchNotifyData();

            // Prefilling fires the watcher, which switches to the results list, but no search is
            // started here.
            if (mType == 3 && !StringUtils.StringIsEmpty(searchInfo)) {
                edt_search.setText(searchInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the suggestion request is cancelled here; the search request is not.
        if (!"".equals(requestNotifyTag)) {
            MyApplication.getHttpQueues().cancelAll(requestNotifyTag);
        }
    }

    //搜索数据
    public void volleySearchData() {
        // Trimmed, so an all-space box sends an empty keyword to SearchController.
        final String keyword = edt_search.getText().toString().trim();



        new SearchController(this, this
                , 0, 111, keyword);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.bt_right_text:
                // Runs the search with the current contents of the box.
                volleySearchData();
                break;
            case R.id.iv_delete:
                // Clearing the text fires the watcher, which hides this icon and returns to the
                // suggestion grid.
                edt_search.setText("");
                break;
        }
    }
}
