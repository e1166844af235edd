/*
 * Shows a paged, pull-to-refresh list of experts that the user can filter by province and by
 * major. initData starts three requests: the province list, the major list and the first page of
 * experts. The province and major responses are cached as raw JSON in SharedPreferences and read
 * back from there when a request fails or returns the FAIRULE status. The area and major tabs open
 * a wheel picker built from areaInfo or majorInfo, where entry 0 means all; confirming a choice
 * stores the index, resets pageNumber to 1 and reloads. Pull-down reloads page 1, pull-up appends
 * the next page, and onStop cancels pending requests by tag.
 */
package com.rensalor.agricultureconsulting.index;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.dialog.BottomPhotoDialog;
import com.rensalor.agricultureconsulting.index.module.BookExpertAdapter;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.model.MajorEntity;
import com.rensalor.agricultureconsulting.model.ProvinceEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.agricultureconsulting.view.wheelview.WheelView;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookExpertActivity extends BaseTempleActivity implements View.OnClickListener, View.OnTouchListener,
        PullToRefreshBase.OnRefreshListener2 {
    private Context contex;
    @Bind(R.id.top_back)
    LinearLayout back;
    @Bind(R.id.expert_list)
    PullToRefreshListView expertListView;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.rl_area)
    RelativeLayout rl_area;
    @Bind(R.id.rl_major)
    RelativeLayout rl_major;
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.tv_major)
    TextView tv_major;
    @Bind(R.id.ll_or_nodata)
    LinearLayout ll_or_nodata;
    @Bind(R.id.ll_cosult_top_bar)
    LinearLayout ll_cosult_top_bar;
    @Bind(R.id.iv_cursor)
    ImageView iv_cursor;

    /**
     * Created in initData over mExpertList. Page-1 responses replace mExpertList with a new
     * instance, so the adapter only sees the current list after updateData is called.
     */
    private BookExpertAdapter bookExpertAdapter;
    /**
     * Province picker, built anew on every areaDialog call. The confirm handler applies a province
     * only while this dialog isShowing.
     */
    private Dialog showDialog;
    /**
     * Volley request tags. Each stays empty until its request is first issued, and onStop cancels
     * only the tags that are non-empty.
     */
    private String requestCityTag = "";
    private String requestMajorTag = "";
    private String requestMajorListTag = "";
    private WheelView wv_area;
    /**
     * Picker labels. Index 0 is the "all" entry and index i maps to element i - 1 of mProvinceList
     * or mMajorList, so each array is one longer than its list.
     */
    private String[] areaInfo;
    private String[] majorInfo;
    private Dialog majorDialog;
    private WheelView wv_major;
    /**
     * The province and major lists are replaced as a whole by the network callbacks and by the
     * cache loaders; they are never appended to.
     */
    private ArrayList<ProvinceEntity> mProvinceList = new ArrayList<ProvinceEntity>();
    private ArrayList<MajorEntity> mMajorList = new ArrayList<MajorEntity>();
    /**
     * Experts loaded so far across all pages. A page-1 response replaces this list, and later
     * pages append to it.
     */
    private ArrayList<ExpertEntity> mExpertList = new ArrayList<ExpertEntity>();

    // 区域,专业
    private int mIndexProvince = -1;
    /**
     * Picker positions for province (above) and major. Both are -1 before any choice and 0 for the
     * "all" entry, and volleyGetexpertList sends a filter only for values above 0.
     */
    private int mIndexMajor = -1;
    private int bmpW;// 动画图片宽度
    private int offset = 0;// 动画图片偏移量
    /**
     * Pull-up increments this before requesting, pull-down and a confirmed filter reset it to 1,
     * and a failed request steps it back.
     */
    private int pageNumber = 1;// 分页数

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_book_expert);
        // Must follow setContentView so that the annotated fields find their views in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ViewUtils.setVisible(back);
        context = this;
        topTitle.setText(R.string.expert_list_top_title);
        // bmpW stays 0 until the first pre-draw pass after this registration; tab 0 starts
        // highlighted.
        initSliderCursor();
        changeTabTitleTheme(0);
    }

    @Override
    public void initData() {
        //向服务器请求所有地区和专业，缓存到SharedPreference文件中
        volleyGetCategoryList();
        volleyGetMajorList();
        //请求专家列表
        volleyGetexpertList();
        expertListView.setOnRefreshListener(this);
        // Mode BOTH enables both the pull-down and the pull-up callbacks on this listener.
        expertListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置适配器，以及数据
        bookExpertAdapter = new BookExpertAdapter(context, mExpertList);
        expertListView.setAdapter(bookExpertAdapter);

    }

    /** 动态获取控件宽度 用于设置底部图片显示 */
    private void initSliderCursor() {
        ViewTreeObserver vto = iv_cursor.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is never removed, so the width is re-read on every pre-draw pass
                // and bmpW follows later size changes; returning true lets the draw go ahead.
                bmpW = iv_cursor.getMeasuredWidth();
                return true;
            }

        });

    }

    /**
     * 根据postion,设置tab颜色
     * 
     * @param postion
     */
    private void changeTabTitleTheme(int postion) {
        // Position 0 highlights the area tab and greys the major tab, and 1 does the reverse; any
        // other value leaves the colours as they are.
        switch (postion) {
        case 0:
            tv_area.setTextColor(getResources().getColor(R.color.bg_head_color));
            tv_major.setTextColor(getResources().getColor(R.color.text_gray_color));
            break;
        case 1:
            tv_area.setTextColor(getResources().getColor(R.color.text_gray_color));
            tv_major.setTextColor(getResources().getColor(R.color.bg_head_color));
            break;
        default:
            break;
        }
    }

    /** 停止请求 */
    @Override
    public void onStop() {
        super.onStop();
        // A tag is set only when its request starts, so an empty tag means that request was never
        // sent and there is nothing to cancel.
        if (!"".equals(requestCityTag)) {
            MyApplication.getHttpQueues().cancelAll(requestCityTag);
        }
        if (!"".equals(requestMajorTag)) {
            MyApplication.getHttpQueues().cancelAll(requestMajorTag);
        }
        if (!"".equals(requestMajorListTag)) {
            MyApplication.getHttpQueues().cancelAll(requestMajorListTag);
        }
    }

    /**
     * 专家信息,根据地区和专业（0为全部区域或者全部专业）筛选
     */
    public void volleyGetexpertList() {
        // Sent as the isCharge parameter, fixed at "1" for this screen.
        String userType = "1";
        requestMajorListTag = "volley_getExpert";// 请求标签
        String atfProvinceId = "";// 地区id
        String major = "";// 专业
        // 地区0为全部区域,而数据为从0开始,故需-1,才能取到对应的省份
        if (mIndexProvince > 0) {
            atfProvinceId = String.valueOf(mProvinceList.get(mIndexProvince - 1).getProvinceId());
        }
        // 专业0为全部专业，而数据为从0开始,故需-1,才能取到对应的专业
        if (mIndexMajor > 0) {
            major = String.valueOf(mMajorList.get(mIndexMajor - 1).getDcode());
        }
        String key = UserInfoUtil.getUserInfo(BookExpertActivity.this).getKey();
        // Both callbacks below dismiss this loading dialog.
        showDialog("加载中...");
        // The two arrays pair parameter names with values by position, so their order must match.
        // Page size is fixed at "10", and pageNumber picks the page.
        VolleyRequest.RequestGet(BookExpertActivity.this, "https://api.farm.example/farm-webapi/web/api/expert/expertSubServiceList.do",
                requestMajorListTag, new String[] { "isCharge", "atfProvinceId", "major", "pageSize", "pageNumber",
                        "key" }, new String[] { userType, atfProvinceId, major, "10", String.valueOf(pageNumber), key }, new VolleyInterface() {

                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("专家列表", result);
                        try {
                            // The refresh spinner is stopped before parsing, so it also stops when
                            // the JSON is malformed and the catch block is reached.
                            if (expertListView != null && expertListView.isRefreshing()) {
                                expertListView.onRefreshComplete();
                            }
                            dimissDialog();
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            // On page 1 the list is replaced by an empty one and pushed to the
                            // adapter before the status is checked. A reload therefore clears old
                            // rows even when the response carries no experts or a non-OK status.
                            if (pageNumber == 1) {
                                mExpertList = new ArrayList<ExpertEntity>();
                                bookExpertAdapter.updateData(mExpertList);
                            }
                            ArrayList<ExpertEntity> tempExpertList = null;
                            if (Constant.OK.equals(status)) {
                                JSONObject data = json.getJSONObject("data");
                                JSONArray datas = data.getJSONArray("datas");
                                if (datas.length() > 0) {
                                    // Gson builds the list from the datas array. The cast works
                                    // because Gson creates an ArrayList for a List type.
                                    tempExpertList = (ArrayList<ExpertEntity>) new Gson().fromJson(datas.toString(),
                                            new TypeToken<List<ExpertEntity>>() {
                                            }.getType());
                                }
                                if (tempExpertList != null && tempExpertList.size() > 0) {
                                    mExpertList.addAll(tempExpertList);
                                }
                                // The two toasts cover different cases. If page 1 returned 10
                                // experts and page 2 returns none, only "没有更多数据" (no more data)
                                // shows. If nothing has been loaded at all, "暂无数据" (no data)
                                // shows.
                                if (mExpertList == null || mExpertList.size() == 0) {
                                    ToastUtils.shows("暂无数据");
                                }
                                if (pageNumber > 1 && (tempExpertList == null || tempExpertList.size()==0)) {
                                    ToastUtils.shows("没有更多数据");
                                }
                                bookExpertAdapter.updateData(mExpertList);
                            } else if (Constant.FAIRULE.equals(status)) {
                                // A FAIRULE status on this request only reloads the cached
                                // province labels; the expert list is left as set above.
                                setLocalProvinces();
                            } else if (Constant.UNLOGIN.equals(status)) { // 用户登录异常
                                ToastUtils.shows(json.getString("detail"));
                            }
                            // Runs after any parsed status, passing the no-data layout and the
                            // current list to the inherited showLayout.
                            showLayout(ll_or_nodata, mExpertList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        dimissDialog();
                        // Stepping back on failure makes the next pull-up ask for the same page
                        // again. For example, a failed page 3 leaves pageNumber at 2, and the next
                        // pull-up requests 3. Page 1 is never decremented.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        setLocalProvinces();
                        if (expertListView != null && expertListView.isRefreshing()) {
                            expertListView.onRefreshComplete();
                        }
                        showLayout(ll_or_nodata, mExpertList);
                    }
                });
    }

    /** 地区列表,省份 */
    public void volleyGetCategoryList() {
        requestCityTag = "volley_getCity";// 请求标签
        // The province request carries no parameters.
        VolleyRequest.RequestGet(BookExpertActivity.this, "https://api.farm.example/farm-webapi/web/api/area/findProvince.do", requestCityTag,
                null, null, new VolleyInterface() {

                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("省份列表", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            if (Constant.OK.equals(status)) {
                                JSONObject data = json.getJSONObject("data");
                                JSONArray datas = data.getJSONArray("datas");
                                if (datas.length() > 0) {
                                    mProvinceList = (ArrayList<ProvinceEntity>) new Gson().fromJson(datas.toString(),
                                            new TypeToken<List<ProvinceEntity>>() {
                                            }.getType());
                                    // The raw datas JSON, not the parsed list, is cached under
                                    // "province" so setLocalProvinces can parse it back the same
                                    // way. areaInfo is then rebuilt from that cache.
                                    if (mProvinceList != null && mProvinceList.size() > 0) {
                                        // 将省份列表缓存到sharedprefrence（不占用默认地址的省份名）
                                        SharePreferenceUtil.getInstance(BookExpertActivity.this).setString(
                                                "province", datas.toString());
                                        setLocalProvinces(); // 获取省份列表
                                    }
                                }
                            } else if (Constant.FAIRULE.equals(status)) {
                                // On FAIRULE here, and on a network error below, the labels come
                                // from the last cached response instead.
                                setLocalProvinces();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        setLocalProvinces();
                    }
                });
    }

    /** 选择专业,获取专业 */
    public void volleyGetMajorList() {
        requestMajorTag = "volley_getMajor";// 请求标签
        String key = UserInfoUtil.getUserInfo(BookExpertActivity.this).getKey();
        // Unlike the province request, this one sends the user key.
        VolleyRequest.RequestGet(BookExpertActivity.this, "https://api.farm.example/farm-webapi/web/api/dict/findMajorList.do", requestMajorTag,
                new String[] { "key" }, new String[] { key }, new VolleyInterface() {

                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("专业列表", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            if (Constant.OK.equals(status)) {
                                JSONObject data = json.getJSONObject("data");
                                JSONArray datas = data.getJSONArray("datas");
                                if (datas.length() > 0) {
                                    mMajorList = (ArrayList<MajorEntity>) new Gson().fromJson(datas.toString(),
                                            new TypeToken<List<MajorEntity>>() {
                                            }.getType());
                                    if (mMajorList != null && mMajorList.size() > 0) {
                                        // Cached under "major_expert"; setLocalMajor then parses
                                        // it back and rebuilds majorInfo.
                                        SharePreferenceUtil.getInstance(BookExpertActivity.this).setString("major_expert",
                                                datas.toString());
                                        setLocalMajor();
                                    }
                                }
                            } else if (Constant.FAIRULE.equals(status)) {
                                setLocalMajor();
                            } else if (Constant.UNLOGIN.equals(status)) { // 用户登录异常
                                // A login problem shows the server's detail text before going to
                                // the login screen.
                                ToastUtils.shows(json.getString("detail"));
                                goToLogin();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        setLocalMajor();
                    }
                });
    }

    /** 设置本地缓存的专业 */
    private void setLocalMajor() {
        // Parses the cached "major_expert" JSON back into mMajorList, replacing any list from the
        // network, then rebuilds majorInfo from it.
        String majorStr = SharePreferenceUtil.getInstance(this).getString("major_expert", "");
        mMajorList = (ArrayList<MajorEntity>) new Gson().fromJson(majorStr.toString(), new TypeToken<List<MajorEntity>>() {
        }.getType());
        setMajorList();
    }

    /** 专业列表获取 */
    private void setMajorList() {
        try {
            // Builds one more label than there are majors: index 0 is "全部" (all) and label i is
            // the name of major i - 1, so 4 majors give 5 labels. Any exception here is only
            // logged.
            majorInfo = new String[mMajorList.size() + 1];
            for (int i = 0; i < mMajorList.size() + 1; i++) {
                if (i == 0) {
                    majorInfo[i] = "全部";
                } else {
                    majorInfo[i] = mMajorList.get(i - 1).getDname();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置本地的省份 */
    private void setLocalProvinces() {
        String provinceStr = SharePreferenceUtil.getInstance(this).getString("province", "");
        mProvinceList = (ArrayList<ProvinceEntity>) new Gson().fromJson(provinceStr.toString(),
                new TypeToken<List<ProvinceEntity>>() {
                }.getType());
        // 本地无缓存时使用空列表
        if (mProvinceList == null) {
            mProvinceList = new ArrayList<ProvinceEntity>();
        }
        // Even with no cache, areaInfo ends up with at least the "全国" (nationwide) entry.
        setProvinces();
    }

    /** 省份列表获取 */
    public void setProvinces() {
        // Same layout as majorInfo: 2 provinces give ["全国", name0, name1], with index 0 meaning
        // nationwide.
        areaInfo = new String[mProvinceList.size() + 1];
        for (int i = 0; i < mProvinceList.size() + 1; i++) {
            if (i == 0) {
                areaInfo[i] = "全国";
            } else {
                areaInfo[i] = mProvinceList.get(i - 1).getProvinceName();
            }
        }
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_major.setOnClickListener(this);
        expertListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one turns the list position into an index into mExpertList, so
                // position 1 opens the first expert. That expert's fields are passed to
                // ExpertInfoActivity as extras.
                int index = position - 1;
                Intent expert = new Intent(BookExpertActivity.this, ExpertInfoActivity.class);
                expert.putExtra("isCharge", mExpertList.get(index).getIsCharge());
                expert.putExtra("atfProvinceId", mExpertList.get(index).getAtfProvinceId());
                expert.putExtra("major", mExpertList.get(index).getMajor());
                expert.putExtra("expertId", mExpertList.get(index).getAtfExpertId());
                expert.putExtra("expertStatus", mExpertList.get(index).getExpertStatus());
                startActivity(expert);
            }
        });
    }

    @Override
    public void initIntent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_back: // 返回事件
            finish();
            break;
        // tv_confirm and tv_cancel are not bound in this activity; the picker dialogs are given
        // this activity in their constructor. Confirm applies only the dialog that is showing, and
        // resets paging to page 1 before reloading.
        case R.id.tv_confirm: // 筛选，选择区域或者专业事件（只取当前打开的那个）
            pageNumber = 1;
            if (showDialog != null && showDialog.isShowing()) {
                if (areaInfo != null && areaInfo.length > 0) {
                    // Stores the wheel position as the province index, shows its label on the tab
                    // and reloads page 1 filtered by it.
                    mIndexProvince = wv_area.getCurrentItem();
                    tv_area.setText(areaInfo[wv_area.getCurrentItem()]);
                    volleyGetexpertList();
                }
                showDialog.cancel();
            }
            if (majorDialog != null && majorDialog.isShowing()) {
                if (majorInfo != null && majorInfo.length > 0) {
                    mIndexMajor = wv_major.getCurrentItem();
                    tv_major.setText(majorInfo[wv_major.getCurrentItem()]);
                    volleyGetexpertList();
                }
                majorDialog.cancel();
            }
            break;
        case R.id.tv_cancel: // 取消
            // Cancel closes both dialogs and leaves the selected indexes unchanged.
            if (showDialog != null) {
                showDialog.cancel();
            }
            if (majorDialog != null) {
                majorDialog.cancel();
            }
            break;
        case R.id.rl_area: // 区域选择
            // With no provinces loaded there is nothing to pick. The filter goes to 0
            // (nationwide), experts are reloaded and the province list is requested again. The
            // cursor still moves to this tab.
            if (mProvinceList == null || mProvinceList.size() <= 0) {
                mIndexProvince = 0;
                volleyGetexpertList();
                volleyGetCategoryList();
            } else {
                areaDialog();
            }
            changeAnimal(0);
            break;
        case R.id.rl_major: // 专业选择
            // Same fallback for majors: the filter goes to "all", the experts reload and the major
            // list is fetched again.
            if (mMajorList == null || mMajorList.size() <= 0) {
                mIndexMajor = 0;
                volleyGetexpertList();
                volleyGetMajorList();
            } else {
                majorDialog();
            }
            changeAnimal(1);
            break;
        default:
            break;
        }
    }

    /** 根据postion,设置动画 */
    private void changeAnimal(int postion) {
        // Slides the cursor from the previous offset to bmpW * postion, then stores that as the
        // new offset. With bmpW 180, tapping major animates 0 to 180, and tapping area afterwards
        // animates 180 to 0. setFillAfter keeps the cursor at its end position.
        Animation animation = new TranslateAnimation(offset, bmpW * postion, 0, 0);
        offset = bmpW * postion;
        animation.setFillAfter(true);
        animation.setDuration(200);
        iv_cursor.startAnimation(animation);
        changeTabTitleTheme(postion);

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Page 1 makes the success callback replace the list instead of appending to it.
        pageNumber = 1;
        volleyGetexpertList();
    }

    /***
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The success callback appends the next page, and a failure steps pageNumber back.
        pageNumber++;
        volleyGetexpertList();
    }

    /** 区域选择 */
    private void areaDialog() {
        // A new dialog is built from the current areaInfo on every open, so labels loaded since
        // the last open appear. The wheel starts at the last picked index, and wv_area is kept for
        // the confirm handler.
        showDialog = new BottomPhotoDialog(this, R.layout.dialog_varieties, areaInfo, this, this);
        wv_area = ((BottomPhotoDialog) showDialog).getWheelView();
        wv_area.setCurrentItem(mIndexProvince);
        showDialog.show();
    }

    /** 专业选择 */
    private void majorDialog() {
        // Same as areaDialog, using majorInfo and mIndexMajor.
        majorDialog = new BottomPhotoDialog(this, R.layout.dialog_varieties, majorInfo, this, this);
        wv_major = ((BottomPhotoDialog) majorDialog).getWheelView();
        wv_major.setCurrentItem(mIndexMajor);
        majorDialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch reported here closes whichever picker is open. Returning false leaves the
        // event unconsumed so other handling still runs.
        if (showDialog != null && showDialog.isShowing()) {
            showDialog.dismiss();
        }
        if (majorDialog != null && majorDialog.isShowing()) {
            majorDialog.dismiss();
        }
        return false;
    }
}
