/*
 * Shows the "about us" screen: initView fills the title and version text, initData sends a tagged
 * Volley GET, and the success handler renders the reply. The reply must carry "status" and
 * "detail"; when status equals Constant.OK, the first item of data.datas is mapped to AboutEntity
 * with Gson and its dname is shown as HTML in tv_content, and when it equals Constant.FAIRULE the
 * detail is toasted. onDestroy cancels the tagged request so no reply is delivered after the
 * screen is gone.
 */
package com.rensalor.agricultureconsulting.person;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.model.AboutEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *关于我们
 */
public class AboutActivity extends BaseTempleActivity implements View.OnClickListener {

    @Bind(R.id.top_back)
    LinearLayout back;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.iv_logo)
    ImageView iv_logo;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.version_tv)
    TextView version_tv;

    /**
     * Empty until volleyGet sets it, so onDestroy cancels queued requests only after one has
     * been sent.
     */
    private String requestTag="";
    /**
     * Starts as an empty entity and is replaced only when datas holds at least one item.
     */
    private AboutEntity mAbout =new AboutEntity();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ViewUtils.setVisible(back);
        topTitle.setText("关于我们");
        version_tv.setText("问农 "+ MyApplication.getIntence().getVersionName());
    }

    @Override
    public void initData() {
        volleyGet();
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void initIntent() {

    }

    /**
     * 取消请求volley的队列
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!"".equals(requestTag)) {
            MyApplication.getHttpQueues().cancelAll(requestTag);
        }
    }

    /**
     * 请求关于我们的内容
     */
    public void volleyGet(){
        UserInfoUtil.getUserInfo(this).getKey();
        // Set before sending so that onDestroy can cancel this request by the same tag.
        requestTag = "volley_get"; //取消请求队列的Tag
        showDialog("加载中...");
        VolleyRequest.RequestGet(this, "https://www.farmapp.example/farm-webapi/web/api/dict/aboutMe.do",requestTag ,null,null,
                new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        SystemPrint.println("关于我们", result);
                        try {
                            // Dismissed before parsing, so the dialog closes even when the JSON is
                            // malformed.
                            dimissDialog();
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            // A reply without "detail" throws here even when status is OK, and
                            // then nothing is shown.
                            String detail = json.getString("detail");
                            if (Constant.OK.equals(status)) {
                                JSONObject jsonObject=json.getJSONObject("data");
                                JSONArray datas = jsonObject.getJSONArray("datas");
                                // Only the first element is used; an empty array leaves tv_content
                                // as it was.
                                if(datas!=null && datas.length()>0) {
                                    mAbout = new Gson().fromJson(datas.get(0).toString(), AboutEntity.class);
                                    if(mAbout!=null){
                                        tv_content.setText(Html.fromHtml(mAbout.getDname()));
                                    }
                                }
                            } else if (Constant.FAIRULE.equals(status)) {
                                ToastUtils.shows(detail);
                            }else if (Constant.UNLOGIN.equals(status)){
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        // A Volley error toasts a retry prompt and closes the loading dialog; no
                        // new request is sent.
                        ToastUtils.shows("加载失败,请重新加载...");
                        dimissDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
        }
    }
}
