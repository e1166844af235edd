/*
 * Shows the signed-in user's orders in a pull-to-refresh list filtered by four tabs, each tab
 * mapping to an ostatus value sent with the list query. volleyGet loads one page for the current
 * pageNumber and ostatus, replaces mOrderList on page 1 and appends to it otherwise, drops
 * CANCELED orders and hands the list to myOrderAdapter. volleyCancelOrder, volleyConfirmOrder and
 * volleyReceipt store the row index in mOrderPostion and open a confirmation dialog. Its
 * MyorderDialog callback either sends a cancel or receipt request through volleyOrder or starts
 * AlipayActivity, and a return from that activity reloads page 1. The back button and back key
 * open IndexActivity first when mPayResult is 1 or 2.
 */
package com.rensalor.agricultureconsulting.person;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.dialog.DialogUtil;
import com.rensalor.agricultureconsulting.mall.AlipayActivity;
import com.rensalor.agricultureconsulting.model.OrderEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseTempleActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @Bind(R.id.top_back)
    LinearLayout back;
    @Bind(R.id.top_title)
    TextView topTitle;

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

    @Bind(R.id.iv_cursor)
    ImageView iv_cursor;
    @Bind(R.id.list_view)
    PullToRefreshListView list_view;
    @Bind(R.id.ll_or_nodata)
    LinearLayout ll_or_nodata;
    /**
     * Created in initData over mOrderList; each later change to the list reaches it through
     * updateData.
     */
    private        MyOrderAdapter   myOrderAdapter   = null;
    // 动画图片偏移量
    private int    offset             = 0;
    // 动画图片宽度
    private int bmpW;
    /**
     * Each request tag stays empty until its request is first sent, so onDestroy only cancels
     * tags that have been used.
     */
    private String requestTag  = "";
    /**
     * Shared by both the cancel and the receipt requests sent from volleyOrder.
     */
    private String requestCancelTag  = "";
    private String requestConfirmTag  = "";
    /**
     * Turns the server's datas array into OrderEntity objects in volleyGet.
     */
    private Gson   mGson       = new Gson();
    //订单状态：NO_PAY/未付款,WATI_SEND/待发货,WATI_RECEIPT/待收货,CANCELED/已取消订单
    private String ostatus     = "";
    /**
     * One-based page number sent to the server. It is reset to 1 on a tab change, pull-down or
     * return from payment, incremented on pull-up and stepped back when that page fails to load.
     */
    private int    pageNumber  = 1;
    /**
     * The rows on screen. Page 1 replaces it with a new list, so the adapter must be given the
     * current reference through updateData after each load.
     */
    private ArrayList<OrderEntity> mOrderList = new ArrayList<>();
    /**
     * Set just before a confirmation dialog opens and read by MyorderDialog when the right button
     * is pressed; -1 means no pending action.
     */
    private  int   mOrderPostion=-1;  //当前操作的订单位置

    /**
     * Request code for AlipayActivity, matched in onActivityResult.
     */
    public static final int ALIPAY_SURE   =1;   //确认付款
    /**
     * Read from the "paysult" extra, which is 0 when the extra is missing; only 1 or 2 changes
     * where back goes.
     */
    public int mPayResult=-1;    //支付后返回订单列表





    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_order);
        // Binding must follow setContentView, because the views are looked up in the layout set
        // there.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        topTitle.setText("我的订单");
        ViewUtils.setVisible(back);
        rl_tab_a.setVisibility(View.VISIBLE);
        rl_tab_b.setVisibility(View.VISIBLE);
        rl_tab_c.setVisibility(View.VISIBLE);
        rl_tab_d.setVisibility(View.VISIBLE);
        // bmpW stays 0 until the cursor is first measured and drawn.
        initSliderCursor();
        // Highlights the first tab, which matches the initial empty ostatus that requests every
        // status.
        changeTabTitleTheme(0);

        try {
            mPayResult  = getIntent().getIntExtra("paysult",0);   //支付类型结果返回
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // Mode.BOTH allows a pull-down to reload and a pull-up to load the next page.
        list_view.setOnRefreshListener(this);
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        // The response is delivered asynchronously, so its callback runs after the adapter below
        // has been created.
        volleyGet();
        myOrderAdapter = new MyOrderAdapter(MyOrderActivity.this, mOrderList);
        list_view.setAdapter(myOrderAdapter);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        rl_tab_a.setOnClickListener(this);
        rl_tab_b.setOnClickListener(this);
        rl_tab_c.setOnClickListener(this);
        rl_tab_d.setOnClickListener(this);
        list_view.setOnItemClickListener(this);
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!"".equals(requestTag)) {
            MyApplication.getHttpQueues().cancelAll(requestTag);
        }
        if (!"".equals(requestCancelTag)) {
            MyApplication.getHttpQueues().cancelAll(requestCancelTag);
        }
        if (!"".equals(requestConfirmTag)) {
            MyApplication.getHttpQueues().cancelAll(requestConfirmTag);
        }
    }

    /**
     * 获取我的订单列表
     */
    public void volleyGet() {
        String key = UserInfoUtil.getUserInfo(this).getKey();
        // Each list request reuses one tag, so onDestroy can cancel any list request still
        // pending.
        requestTag = "volley_get";
        String                url       = "https://www.orders.example/farm-webapi/web/api/order/queryOrderList.do";
        // An empty ostatus is sent as is for the all-orders tab; pageNumber and Constant.PAGE_SIZE
        // select the page.
        VolleyRequest.RequestGet(MyOrderActivity.this, url, requestTag, new String[]{"key", "ostatus", "pageNumber", "pageSize"}, new String[]{key, ostatus, String.valueOf(pageNumber), String.valueOf(Constant.PAGE_SIZE)
        }, new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {

                SystemPrint.println("我的订单列表111", result);
                try {
                    // Stops the spinner and restores Mode.BOTH, because changeAnimal switches to
                    // PULL_FROM_START while a tab loads.
                    if (list_view != null && list_view.isRefreshing()) {
                        list_view.onRefreshComplete();
                        list_view.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    dimissDialog();
                    JSONObject json   = new JSONObject(result);
                    String     status = json.getString("status");
                    String     detail = json.getString("detail");
                    if (Constant.OK.equals(status)) {
                        // Page 1 starts a fresh list, so a reload or tab change never keeps rows
                        // from an earlier query.
                        if (pageNumber == 1) {
                            mOrderList = new ArrayList<>();
                        }
                        JSONObject object = json.getJSONObject("data");
                        JSONArray  datas  = object.getJSONArray("datas");
                        if (datas != null && datas.length() > 0) {
                         ArrayList<OrderEntity>     orderEntities = mGson.fromJson(datas.toString(), new TypeToken<List<OrderEntity>>() {
                            }.getType());
                            mOrderList.addAll(orderEntities);
                            if(mOrderList!=null&&mOrderList.size()>0){
                                // After a removal, i is stepped back so the row shifted into slot
                                // i is checked too. With rows [A CANCELED, B CANCELED, C], A is
                                // removed at i=0, i returns to 0 for B, B is removed, and C is
                                // kept.
                                for(int i=0;i<mOrderList.size();i++){
                                    if("CANCELED".equals(mOrderList.get(i).getOstatus())){
                                        mOrderList.remove(i);
                                        i--;
                                    }
                                }
                            }

                        } else {
                            // An empty page after the first one means the end of the list, while
                            // an empty first page means no orders at all.
                            if (pageNumber > 1) {
                                ToastUtils.shows("没有更多数据");
                            } else {
                                if (pageNumber == 1) {
                                    ToastUtils.shows("暂无数据");
                                }
                            }
                        }
                    } else if (Constant.FAIRULE.equals(status)) {
                        ToastUtils.shows(detail);
                    } else if (Constant.UNLOGIN.equals(status)) {
                        ToastUtils.shows(detail);
                    }

                    // Runs for any status, so a failed or logged-out reply that leaves no rows
                    // also shows the no-data toast.
                    if (mOrderList.size() == 0) {
                        ToastUtils.shows("暂无数据");
                    }
                    myOrderAdapter.updateData(mOrderList);
                    showLayout(ll_or_nodata, mOrderList, list_view);
                } catch (JSONException e) {

                    e.printStackTrace();
                }


            }

            @Override
            public void onMyError(VolleyError error) {
                // Ends the refresh the same way as the success path, so the list can be pulled
                // again.
                if (list_view != null && list_view.isRefreshing()) {
                    list_view.onRefreshComplete();
                    list_view.setMode(PullToRefreshBase.Mode.BOTH);
                }
                ToastUtils.shows("加载失败,请重新加载...");
                // On failure the rows already loaded stay on screen, and a failed later page is
                // asked for again on the next pull-up.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                showLayout(ll_or_nodata, mOrderList, list_view);
                dimissDialog();
            }
        });
    }


    //取消订单
    public void volleyCancelOrder(final  int postion){
        //取消订单
        mOrderPostion=postion;
        // Dialog type 0 leads to volleyOrder with type 0.
        DialogUtil.getInstance(MyOrderActivity.this).showDialog("确定取消","是否取消该订单?","取消","确定",new MyorderDialog(0));
    }

    //确认付款
    public void volleyConfirmOrder(final  int postion){
        mOrderPostion=postion;
        // Dialog type 1 opens AlipayActivity instead of sending a request.
        DialogUtil.getInstance(MyOrderActivity.this).showDialog("确认付款","是否立即付款?","取消","确定",new MyorderDialog(1));
    }

    //确认收货
    public void volleyReceipt(final int postion){
        mOrderPostion=postion;
        // Dialog type 2 maps to volleyOrder type 1, the receipt request.
        DialogUtil.getInstance(MyOrderActivity.this).showDialog("确认收货","是否立即收货?","取消","确定",new MyorderDialog(2));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * 取消订单(type为0)或确认收货(type为1)
     */
    public void volleyOrder(final int  postion  ,int type) {
        // The URL is chosen by type: 0 cancels the order and 1 confirms receipt.
        String     url   ="";
        int    atfOrderId=0;
        if(type==0){
            url="https://www.orders.example/farm-webapi/web/api/order/cancelOrder.do";
        }else if(type==1){
            url="https://www.orders.example/farm-webapi/web/api/order/confirmOrder.do";
        }

        if(mOrderList.size()>0){
            // The order id is taken from the row at the stored position, so the list must not have
            // changed since the dialog opened.
            atfOrderId=mOrderList.get(postion).getId();
        }

        SystemPrint.println("订单",postion+" id:"+atfOrderId+" 订单状态:"+mOrderList.get(postion).getOstatus());
        requestCancelTag = "volley_move_get";
        String key = UserInfoUtil.getUserInfo(this).getKey();
        // The loading dialog is closed in both callbacks below.
        showDialog("加载中...");
        VolleyRequest.RequestGet(MyOrderActivity.this, url, requestCancelTag, new String[]{"atfOrderId", "key"}, new String[]{String.valueOf(atfOrderId), key
        }, new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {
                try{
                    dimissDialog();
                    SystemPrint.println("取消订单",result);
                    JSONObject json   = new JSONObject(result);
                    String     status = json.getString("status");
                    String     detail = json.getString("detail");
                    if (Constant.OK.equals(status)) {

                        // On success the row is removed locally rather than by reloading, so the
                        // rows after it shift up one position.
                        mOrderList.remove(postion);
                        myOrderAdapter.updateData(mOrderList);
                        mOrderPostion=-1;
                    } else if (Constant.FAIRULE.equals(status)) {
                        ToastUtils.shows(detail);
                    } else if (Constant.UNLOGIN.equals(status)) {
                        ToastUtils.shows(detail);
                    }else{
                        ToastUtils.shows(detail);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                dimissDialog();
                ToastUtils.shows("请求失败,请重新请求...");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Any return from AlipayActivity reloads the list from page 1, whatever resultCode
            // is, keeping the current tab.
            case ALIPAY_SURE:
                pageNumber = 1;
                volleyGet();  //确认付款直接刷新

                break;

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // When mPayResult is 1 or 2, two preference values are written and IndexActivity is
            // started before this screen finishes; otherwise back only finishes.
            case R.id.top_back:
                if(mPayResult==1||mPayResult==2){
                    SharePreferenceUtil.getInstance().setInt("reflash_type",2);
                    SharePreferenceUtil.getInstance().setInt("relash_index",5);
                    Intent index=new Intent(MyOrderActivity.this,IndexActivity.class);
                    startActivity(index);
                }
                finish();
                break;
            case R.id.rl_tab_a:
                // The all-orders tab sends an empty ostatus; the other tabs send their status
                // code, and each passes its index to changeAnimal.
                ostatus = "";
                changeAnimal(0);

                break;
            case R.id.rl_tab_b:
                ostatus = "NO_PAY";
                changeAnimal(1);

                break;
            case R.id.rl_tab_c:
                ostatus = "WATI_SEND";
                changeAnimal(2);
                break;
            case R.id.rl_tab_d:
                ostatus = "WATI_RECEIPT";
                changeAnimal(3);
                break;


        }
    }


    /**
     * 初始化页卡滑动条宽度
     */
    private void initSliderCursor() {
        ViewTreeObserver vto = iv_cursor.getViewTreeObserver();
        // The listener stays registered, so bmpW is refreshed before every draw; returning true
        // lets each draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                bmpW = iv_cursor.getMeasuredWidth();
                return true;
            }
        });
    }

    /**
     * 切换页卡并且添加切换动画
     *
     * @param postion 滑动条位置
     */
    private void changeAnimal(int postion) {
        // 滑动条的动画
        // (上个位置,目前所在位置,Y,Y)
        Animation    animation = new TranslateAnimation(offset, bmpW * postion, 0, 0);
        // 将此属性设置为true可以使得图片停在动画结束时的位置
        offset = bmpW * postion;
        // The cursor moves from the previous offset to bmpW times the tab index. With bmpW 120 and
        // a move from tab 1 to tab 3, it slides from 120 to 360, and offset becomes 360 for the
        // next move.
        animation.setFillAfter(true);
        // The move takes 100 ms.
        animation.setDuration(100);
        iv_cursor.startAnimation(animation);
        // Tab colors change at once, without waiting for the animation.
        changeTabTitleTheme(postion);
        // Page 1 with PULL_FROM_START shows the header spinner while the list for the new ostatus
        // is requested.
        pageNumber = 1;
        list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list_view.setRefreshing();
        volleyGet();

    }

    /**
     * 切换页卡时更改tab文字主题
     */
    private void changeTabTitleTheme(int postion) {
        // Gives the chosen tab R.color.bg_head_color and the other three R.color.text_gray_color;
        // a value outside 0 to 3 changes nothing.
        switch (postion) {
            case 0:
                tv_tab_title_a.setTextColor(this.getResources().getColor(R.color.bg_head_color));
                tv_tab_title_b.setTextColor(this.getResources().getColor(R.color.text_gray_color));
                tv_tab_title_c.setTextColor(this.getResources().getColor(R.color.text_gray_color));
                tv_tab_title_d.setTextColor(this.getResources().getColor(R.color.text_gray_color));

                break;
            case 1:
                tv_tab_title_a.setTextColor(this.getResources().getColor(R.color.text_gray_color));
                tv_tab_title_b.setTextColor(this.getResources().getColor(R.color.bg_head_color));
                tv_tab_title_c.setTextColor(this.getResources().getColor(R.color.text_gray_color));
                tv_tab_title_d.setTextColor(this.getResources().getColor(R.color.text_gray_color));

                break;
            case 2:
                tv_tab_title_a.setTextColor(this.getResources().getColor(R.color.text_gray_color));
                tv_tab_title_b.setTextColor(this.getResources().getColor(R.color.text_gray_color));
                tv_tab_title_c.setTextColor(this.getResources().getColor(R.color.bg_head_color));
                tv_tab_title_d.setTextColor(this.getResources().getColor(R.color.text_gray_color));

                break;
            case 3:
                tv_tab_title_a.setTextColor(this.getResources().getColor(R.color.text_gray_color));
                tv_tab_title_b.setTextColor(this.getResources().getColor(R.color.text_gray_color));
                tv_tab_title_c.setTextColor(this.getResources().getColor(R.color.text_gray_color));
                tv_tab_title_d.setTextColor(this.getResources().getColor(R.color.bg_head_color));

                break;

        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads from page 1 and replaces the list in volleyGet.
        pageNumber = 1;
        volleyGet();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up asks for the next page, which is appended; onMyError steps the number back if
        // it fails.
        pageNumber++;
        volleyGet();
    }


    /**
     * Runs the confirmed action for the type given at creation: 0 cancels, 1 pays, 2 confirms
     * receipt. The left button does nothing and leaves mOrderPostion set.
     */
    class MyorderDialog implements DialogUtil.DialogButtonCallBack{

        private  int mType;
        public MyorderDialog(int type){
            mType=type;
        }

        @Override
        public void onLeftButtonClick() {

        }

        @Override
        public void onRigthButtonClick() {
            if(mType==0){
                volleyOrder(mOrderPostion,0);
            }else if(mType==1){
                // Payment type 4, the order's discounted total and its id go to AlipayActivity,
                // and its return is handled under ALIPAY_SURE.
                Intent alipay=new Intent(MyOrderActivity.this, AlipayActivity.class);
                alipay.putExtra("type",4);
                alipay.putExtra("money",mOrderList.get(mOrderPostion).getDisTotalPrice());
                alipay.putExtra("atfOrderId",mOrderList.get(mOrderPostion).getId());
                startActivityForResult(alipay,ALIPAY_SURE);
            }else if(mType==2){
                volleyOrder(mOrderPostion,1);
            }


        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same routing as the back button in onClick, for the back key only.
        if(keyCode!=KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }
        // Same routing as the back button in onClick.
        if(mPayResult==1||mPayResult==2){
            SharePreferenceUtil.getInstance().setInt("reflash_type",2);
            SharePreferenceUtil.getInstance().setInt("relash_index",5);
            Intent index=new Intent(MyOrderActivity.this,IndexActivity.class);
            startActivity(index);
        }
        finish();
        // super still runs after finish, so the default back handling applies as well.
        return super.onKeyDown(keyCode, event);
    }
}
