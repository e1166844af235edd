/*
 * Shows the checkout screen for an Alipay payment, starts the payment, and turns the result into a
 * success or failure view with buttons to move on. initView reads the pay type from the intent.
 * For type 4 it takes an order id and an amount and asks the server to pay that order again,
 * filling mPayInfo from the reply; for any other type, mPayInfo comes serialized in the intent.
 * The pay button hands mPayInfo and mHandler to AliPayUtil, and mHandler turns a result message
 * into the result layout and sets PAY_RESULT. PAY_RESULT then decides where back navigation goes,
 * and it is passed on to the order and expert screens.
 */
package com.rensalor.agricultureconsulting.mall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.model.AlipayEntity;
import com.rensalor.agricultureconsulting.person.MyExpertActivity;
import com.rensalor.agricultureconsulting.person.MyOrderActivity;
import com.rensalor.agricultureconsulting.util.AliPayUtil;
import com.rensalor.agricultureconsulting.util.BaseAsyncHttpResponseHandler;
import com.rensalor.agricultureconsulting.util.RestClient;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.alipay.PayResult;
import com.rensalor.base.utils.UIHepler;
import com.rensalor.base.utils.ViewUtils;

import org.json.JSONObject;

/**
 * 支付宝支付界面
 */
public class AlipayActivity extends BaseTempleActivity implements View.OnClickListener {
 
    /**
     * These are message codes that mHandler switches on. A pay message carries the result string
     * that PayResult parses, and a check message carries an object that is only shown in a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
 
    @Bind(R.id.top_back)  LinearLayout back;
    @Bind(R.id.top_title) TextView topTitle;
    
    @Bind(R.id.ll_pay_start)LinearLayout ll_pay_start;
    @Bind(R.id.ll_alipay_result)LinearLayout ll_alipay_result;
    @Bind(R.id.tv_alipay_status)TextView tv_alipay_status;
    @Bind(R.id.iv_alipay_status)ImageView iv_alipay_status;
    @Bind(R.id.tv_total_price)TextView tv_total_price;
    @Bind(R.id.cb_alipay)CheckBox cb_alipay;
    @Bind(R.id.btn_pay)Button btn_pay;
    @Bind(R.id.btn_buy_continue) Button btn_buy_continue;
    @Bind(R.id.btn_my_order)Button btn_my_order;
    @Bind(R.id.btn_my_expert)Button btn_my_expert;
    @Bind(R.id.result_goods_ll)LinearLayout result_goods_ll;
    @Bind(R.id.top_left_tv)TextView top_left_tv;
    
    /**
     * Read from the "type" extra, which is 0 when the extra is absent. Type 4 takes the re-pay
     * path in initView, and type 3 changes the result view.
     */
    private  int mType;//邀请专家的支付类型=3
    /**
     * Only read for type 4, where it becomes the atfOrderId parameter of the re-pay request.
     */
    private  int atfOrderId;//订单id
    /** 购买的服务及价格 **/
    private double totalPrice = 0;
  
	/**
	 * Starts at -1 until a final result arrives. It becomes 1 after a success or failure, or 2
	 * when mType is 3. A pending result leaves it unchanged.
	 */
	private int PAY_RESULT = -1;// 区分是否支付成功关闭的标识
	
	/**
	 * Stays null until the intent or the re-pay reply supplies it.
	 */
	private AlipayEntity mPayInfo;
	
    @Override
    public void setContentView() {
        setContentView(R.layout.actvity_alipay);
        // Binding has to follow the inflation, because the finder looks the views up in the layout
        // that was just set.
        ButterKnife.bind(this);
       
        ViewUtils.setVisible(back);
    }

    @Override
    public void initView() {
    	topTitle.setText("收银台");
    	try {
    		// Any failure in this block, such as a cast of the "payinfo" extra, is only printed,
    		// and the screen keeps its default text.
    		mType = getIntent().getIntExtra("type", 0);
    		if (mType == 4) {
    			atfOrderId = getIntent().getIntExtra("atfOrderId", 0);
    			totalPrice = getIntent().getDoubleExtra("money", 0);
    			// Formats the amount with two decimals; for example, 12.5 is shown as "¥12.50".
    			tv_total_price.setText("¥" + String.format("%.2f", totalPrice));
    			// The request runs asynchronously, so mPayInfo is only set once the reply comes
    			// back.
    			getAlipayDetail();
    		}else {
    			mPayInfo = (AlipayEntity) getIntent().getSerializableExtra("payinfo");
    			if (mPayInfo != null) {
    				// 应付总金额，price 是一个数值（转成double类型）;
    				double price = mPayInfo.getTotalFee();
    				tv_total_price.setText("¥" + String.format("%.2f", price));
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 向服务器说明重新支付
     */
    private void getAlipayDetail() {
    	// The dialog is dismissed in both the success and the failure callback.
    	showDialog("加载中...");
    	// The user's stored key is sent with the order id as query parameters.
    	String key = UserInfoUtil.getUserInfo(this).getKey();
    	String orderSavePath = "https://farm.example/farm-webapi/web/api/order/rePayOrder.do?key=" + key + "&atfOrderId="
    			+ atfOrderId;
    	RestClient.get(orderSavePath, new BaseAsyncHttpResponseHandler() {

    		@Override
    		public void onSuccess(int statusCode, String content) {
    			dimissDialog();
    			try {
    				SystemPrint.println("提交订单", content);
    				JSONObject json = new JSONObject(content);
    				String status = json.getString("status");
    				String detail = json.getString("detail");
    				// Only an OK status reads the data object. Every other status shows the
    				// server's detail text in a toast.
    				if (Constant.OK.equals(status)) {
    					JSONObject data = json.getJSONObject("data");
    					// An empty data object leaves mPayInfo as it was. A missing "data" key
    					// throws, and the catch below handles it.
    					if (data!=null&&data.length()>0) {
    						mPayInfo = new Gson().fromJson(data.toString(), AlipayEntity.class);
    					}
    				} else if (Constant.FAIRULE.equals(status)) {
    					ToastUtils.shows(detail);
    				} else if (Constant.UNLOGIN.equals(status)) {
    					ToastUtils.shows(detail);
    				} else {
    					ToastUtils.shows(detail);
    				}

    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}

    		@Override
    		public void onFailure(int statusCode, Throwable error, String content) {
    			// A failed request only closes the dialog, so mPayInfo keeps its previous value.
    			dimissDialog();
    		}
    	});

    }

    @Override
    public void initData() {
    }

	@Override
	public void initListener() {
		// cb_alipay and top_left_tv get no listener; the checkbox is only read when pay is
		// pressed.
		back.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		btn_buy_continue.setOnClickListener(this);
		btn_my_order.setOnClickListener(this);
		//我的专家
		btn_my_expert.setOnClickListener(this);
	}

	@Override
	public void initIntent() {

	}


    /**
     * Created with no Looper while the activity is being constructed, so it runs on the main
     * thread, and handleMessage can change views directly.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be the String result for PayResult to parse it.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UIHepler.showToast(AlipayActivity.this, "支付成功");
                        // Swaps the payment form for the result panel and relabels the top-left
                        // text.
                        ll_alipay_result.setVisibility(View.VISIBLE);
                        ll_pay_start.setVisibility(View.GONE);
                        iv_alipay_status.setBackgroundResource(R.drawable.img_alipay_succesed);
                        tv_alipay_status.setText("支付成功");
                        ViewUtils.setVisible(back);
                        top_left_tv.setText("首页");
                        PAY_RESULT = 1;
                        // A type 3 payment hides the goods buttons, shows the my-expert button,
                        // and marks the result as 2.
                        if(mType == 3 ){
                        	PAY_RESULT = 2;
                        	result_goods_ll.setVisibility(View.GONE);
                        	btn_my_expert.setVisibility(View.VISIBLE);
                        }
                        tv_alipay_status.setTextColor(getResources().getColor(R.color.bg_head_color));
                    } else {
                    	// resultStatus为“8000”则代表支付结果确认中
                    	if (TextUtils.equals(resultStatus, "8000")) {
                    		UIHepler.showToast(AlipayActivity.this, "支付结果确认中");
						}else{
                        	 UIHepler.showToast(AlipayActivity.this, "支付失败");
                             ll_alipay_result.setVisibility(View.VISIBLE);
                             ll_pay_start.setVisibility(View.GONE);
                             iv_alipay_status.setBackgroundResource(R.drawable.img_alipay_failed);
                             tv_alipay_status.setText("支付失败");
                             ViewUtils.setVisible(back);
                             top_left_tv.setText("首页");
                             PAY_RESULT = 1;
                             if(mType == 3){
                             	result_goods_ll.setVisibility(View.GONE);
                             	btn_my_expert.setVisibility(View.VISIBLE);
                             	PAY_RESULT = 2;
                             }
                             // The failure branch mirrors the success branch except for the image,
                             // the text and this red color.
                             tv_alipay_status.setTextColor(getResources().getColor(R.color.red_pay_fail));
						}
                       
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Only reports the object in a toast; it changes no state.
                    UIHepler.showToast(AlipayActivity.this, "检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.top_back:
			// After a final result, back opens IndexActivity instead of just returning to the
			// caller.
			if (PAY_RESULT == 1|| PAY_RESULT == 2) {
				intent = new Intent(AlipayActivity.this,IndexActivity.class);
				startActivity(intent);
				finish();
			}
			// RESULT_OK tells the calling screen that this one was left through its own back
			// button.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_pay:
			// Payment only starts when the Alipay checkbox is ticked.
			if (!cb_alipay.isChecked()) {
				ToastUtils.shows("请选择支付方式");
				return;
			}
			// mHandler is passed along with the order, so that AliPayUtil can report to the
			// handler on the main thread.
			AliPayUtil.aliPay(this,mPayInfo,mHandler);
			break;
		//我的专家（服务）
		case R.id.btn_my_expert:
			intent = new Intent(AlipayActivity.this,MyExpertActivity.class);
			// The "paysult" extra carries PAY_RESULT, where -1 means no final result yet and 2
			// means an expert payment.
			intent.putExtra("paysult",PAY_RESULT);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
			break;
		//继续购买 
		case R.id.btn_buy_continue:
			// Goes back to the home screen without setting a result for the caller.
			intent = new Intent(AlipayActivity.this,IndexActivity.class);
			startActivity(intent);
			finish();
			break;
		//查看订单
		case R.id.btn_my_order:
			intent = new Intent(AlipayActivity.this,MyOrderActivity.class);
			intent.putExtra("paysult",PAY_RESULT);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
			break;
		}

	}
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // After a final result, the hardware back key also opens IndexActivity. super.onKeyDown
		 // still runs afterwards for every key.
		 if (keyCode == KeyEvent.KEYCODE_BACK && (PAY_RESULT == 1|| PAY_RESULT == 2)) {
			Intent intent = new Intent(AlipayActivity.this,IndexActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
