/*
 * Shows the user's saved addresses in a pull-to-refresh list, with the default address in separate
 * name, phone and address views, and lets the user add, edit, delete or choose the default.
 * volleyGet loads the list with the user's key and replaces mAdressList; volleySetDefault and
 * removeAddress call the server, then patch that list in place. Each path ends by handing the list
 * to MyAddressAdapter and calling getDefaultAddress. The adapter calls back with a row position,
 * kept in the Postion fields until the server answers; adding or editing runs MyAddAddressActivity
 * for a result, then reloads everything.
 */
package com.rensalor.agricultureconsulting.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.rensalor.agricultureconsulting.model.AdressEnity;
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
 * 我的地址
 */
public class MyAddressActivity extends BaseTempleActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    @Bind(R.id.lv_consult)
    PullToRefreshListView lv_consult;// 刷新listView
    @Bind(R.id.top_back)
    LinearLayout back;// 返回上一页
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.bt_right)
    LinearLayout bt_right;
    @Bind(R.id.bt_right_text)
    TextView bt_right_text;
    @Bind(R.id.tv_user_name2)
    TextView tv_user_name2;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_user_address)
    TextView tv_user_address;
    @Bind(R.id.ll_or_nodata)
    LinearLayout ll_or_nodata;
    /**
     * Request code for editing an address; onActivityResult reloads the list for this code and for
     * Constant.ADD_ADDRESS.
     */
    public static int MODIFY_ADRRESS=1;//修改地址

    private MyAddressAdapter mAddressAdapter = null;
    /**
     * Backing list for the adapter. volleyGet replaces it with a new list from the server, so the
     * adapter must be handed it again through updateData. Delete and set-default change it in
     * place by position.
     */
    private ArrayList<AdressEnity> mAdressList = new ArrayList<>();
    /**
     * Default address as last found by getDefaultAddress; an empty AdressEnity when no row is
     * marked default.
     */
    private AdressEnity mDeafultAddress = new AdressEnity();
    /**
     * Volley tags of the requests sent; they stay empty until a request is made, and onDestroy
     * cancels only the non-empty ones.
     */
    private String requestTag = "";
    private String requestDeleteTag = "";
    private String requestDefaultTag = "";
    /**
     * Row positions held between a user action and the server's reply; -1 means no action is
     * pending.
     */
    private int mDeletePostion = -1;
    private int mDefaultPostion = -1;
    /**
     * modifyType comes from the starting intent's modify_type extra. A value of 2 makes choosing a
     * default close this screen with RESULT_OK and changes the adapter's label; any other value
     * keeps the screen open.
     */
    private int mModifyPostion = -1,modifyType=0;

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_my_address);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        topTitle.setText("我的地址");
        ViewUtils.setVisible(back);
        ViewUtils.setVisible(bt_right);
        ViewUtils.setVisible(bt_right_text);
        bt_right_text.setText("新增");
    }

    @Override
    public void initData() {
        try {
            modifyType=getIntent().getIntExtra("modify_type", 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        volleyGet();

        if (lv_consult != null) {
            lv_consult.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置刷新模式
            lv_consult.setRefreshing();
        }
        // The adapter shares mAdressList by reference until volleyGet swaps in a new list.
        mAddressAdapter = new MyAddressAdapter(this, mAdressList);
        lv_consult.setAdapter(mAddressAdapter);
        lv_consult.setOnRefreshListener(this);
    }

    @Override
    public void initIntent() {
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        bt_right.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each tag is cancelled only once a request has set it. The delete and set-default
        // requests both assign requestDeleteTag, so cancelling it stops whichever of them was sent
        // last.
        if (!"".equals(requestTag)) {
            MyApplication.getHttpQueues().cancelAll(requestTag);
        }
        if (!"".equals(requestDeleteTag)) {
            MyApplication.getHttpQueues().cancelAll(requestDeleteTag);
        }
        if (!"".equals(requestDefaultTag)) {
            MyApplication.getHttpQueues().cancelAll(requestDefaultTag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                this.finish();
                break;
            case R.id.bt_right:
                Intent add = new Intent(this, MyAddAddressActivity.class);
                // The add screen's result comes back through onActivityResult with
                // Constant.ADD_ADDRESS.
                startActivityForResult(add, Constant.ADD_ADDRESS);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down reloads the whole list. Pull-up is not enabled by the mode set in initData,
        // so its callback below does nothing.
        volleyGet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Fetches all addresses with the user's key as a GET parameter. The reply is JSON with status
     * and detail; on Constant.OK, data.datas is parsed by Gson into a new AdressEnity list.
     * Whatever the status, the adapter and the empty-state layout are refreshed, so a failed
     * status leaves the previous list on screen.
     */
    public void volleyGet() {
        String key = UserInfoUtil.getUserInfo(this).getKey();
        requestTag = "volley_get";
        showDialog("加载中...");
        VolleyRequest.RequestGet(this, "https://farm.example/farm-webapi/web/api/my/address/queryMyAddress.do",
                requestTag, new String[]{"key"}, new String[]{key},
                new VolleyInterface() {

                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("我的地址", result);
                        try {
                            // Closes the refresh indicator and the dialog before parsing, so both
                            // close even when the reply is not valid JSON.
                            if (lv_consult != null && lv_consult.isRefreshing()) {
                                lv_consult.onRefreshComplete();
                            }
                            dimissDialog();
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            String detail = json.getString("detail");
                            if (Constant.OK.equals(status)) {
                                JSONObject data = json.getJSONObject("data");
                                JSONArray datas = data.getJSONArray("datas");
                                Gson gson = new Gson();
                                // A datas array of two objects gives a two-element list. An empty
                                // array gives an empty list, which the size check below reports
                                // with a toast.
                                mAdressList = gson.fromJson(datas.toString(),
                                        new TypeToken<List<AdressEnity>>() {
                                        }.getType());
                                getDefaultAddress();
                            } else if (Constant.FAIRULE.equals(status)) {
                                ToastUtils.shows(detail);
                            } else if (Constant.UNLOGIN.equals(status)) {
                                ToastUtils.shows(detail);
                            }
                            // Checked for every status, not only after a successful parse.
                            if (mAdressList.size() == 0) {
                                ToastUtils.shows("暂无数据");
                            }
                            mAddressAdapter.updateData(mAdressList,modifyType);
                            showLayout(ll_or_nodata,mAdressList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtils.shows("加载失败,请重新加载...");
                        showLayout(ll_or_nodata,mAdressList);

                        dimissDialog();
                        if (lv_consult != null && lv_consult.isRefreshing()) {
                            lv_consult.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Asks the server to make the row at postion the default, sending its id as localId; enity is
     * the adapter's object for that row. On success the chosen row gets isDefault 1 and every
     * other row 0. For example, with three rows and postion 1, rows 0 and 2 become 0 and row 1
     * becomes 1. In choosing mode (modifyType 2) the screen then returns RESULT_OK and closes.
     */
    public void volleySetDefault(final int postion,final AdressEnity enity) {
        mDefaultPostion = postion;
        String key = UserInfoUtil.getUserInfo(this).getKey();
        requestDeleteTag = "volley_default_get";
        showDialog("加载中...");
        String localId = "";
        // With an empty list localId stays empty; otherwise postion must be a valid index into
        // mAdressList.
        if (mAdressList.size() > 0)
            localId = String.valueOf(mAdressList.get(mDefaultPostion).getId());

        VolleyRequest.RequestGet(this, "https://farm.example/farm-webapi/web/api/my/address/defMyAddress.do",
                requestDeleteTag, new String[]{"key", "localId"},
                new String[]{key, localId}, new VolleyInterface() {

                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("设置默认地址", result);
                        try {

                            dimissDialog();
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            String detail = json.getString("detail");
                            if (Constant.OK.equals(status)) {
                                enity.setIsDefault(1);
                                if (mAdressList.size() > 0) {
                                    for (int k = 0; k < mAdressList.size(); k++) {
                                        if (mDefaultPostion == k) {
                                            // The new default is also stored through UserInfoUtil
                                            // right away, before getDefaultAddress stores it again
                                            // below.
                                            UserInfoUtil.setUserDefaultAddress(MyAddressActivity.this, enity);
                                            mAdressList.set(mDefaultPostion,enity);
                                        } else {
                                            AdressEnity adressNew = mAdressList.get(k);
                                            adressNew.setIsDefault(0);
                                            mAdressList.set(k,adressNew);
                                        }
                                    }
                                }

                                if (modifyType==2){
                                    MyAddressActivity.this.setResult(RESULT_OK);
                                    MyAddressActivity.this.finish();
                                }else{
                                    mDefaultPostion = -1;
                                    mAddressAdapter.updateData(mAdressList,modifyType);
                                }
                                // Recomputes the default from the updated list, refreshing the
                                // default views and the stored default. In choosing mode this
                                // still runs after finish has been requested.
                                getDefaultAddress();
                            } else if (Constant.FAIRULE.equals(status)) {
                                ToastUtils.shows(detail);
                            } else if (Constant.UNLOGIN.equals(status)) {
                                ToastUtils.shows(detail);
                            }
                            mDeletePostion = -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        mDeletePostion = -1;
                        dimissDialog();
                    }
                });

    }

    /**
     * Opens the edit screen for the row at postion, passing its AdressEnity as the serializable
     * extra address. The list is reloaded when that screen returns.
     */
    public void modifyAddress(int postion) {
        mModifyPostion = postion;
        Intent addAddress = new Intent(this, MyAddAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address",mAdressList.get(mModifyPostion));
        addAddress.putExtras(bundle);
        startActivityForResult(addAddress,MODIFY_ADRRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The reload happens for any result code, including a cancelled add or edit, because
            // resultCode is not checked.
            if (requestCode == Constant.ADD_ADDRESS || requestCode==MODIFY_ADRRESS) {
                volleyGet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the row and asks for confirmation. The delete request is sent by removeAddress
     * when the right-hand button is pressed.
     */
    public void volleyDelete(int postion) {
        mDeletePostion = postion;
        DialogUtil.getInstance(this).showDialog("确认删除", "是否删除该地址?",
                "取消", "确定", new MyorderDialog());
    }

    /**
     * Dialog callback: the left button does nothing and the right one sends the delete.
     */
    class MyorderDialog implements DialogUtil.DialogButtonCallBack {
        @Override
        public void onLeftButtonClick() {
        }

        @Override
        public void onRigthButtonClick() {
            removeAddress();
        }
    }

    /**
     * Sends the delete for the row chosen in volleyDelete, identified by its id as localId. On
     * success that row is removed by index, the adapter refreshed and the default recomputed. An
     * unlogged status also sends the user to login. mDeletePostion is reset to -1 after any parsed
     * reply and after a network error.
     */
    public void removeAddress() {
        String key = UserInfoUtil.getUserInfo(this).getKey();
        requestDeleteTag = "volley_delete_get";
        showDialog("加载中...");
        String localId = "";
        if (mAdressList.size() > 0)
            localId = String.valueOf(mAdressList.get(mDeletePostion).getId());

        VolleyRequest.RequestGet(this, "https://farm.example/farm-webapi/web/api/my/address/delMyAddress.do",
                requestDeleteTag, new String[]{"key", "localId"},
                new String[]{key, localId}, new VolleyInterface() {

                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("删除结果", result);
                        try {
                            dimissDialog();
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            String detail = json.getString("detail");
                            if (Constant.OK.equals(status)) {
                                // remove(int) drops the element at that index and shifts later
                                // rows down. For example, removing index 0 of three moves the old
                                // rows 1 and 2 to indexes 0 and 1.
                                mAdressList.remove(mDeletePostion);
                                mAddressAdapter.updateData(mAdressList,modifyType);
                                getDefaultAddress();
                            } else if (Constant.FAIRULE.equals(status)) {
                                ToastUtils.shows(detail);
                            } else if (Constant.UNLOGIN.equals(status)) {
                                ToastUtils.shows(detail);
                                goToLogin();
                            }
                            mDeletePostion = -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        mDeletePostion = -1;
                        dimissDialog();
                    }
                });

    }

    /**
     * Scans the whole list without stopping, so if several rows have isDefault 1 the last one
     * wins; defaults at rows 0 and 2 pick row 2. The result is stored through UserInfoUtil. Its
     * name and phone fill the default views, and its province, city, district and detailed address
     * are joined with no separator.
     */
    public void getDefaultAddress() {
        // An empty address, shown and saved, unless the list marks one default, so a deleted
        // default is not kept.
        mDeafultAddress = new AdressEnity();
        if (mAdressList != null && mAdressList.size() > 0) {
            for (int i = 0; i < mAdressList.size(); i++) {
                if (1 == mAdressList.get(i).getIsDefault()) {
                    mDeafultAddress = mAdressList.get(i);
                }
            }
        }
        //保存用户默认地址
        UserInfoUtil.setUserDefaultAddress(MyAddressActivity.this, mDeafultAddress);
        if (mDeafultAddress != null) {
            tv_user_name2.setText(mDeafultAddress.getFullName());
            tv_phone.setText(mDeafultAddress.getPhone());
            tv_user_address.setText(mDeafultAddress.getAtfProvinceName() + mDeafultAddress.getAtfCityName()
                    + mDeafultAddress.getAtfDistrictName() + mDeafultAddress.getDetailedAddress());
        }
    }


}
