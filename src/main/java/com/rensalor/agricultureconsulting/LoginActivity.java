/*
 * Runs the phone-and-SMS-code login screen. The user enters a phone number, taps the code button
 * to request an SMS code, and then logs in. Both actions validate the inputs and send Volley GET
 * requests tagged with requestTag, which onStop uses to cancel whatever is still pending. A
 * successful code request posts to handlerNum, which starts a countdown that keeps the code button
 * locked through reSend until the countdown ends. A successful login stores the user, marks the
 * login state, registers the phone with Umeng and JPush, and then leaves the screen.
 */
package com.rensalor.agricultureconsulting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.consultationinfo.WebViewActivity;
import com.rensalor.agricultureconsulting.model.LoginUserEntity;
import com.rensalor.agricultureconsulting.model.PhoneCodeEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.CustomCountDownTimer;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseTempleActivity implements View.OnClickListener {
    @Bind(R.id.edt_user_phone) EditText edt_user_phone;
    @Bind(R.id.edt_phone_code) EditText edt_phone_code;
    @Bind(R.id.btn_getcode) Button btn_getcode;
    @Bind(R.id.btn_login) Button btn_login;
    @Bind(R.id.top_back) LinearLayout top_back;
    @Bind(R.id.cb_agreement) CheckBox cb_agreement;
    @Bind(R.id.tv_agreement_info) TextView tv_agreement_info;
    /**
     * Tag of the most recent request. Each request overwrites it, so onStop cancels only the last
     * request started.
     */
    private String requestTag = "";
    private Gson mGson = new Gson();
    /**
     * Gate for the code button: it is set false after a code is sent successfully and set back to
     * true when the countdown finishes.
     */
    public boolean reSend = true;// 是否能够发送验证码
    /**
     * Countdown length in seconds; handlerNum decrements it before starting the timer, and
     * onFinish resets it to 60.
     */
    private int count = 60;
    private CustomCountDownTimer timer = null;// 倒计时
    /**
     * Flipped on each tick that asks for a colour change.
     */
    private boolean colorFlag = false;
    /**
     * Last HTML label built; ticks without a colour change display it again unchanged.
     */
    private String reSendVerCodeDes = "";// 倒计时文字

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so that the layout's views exist when the fields are
        // looked up.
        ButterKnife.bind(this);
    }

    private int mfromType;
    @Override
    public void initView() {
        // A value of 1 for the nofinish extra shows the back button and, after a successful login,
        // closes this screen without opening IndexActivity. Any other value, including a missing
        // extra (read as 0), opens IndexActivity.
        mfromType = getIntent().getIntExtra("nofinish", 0);
        String type = SharePreferenceUtil.getInstance(context).getString("islogin", "");
        if (1 == mfromType) {
            ViewUtils.setVisible(top_back);
        }
        // A non-empty islogin preference means a user was stored before, so that user's phone is
        // prefilled when it is present.
        if (!StringUtils.StringIsEmpty(type)) {
            String phoneStr = UserInfoUtil.getUserInfo(this).getPhone();
            if (phoneStr != null && phoneStr.length() > 0) {
                edt_user_phone.setText(phoneStr);
            }
        }
        // The agreement box starts checked, so it does not block login unless the user unticks it.
        cb_agreement.setChecked(true);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // All four click targets route to onClick, which switches on the view id.
        btn_login.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        top_back.setOnClickListener(this);
        tv_agreement_info.setOnClickListener(this);
    }

    @Override
    public void initIntent() {

    }

    private void startTimer() {

        // Cancelling any running countdown first keeps two timers from writing the button label at
        // once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The total duration is count seconds with a one-second tick. After handlerNum's
        // decrement, the first run lasts 59 * 1000 = 59000 ms.
        timer = new CustomCountDownTimer(count * 1000, 1000, "秒") {
            public void onTickCallBackTo(String value, String min,
                                         String sec, boolean changeColor, String strShow) {

                // Ticks without a colour change leave reSendVerCodeDes as it was, so the button
                // shows the previous label again.
                if (changeColor) {
                    if ((colorFlag = !colorFlag)) {
                        reSendVerCodeDes = "<font color=\"#FF0000\">" + value
                                + "</font><font color=\"#ffffff\">后重发</font>";
                    } else {
                        reSendVerCodeDes = "<font color=\"#FF0000\">" + value
                                + "</font><font color=\"#ffffff\">后重发</font>";
                    }
                }
                btn_getcode.setText(Html.fromHtml(reSendVerCodeDes));
            }

            @Override
            public void onFinish() {
                // Restores the button and re-enables code requests; count goes back to 60 so the
                // next countdown starts from the same length.
                btn_getcode.setTextColor(getResources().getColor(R.color.white));
                btn_getcode.setText("重新获取校验码");
                reSend = true;
                count = 60;
            }
        };
        timer.start();
    }

    /**
     * 登陆
     */
    private void volley_getLogin() {
        // Checks run in order and only the first failure is shown: empty phone, phone shorter than
        // 11 characters after trimming, empty code, then an unticked agreement box. A request is
        // sent only when all four checks pass.
        if (StringUtils.StringIsEmpty(edt_user_phone.getText().toString().trim())) {
            ToastUtils.shows("手机号码不能为空");
        } else if (edt_user_phone.getText().toString().trim().length() < 11) {
            ToastUtils.shows("手机号码必须是11位");
        } else if (StringUtils.StringIsEmpty(edt_phone_code.getText().toString().trim())) {
            ToastUtils.shows("验证码不能为空");
        } else if (!cb_agreement.isChecked()) {
            ToastUtils.shows("请先阅读并同意注册协议");
        } else {
            // The tag lets onStop cancel this request if the screen stops before the reply
            // arrives.
            requestTag = "volley_get_login";
            showDialog("加载中...");
            VolleyRequest.RequestGet(this, "https://api.example/farm-webapi/web/api/sys/login.do",
                    requestTag, new String[]{"phone", "code"},
                    new String[]{edt_user_phone.getText().toString(),
                            edt_phone_code.getText().toString()}, new VolleyInterface() {
                        @Override
                        public void onMySuccess(String result) {
                            // Both callbacks dismiss the loading dialog first, so it does not stay
                            // up after a reply or an error.
                            dimissDialog();
                            SystemPrint.println("登陆结果", result);
                            try {
                                JSONObject json = new JSONObject(result);
                                // getString throws when status is absent, and getJSONObject throws
                                // when data is absent. Either case lands in the catch below and
                                // shows the login failure toast.
                                String status = json.getString("status");
                                if (Constant.OK.equals(status)) {
                                    JSONObject myInfo = json.getJSONObject("data");
                                    // The user is saved before initJpush runs, because initJpush
                                    // reads the phone back from the stored user info to build the
                                    // push alias.
                                    LoginUserEntity loginInfo = mGson.fromJson(myInfo.toString(), LoginUserEntity.class);
                                    //保存登录的用户信息
                                    UserInfoUtil.saveLoginUserInfo(LoginActivity.this, loginInfo);
                                    //记录已经登录的标记
                                    UserInfoUtil.loginSuccess(LoginActivity.this);
                                    //设置是退出还是未退出状态
                                    UserInfoUtil.setExitAccount(LoginActivity.this, false);
                                    //添加到umeng
                                    MobclickAgent.onProfileSignIn(edt_user_phone.getText().toString());
                                    //初始化极光
                                    initJpush();
                                    // IndexActivity is opened only when this screen was not
                                    // entered with nofinish = 1; finish runs in both cases.
                                    if(mfromType != 1) {
                                        Intent index = new Intent(LoginActivity.this, IndexActivity.class);
                                        startActivity(index);
                                    }
                                    finish();
                                } else if (Constant.FAIRULE.equals(status)) {
                                    ToastUtils.shows("用户名或者密码错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.shows("登陆失败");
                            }

                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            dimissDialog();
                            ToastUtils.shows("登陆失败");
                        }
                    });
        }

    }

    /**
     * Starts the JPush service and registers an alias for this device. It must run after the login
     * result is saved, because the alias is the stored user's phone. A null phone becomes the text
     * "null" through the string concatenation.
     */
    private void initJpush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        //开始极光推送服务
        JPushInterface.resumePush(this);

        //以手机号作为别名，区分不同用户的设备
        String code = "" + UserInfoUtil.getUserInfo(this).getPhone();
        //极光测试
        System.out.println("极光测试---"+code);

        JPushInterface.setAliasAndTags(this, code, null);

        initNotify();

    }

    /**
     * Builder and manager are prepared by initNotify and stay null until a successful login has
     * run initJpush.
     */
    NotificationCompat.Builder mBuilder;
    public NotificationManager mNotificationManager;
    private void initNotify(){
        Resources res = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
        mBuilder = new NotificationCompat.Builder(this);
        // Tapping the notification fires getDefalutIntent(0), and auto-cancel then removes the
        // notification; vibration is the only default used.
        mBuilder.setLargeIcon(bmp).setContentIntent(getDefalutIntent(0)).setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_launcher);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Wraps an Intent that names no target in an activity PendingIntent, with request code 1 and
     * the caller's flags.
     */
    public PendingIntent getDefalutIntent(int flags){
        PendingIntent pendingIntent= PendingIntent.getActivity(this, 1, new Intent(), flags);
        return pendingIntent;
    }

    /**
     * 获取验证码
     */
    public void volley_getCode() {
        // Uses the same phone checks as login, in the same order; the code field and the agreement
        // box are not checked here.
        if (StringUtils.StringIsEmpty(edt_user_phone.getText().toString().trim())) {
            ToastUtils.shows("手机号码不能为空");
        } else if (edt_user_phone.getText().toString().trim().length() < 11) {
            ToastUtils.shows("手机号码必须是11位");
        } else {
            requestTag = "volley_get_login_code";
            showDialog("获取中...");
            VolleyRequest.RequestGet(this, "https://api.example/farm-webapi/web/api/sys/getLoginSmsCode.do",
                    requestTag, new String[]{"phone"},
                    new String[]{edt_user_phone.getText().toString()}, new VolleyInterface() {
                        @Override
                        public void onMySuccess(String result) {
                            dimissDialog();
                            try {
                                // The reply is parsed with Gson into PhoneCodeEntity. A malformed
                                // body or any other exception is only printed, which leaves reSend
                                // true so the user can tap again.
                                PhoneCodeEntity baseEntity = mGson.fromJson(result, PhoneCodeEntity.class);
                                if (Constant.OK.equals(baseEntity.getStatus())) {
                                    // Locking the button here, before the countdown starts, stops
                                    // further requests until onFinish sets reSend back to true.
                                    reSend = false;
                                    // Message 1 is handled with no delay on the handler's thread,
                                    // where handlerNum decrements count and starts the timer.
                                    Message message = handlerNum.obtainMessage(1);
                                    handlerNum.sendMessageDelayed(message, 0);
                                } else if (Constant.FAIRULE.equals(baseEntity.getStatus())) {
                                    ToastUtils.shows("获取验证码失败，请重新获取");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            // A network error only logs and closes the dialog; no toast is shown
                            // and reSend stays true.
                            SystemPrint.println("获取验证码:", error.toString());
                            dimissDialog();
                        }
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nothing is cancelled before the first request, because the tag starts empty.
        if (!"".equals(requestTag)) {
            MyApplication.getHttpQueues().cancelAll(requestTag);
        }
    }

    /**
     * 发送验证码状态更新
     */
    final Handler handlerNum = new Handler() {
        // The handler is created without a looper argument, so it runs on the looper of the thread
        // that built the activity, and startTimer's updates to btn_getcode happen there.
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 does anything: it shortens count by one and restarts the
            // countdown.
            switch (msg.what) {
                case 1:
                    count--;
                    startTimer();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        // The back target closes the screen, and the code button requests a code only while reSend
        // is true. The agreement text opens WebViewActivity with type 2, and the login button runs
        // validation and then login.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.btn_getcode:
                //获取验证码
                if (reSend) {
                    volley_getCode();
                }
                break;
            case R.id.tv_agreement_info:
                Intent agreement = new Intent(this,WebViewActivity.class);
                agreement.putExtra("type",2);
                startActivity(agreement);

                break;
            case R.id.btn_login:
                //获取数据，登录操作
                volley_getLogin();
                break;
        }

    }
}
