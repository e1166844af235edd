/*
 * Shows the user's shopping cart as a paged pull-to-refresh list, lets the user select or delete
 * entries, and hands the selected ones to CommitOrderActivity. setContentView binds the views,
 * initView connects the list to a ShoppingCartAdapter built on mShopCartList, and initData loads
 * the first page. Pull-down resets pageNumber to 1 and pull-up advances it, and both go through
 * volley_getDate, which merges server pages into mShopCartList. That single list is shared by the
 * select-all toggle, the position-based methods upDataList and volley_removeGoods, and checkout.
 * After each change the list is pushed back to the adapter through updateData. Requests are tagged
 * so that onStop can cancel them.
 */
package com.rensalor.agricultureconsulting.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.rensalor.agricultureconsulting.dialog.DialogUtil;
import com.rensalor.agricultureconsulting.index.module.ShoppingCartAdapter;
import com.rensalor.agricultureconsulting.model.AdressEnity;
import com.rensalor.agricultureconsulting.model.ShopCartEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseTempleActivity implements View.OnClickListener ,PullToRefreshBase.OnRefreshListener2 {


    /**
     * These fields are package-private rather than private because
     * ShoppingCartActivity$$ViewBinder assigns them directly in bind and nulls them in unbind.
     */
    @Bind(R.id.top_back)
    LinearLayout back;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.shopping_cart_list)
    PullToRefreshListView shoppingCartList;//购物车列表
    @Bind(R.id.ll_or_nodata)
    LinearLayout ll_or_nodata;
    @Bind(R.id.buy_bt)
    TextView  buyBt; //提交订单
    @Bind(R.id.tv_shopCart)
    TextView tv_shopCart;//购物车
    @Bind(R.id.top_bar)
    RelativeLayout top_bar;
    @Bind(R.id.tv_total_info)
    TextView tv_total_info;
    @Bind(R.id.select_all)
    Button select_all;




    /**
     * Each tag stays empty until its request is first sent. onStop treats an empty tag as meaning
     * there is nothing to cancel.
     */
    private String requestTag=""; //获取购物车数据
    private String requestMoveTag=""; //删除单个购物车
    private String requestAddressTag=""; //地址

    /**
     * Holds the 1-based page sent to the server. Pull-down sets it to 1, and pull-up increments it
     * before the request. An empty later page or a network error steps it back by one.
     */
    private int pageNumber = 1;
    private Context context;
    private ArrayList<ShopCartEntity> mShopCartList = new ArrayList<ShopCartEntity>(); // 购物车数据
    private Gson mGson = new Gson();
    private ShoppingCartAdapter shoppingCartAdapter;
    /**
     * A value of -1 means no deletion is pending. volleyRemoveGoodItem stores the tapped position
     * here because the dialog callback receives no arguments.
     */
    private int deletPositon = -1;

    private boolean mSelectAll =false;
    /**
     * These totals are never assigned in this class after initialization. The buy button reads
     * them, and it refuses to check out while mSumCount is 0.
     */
    public double mSumPrice = 0;
    public int mSumCount = 0;
    /**
     * Rebuilt from the selected cart entries by getChoiceShopCart on each purchase attempt.
     */
    private ArrayList<ShopCartEntity> mChoiceCartList = new ArrayList<ShopCartEntity>();
    private ArrayList<AdressEnity> mAdressList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_shopping_cart);
        // Must run after the layout is set, because binding looks up views in it. The bound fields
        // are used by initView and initListener.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        context = this;
        ViewUtils.setVisible(back);
        topTitle.setText(R.string.shopping_cart_top_title);
        shoppingCartList.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh through the listener registered above.
        shoppingCartList.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter receives the current list instance along with the total-info text and top
        // bar views.
        shoppingCartAdapter = new ShoppingCartAdapter(this,mShopCartList,tv_total_info,top_bar);
        shoppingCartList.setAdapter(shoppingCartAdapter);
    }

    @Override
    public void initData() {
        // pageNumber starts at 1, so the first load replaces the list.
        volley_getDate();
    }



    /**
     * 获取我的地址
     */
    public void volleyGet(){
        // The user key stored on the device is sent as the key parameter.
        String key = UserInfoUtil.getUserInfo(this).getKey();
        requestAddressTag = "volley_adddress_get";
        VolleyRequest.RequestGet(ShoppingCartActivity.this, "https://www.farm-mall.example/farm-webapi/web/api/my/address/queryMyAddress.do",
                requestAddressTag,new String[]{"key"},new String[]{key},new VolleyInterface(){
                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("我的地址",result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            String detail = json.getString("detail");
                            if(Constant.OK.equals(status)){
                                JSONObject dataJson = json.getJSONObject("data");
                                JSONArray jsonArrayDatas = dataJson.getJSONArray("datas");
                                Gson gson = new Gson();
                                // The parsed array replaces the whole address list, and any non-OK
                                // status leaves the previous list in place.
                                mAdressList = (ArrayList<AdressEnity>) gson.fromJson(jsonArrayDatas.toString(), new TypeToken<List<AdressEnity>>() {
                                }.getType());
                                getDefaultAddress();
                            }else if(Constant.FAIRULE.equals(status)){
                                ToastUtils.shows(detail);
                            }else if(Constant.UNLOGIN.equals(status)){
                                ToastUtils.shows(detail);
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
     * 获取默认地址
     */
    public void getDefaultAddress(){
        // Each entry whose isDefault equals 1 is passed to UserInfoUtil in list order. A null or
        // empty list stores nothing.
        if(mAdressList != null && mAdressList.size() > 0){
            for(int i=0 ;i<mAdressList.size(); i++){
                if(1 == mAdressList.get(i).getIsDefault()){
                    UserInfoUtil.setUserDefaultAddress(this ,mAdressList.get(i));
                }
            }
        }
    }


    /**
     * 获取购物车数据
     */
    public void volley_getDate() {

        requestTag = "volley_get";
        String key = UserInfoUtil.getUserInfo(this).getKey();
        VolleyRequest.RequestGet(this, "https://www.farm-mall.example/farm-webapi/web/api/shoppingcart/getShoppingCartList.do",
                requestTag, new String[]{"pageSize", "pageNumber", "key"}, new String[]{String.valueOf(Constant.PAGE_SIZE), String.valueOf(pageNumber), key}, new VolleyInterface() {

                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // The refresh indicator is completed before any parsing so that it
                            // also stops when parsing throws.
                            if (null != shoppingCartList && shoppingCartList.isRefreshing()) {
                                shoppingCartList.onRefreshComplete();
                            }
                            SystemPrint.println("购物车列表",result);
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            String detail = json.getString("detail");
                            // On page 1 the list is replaced before the status is checked, so a
                            // page-one response with a failure status still leaves the cart empty.
                            if(pageNumber == 1) {
                                // The adapter only sees this new instance after updateData at the
                                // end of this callback.
                                mShopCartList = new ArrayList<ShopCartEntity>();
                            }
                            if (Constant.OK.equals(status)) {
                                JSONObject dataJson = json.getJSONObject("data");
                                JSONArray jsonArrayDatas = dataJson.getJSONArray("datas");
                                // A missing or empty datas array means the requested page has no
                                // items.
                                if(null != jsonArrayDatas && jsonArrayDatas.length() > 0){

                                    ArrayList<ShopCartEntity> shopCartList = mGson.fromJson(jsonArrayDatas.toString(),
                                            new TypeToken<List<ShopCartEntity>>() {
                                            }.getType());
                                    if (shopCartList == null || shopCartList.size() == 0) {
                                        if(pageNumber > 1)
                                        ToastUtils.shows("没有更多数据");
                                    }
                                    mShopCartList.addAll(shopCartList);
                                }else{
                                    // For example, if page 3 comes back empty, pageNumber drops to
                                    // 2 and the next pull-up asks for page 3 again. An empty page
                                    // 1 leaves the counter at 1.
                                    if(pageNumber > 1) {
                                        ToastUtils.shows("没有更多数据");
                                        pageNumber--;
                                    }
                                }
                            }else if (Constant.FAIRULE.equals(status)) {
                                ToastUtils.shows(detail);
                            } else if(Constant.UNLOGIN.equals(status)){
                                ToastUtils.shows(detail);
                            } else {
                                ToastUtils.shows(detail);
                            }

                            // Checked after the merge, so the toast only appears when the whole
                            // cart is empty, not when a single later page is empty.
                            if(mShopCartList.size() == 0){
                                ToastUtils.shows("暂无数据");
                            }
                            shoppingCartAdapter.updateData(mShopCartList);
                            // Runs for every parsed response, error statuses included, so the
                            // visible layout follows the current list.
                            showLayout(ShoppingCartActivity.this.ll_or_nodata, mShopCartList, ShoppingCartActivity.this.shoppingCartList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Undoes the pull-up increment so a retry asks for the same page. Page 1
                        // is never lowered.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        if (null != shoppingCartList && shoppingCartList.isRefreshing()) {
                            shoppingCartList.onRefreshComplete();
                        }
                        ToastUtils.shows("加载失败,请重新加载...");
                        // The list keeps its earlier content on a network error and only the
                        // layout is refreshed.
                        showLayout(ShoppingCartActivity.this.ll_or_nodata, mShopCartList, ShoppingCartActivity.this.shoppingCartList);
                    }
                });
    }


    /**
     * 删除购物车中商品
     * @param postion
     */
    public void volley_removeGoods(int postion) {

        // With an empty list the id stays empty and is still sent. Otherwise the position must be
        // a valid index.
        String id="";
        if(mShopCartList.size() > 0){
            id = mShopCartList.get(postion).getId();
        }
        SystemPrint.println("删除",postion + " id:" + id);
        requestMoveTag = "volley_move_get";
        String key = UserInfoUtil.getUserInfo(this).getKey();

        // The progress dialog is dismissed in both the success and the error callback.
        showDialog("加载中...");
        VolleyRequest.RequestGet(this, "https://www.farm-mall.example/farm-webapi/web/api//shoppingcart/delShoppingCart.do",
                requestMoveTag, new String[]{"id", "key"}, new String[]{id, key}, new VolleyInterface() {

                    @Override
                    public void onMySuccess(String result) {
                        try {
                           dimissDialog();
                            SystemPrint.println("删除购物车", result);
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            String detail = json.getString("detail");

                            // The entry is removed locally only after the server confirms the
                            // deletion, so the local list mirrors the server's cart.
                            if (Constant.OK.equals(status)) {
                                mShopCartList.remove(postion);
                                shoppingCartAdapter.updateData(mShopCartList);
                                // Clears the pending position once the deletion has succeeded.
                                deletPositon = -1;
                            } else if (Constant.FAIRULE.equals(status)) {
                                ToastUtils.shows(detail);
                            } else if(Constant.UNLOGIN.equals(status)){
                                ToastUtils.shows(detail);
                                // An unlogged-in response here also sends the user to login, while
                                // the list load only shows the message.
                                goToLogin(1);
                            } else {
                                ToastUtils.shows(detail);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        dimissDialog();
                        ToastUtils.shows("请求失败,请重新请求...");
                    }
                });
    }

    /**
     * 从点击条目删除购物车
     * @param postion
     */
    public void volleyRemoveGoodItem(int postion){
        // Only records the position and asks for confirmation. Nothing is deleted until the
        // confirm button is pressed.
        this.deletPositon = postion;
        DialogUtil.getInstance(this).showDialog("确定删除", "是否删除选中的商品?", "取消", "确定", new MyDeleteDialog());
    }

    /**
     * 弹出框callBackCustome
     */
    class MyDeleteDialog implements DialogUtil.DialogButtonCallBack{

        /**
         * Cancelling does nothing, so deletPositon keeps its value until the next
         * volleyRemoveGoodItem overwrites it.
         */
        @Override
        public void onLeftButtonClick() {

        }

        @Override
        public void onRigthButtonClick() {
            // Deletes the entry at the position stored by volleyRemoveGoodItem.
            volley_removeGoods(deletPositon);
        }
    }

    @Override
    public void initListener() {
        // All three click listeners lead to onClick, which branches on the view id.
        back.setOnClickListener(this);
        this.buyBt.setOnClickListener(this);
        this.select_all.setOnClickListener(this);

    }

    @Override
    public void initIntent() {

    }

    /**
     * 获取购买商品
     */
    public void getChoiceShopCart(){
        // A fresh list is built on each call so that selections from an earlier attempt don't pile
        // up.
        mChoiceCartList = new ArrayList<>();
        if(mShopCartList.size() > 0){
            for(int i=0; i<mShopCartList.size(); i++){
                if(mShopCartList.get(i).isSelete()){
                    mChoiceCartList.add(mShopCartList.get(i));
                }
            }
        }

    }





    /**
     * adapter更新数据
     * @param postion
     * @param shopcart
     */
    public void upDataList(int postion,ShopCartEntity shopcart){
        // The position must be a valid index in the current list, because set does not append.
        mShopCartList.set(postion, shopcart);
        shoppingCartAdapter.updateData(mShopCartList);

        //判断是否全部选中,设置mSelectAll
        mSelectAll = true;
        // The flag starts true and is cleared at the first unselected entry. For example, with
        // three entries where the second is unselected, it becomes false and the loop stops there.
        // An empty list leaves it true and shows the checked icon.
        if(mShopCartList.size() > 0){
            for(int i=0; i< mShopCartList.size(); i++){
                if(!mShopCartList.get(i).isSelete()){
                    mSelectAll = false;
                    break;
                }
            }
        }

        if(!mSelectAll){
            select_all.setBackgroundResource(R.drawable.img_unchecked);
        }else{
            select_all.setBackgroundResource(R.drawable.img_checked);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Cancels the cart-list and address requests by tag when the activity is no longer
        // visible.
        if (!"".equals(requestTag)) {
            MyApplication.getHttpQueues().cancelAll(requestTag);
        }

        if (!"".equals(requestAddressTag)) {
            MyApplication.getHttpQueues().cancelAll(requestAddressTag);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;

            case R.id.select_all: //全选
                // The icon follows the new flag, and every entry is then forced to that same
                // selection state. With an empty list only the icon changes.
                mSelectAll = !mSelectAll;
                select_all.setBackgroundResource(mSelectAll ? R.drawable.img_checked : R.drawable.img_unchecked);
                if(mShopCartList.size() > 0){
                    for(int i = 0; i < mShopCartList.size(); i++){
                        ShopCartEntity shopCartEntity = mShopCartList.get(i);
                        shopCartEntity.setIsSelete(mSelectAll);
                        mShopCartList.set(i,shopCartEntity);
                    }
                    // The adapter is refreshed only when there were entries to change.
                    shoppingCartAdapter.updateData(mShopCartList);
                }
                break;

            case R.id.buy_bt: //购买
                // Users who are not logged in are sent to login before any selection is checked.
                if(!UserInfoUtil.isLogin(this)){
                    goToLogin();
                }else{
                    //跳转
                    getChoiceShopCart();
                    // Checkout needs at least one selected entry and a nonzero mSumCount.
                    if(mChoiceCartList.size() == 0 || mSumCount == 0){
                        ToastUtils.shows("请选择要购买的商品");
                    }else{
                        Intent commitOrder = new Intent(context,CommitOrderActivity.class);
                        Bundle bundle =new Bundle();
                        // The selected entries and both totals travel to CommitOrderActivity in
                        // one bundle.
                        bundle.putSerializable("shopcart",mChoiceCartList);
                        bundle.putDouble("total_price",mSumPrice);
                        bundle.putInt("total_count",mSumCount);
                        bundle.putInt("type",2); //购物车
                        commitOrder.putExtras(bundle);
                        startActivity(commitOrder);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes volley_getDate replace the list instead of appending to it.
        pageNumber = 1;
        volley_getDate();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page counter is advanced before the request, and volley_getDate rolls it back if the
        // page is empty or the request fails.
        pageNumber ++;
        volley_getDate();
    }
}
