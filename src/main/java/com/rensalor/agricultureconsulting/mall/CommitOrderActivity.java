/*
 * Shows an order confirmation screen and sends the order-creation request for one of three entry
 * modes chosen by the "type" intent extra: 1 an existing order, 2 shopping-cart items, 3 an expert
 * service booking. initData reads that mode's extras into fields, then reinitView picks the list
 * adapter and fills the receiver, phone, address, freight and total texts. Clicking confirm_tv
 * runs isAllowedBuy and then volleyOrder, which builds mode-specific query keys and values, sends
 * a GET tagged with requestCancelTag and, on an OK status, opens AlipayActivity with the returned
 * payment info. The address row opens MyAddressActivity for a result, after which the default
 * address is reloaded and the sale-area check runs again.
 */
package com.rensalor.agricultureconsulting.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.rensalor.agricultureconsulting.dialog.DialogUtil;
import com.rensalor.agricultureconsulting.mall.module.CommitOrderAdapter;
import com.rensalor.agricultureconsulting.mall.module.CommitShopAdapter;
import com.rensalor.agricultureconsulting.mall.module.ExpertOrderAdapter;
import com.rensalor.agricultureconsulting.model.AdressEnity;
import com.rensalor.agricultureconsulting.model.AlipayEntity;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.model.OrderEntity;
import com.rensalor.agricultureconsulting.model.OrderItemEntity;
import com.rensalor.agricultureconsulting.model.ShopCartEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.person.MyAddressActivity;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 提交订单界面
 */
public class CommitOrderActivity extends BaseTempleActivity implements
		View.OnClickListener {
	@Bind(R.id.buy_goods_list)
	ListView buyGoodsList;
	@Bind(R.id.top_back)
	LinearLayout back;
	// 个人简要信息
	@Bind(R.id.person_short_info)
	LinearLayout personShortInfo;
	@Bind(R.id.top_title)
	TextView topTitle;
	// 收货人
	@Bind(R.id.receiver_person)
	TextView receiver_person;
	@Bind(R.id.person_phone_number)
	TextView person_phone_number;
	@Bind(R.id.address)
	TextView address;
	// 运费
	@Bind(R.id.transportation)
	TextView transportation;
	@Bind(R.id.tv_total_price)
	TextView tv_total_price;
	@Bind(R.id.confirm_tv)
	TextView confirm_tv;

	/**
	 * Stays empty until volleyOrder first sets it; onStop cancels queued requests only once it is
	 * non-empty.
	 */
	private String requestCancelTag = "";
	private CommitOrderAdapter commitOrderAdapter;
	private CommitShopAdapter commitShopAdapter;
	private ExpertOrderAdapter mOrderAdapter;

	/**
	 * Entry mode from the "type" extra: 1 order, 2 cart, 3 expert service. It is 0 if the extra is
	 * absent, which matches none of the branches in reinitView or volleyOrder.
	 */
	private int mType = 0;
	private ArrayList<OrderItemEntity> datas = new ArrayList<OrderItemEntity>();
	private OrderEntity mOrder = new OrderEntity();
	private ArrayList<ShopCartEntity> mShopCartList = new ArrayList<ShopCartEntity>();
	/**
	 * Default address of the user. Its id is sent as atfMyAddressId in modes 1 and 2, and its
	 * province name drives isAllowedBuy.
	 */
	private AdressEnity mAddressInfo = new AdressEnity();
	private ExpertEntity mExpert = new ExpertEntity();
	private ArrayList<ExpertEntity> mExpertList = new ArrayList<ExpertEntity>();
	private String mServiceTime = "";
	/**
	 * Total from the "total_price" extra in modes 2 and 3, shown with two decimals; mode 1 shows
	 * the order's own discounted total instead.
	 */
	private double mTotalPirce;
	private int mTotalCount;
	private int mServiceId;
	/**
	 * Request code for the address picker; onActivityResult uses it to tell the address result
	 * apart from any other result.
	 */
	private final static int MODIFY_ADDRESS = 1;
	/**
	 * Replaced by the parsed "data" object of a successful order response and passed on as
	 * "payinfo".
	 */
	private AlipayEntity mAlipay = new AlipayEntity();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_commit_order);
		// ButterKnife.bind has to follow setContentView so the ids resolve against the inflated
		// layout.
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		ViewUtils.setVisible(back);
		topTitle.setText(R.string.commit_order);
	}

	@Override
	public void initData() {
		// Any failure while reading extras or filling views is only printed, leaving the screen
		// with whatever was set before the failure.
		try {
			// 获取默认地址
			mAddressInfo = UserInfoUtil.getDefaultAddress(this);
			Intent intent = getIntent();
			mType = intent.getIntExtra("type", 0);
			if (1 == mType) {
				// 订单
				mOrder = (OrderEntity) intent.getSerializableExtra("order");
			} else if (2 == mType) {

				// 购物车
				mShopCartList = new ArrayList<ShopCartEntity>();
				// The serialized cart list replaces the empty list created just above.
				mShopCartList = (ArrayList<ShopCartEntity>) intent
						.getSerializableExtra("shopcart");
				mTotalPirce = intent.getDoubleExtra("total_price", 0);
				mTotalCount = intent.getIntExtra("total_count", 0);

			} else if (3 == mType) {
				// 专家服务
				personShortInfo.setVisibility(View.GONE);
				mExpert = (ExpertEntity) intent
						.getSerializableExtra("expert_order");
				mTotalPirce = intent.getDoubleExtra("total_price", 0);
				mServiceTime = intent.getStringExtra("service_time");
				mServiceId = intent.getIntExtra("service_id", 0);
				// The passed price and time are copied onto the expert entity so that the
				// single-row list shows them.
				mExpert.setPromPrice(mTotalPirce);
				mExpert.setServiceTime(mServiceTime);
			}
			reinitView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void reinitView() {
		if (1 == mType) {
			// The adapter is built on the datas list. The order's detail lines added to it below
			// are shown there and read by volleyOrder.
			commitOrderAdapter = new CommitOrderAdapter(CommitOrderActivity.this, datas);
			buyGoodsList.setAdapter(commitOrderAdapter);

			if (mOrder != null) {
				// 收货人
				receiver_person.setText(mOrder.getFullName());
				person_phone_number.setText(mOrder.getUserPhone());
				transportation.setText("¥"
						+ String.format("%.2f", mOrder.getFreight()));
				tv_total_price.setText("¥"
						+ String.format("%.2f", mOrder.getDisTotalPrice()));
				address.setText(mOrder.getDetailedAddress());
				datas.addAll(mOrder.getAtfOrderDetailDTOs());
				// Only an unpaid order ("NO_PAY") keeps the confirm button, so an order in any
				// other state cannot be submitted again from here.
				if ("NO_PAY".equals(mOrder.getOstatus())) {
					confirm_tv.setVisibility(View.VISIBLE);
				} else {
					confirm_tv.setVisibility(View.GONE);
				}
			}
		} else if (2 == mType) {
			commitShopAdapter = new CommitShopAdapter( CommitOrderActivity.this, mShopCartList);
			buyGoodsList.setAdapter(commitShopAdapter);
			// 收货人
			receiver_person.setText(mAddressInfo.getFullName());
			person_phone_number.setText(mAddressInfo.getPhone());
			// Cart mode shows zero freight, and the total is the passed-in value; for example,
			// 12.5 is shown as "¥12.50".
			transportation.setText("¥" + String.format("%.2f", 0.00));
			tv_total_price.setText("¥" + String.format("%.2f", mTotalPirce));
			address.setText(mAddressInfo.getDetailedAddress());
		} else if (3 == mType) {
			if (mExpert != null) {
				// The adapter takes a list, so the one expert entity is wrapped in a one-element
				// list; a null expert leaves the list empty.
				mExpertList.add(mExpert);
			}
			mOrderAdapter = new ExpertOrderAdapter( CommitOrderActivity.this, mExpertList);
			buyGoodsList.setAdapter(mOrderAdapter);

			// 收货人
			receiver_person.setText(mAddressInfo.getFullName());
			person_phone_number.setText(mAddressInfo.getPhone());
			transportation.setText("¥" + String.format("%.2f", 0.00));
			tv_total_price.setText("¥" + String.format("%.2f", mTotalPirce));
			address.setText(mAddressInfo.getDetailedAddress());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels this screen's pending request when it leaves the foreground, so a late response
		// does not open the payment screen.
		if (!"".equals(requestCancelTag)) {
			MyApplication.getHttpQueues().cancelAll(requestCancelTag);
		}
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		personShortInfo.setOnClickListener(this);
		confirm_tv.setOnClickListener(this);
	}

	@Override
	public void initIntent() {

	}

	// 提交订单
	public void volleyOrder() {
		// The receiver, address and phone are checked only for cart orders, using the displayed
		// texts. An empty one shows a toast and nothing is sent.
		if (mType == 2) {
			if (StringUtils.StringIsEmpty(receiver_person.getText().toString())) {
				ToastUtils.shows("收货人不能为空");
				return;
			}

			if (StringUtils.StringIsEmpty(address.getText().toString())) {
				ToastUtils.shows("收货地址不能为空");
				return;
			}

			if (StringUtils.StringIsEmpty(person_phone_number.getText()
					.toString())) {
				ToastUtils.shows("联系人电话不能为空");
				return;
			}
		}
		String url = "";
		String[] keys = null;
		String[] values = null;
		String goodsInfo = "";
		int atfMyAddressId = mAddressInfo.getId();
		// Every submission reuses the same tag, so onStop cancels whichever of them is still
		// pending.
		requestCancelTag = "volley_move_get";
		String key = UserInfoUtil.getUserInfo(CommitOrderActivity.this).getKey();
		if (mType == 1) {
			// 订单进入
			url = "https://www.shop-server.example/farm-webapi/web/api/order/createOrder.do";
			// Each detail line becomes gcode_count, and the lines are joined by commas with none
			// after the last. For example, codes A1×2 and B7×1 give "A1_2,B7_1". An empty list
			// leaves goodsInfo empty.
			if (datas != null && datas.size() > 0) {
				for (int i = 0; i < datas.size(); i++) {
					if (i == datas.size() - 1) {
						goodsInfo += datas.get(i).getGcode() + "_"
								+ datas.get(i).getGcount();
					} else {
						goodsInfo += datas.get(i).getGcode() + "_"
								+ datas.get(i).getGcount() + ",";
					}
				}
			}
			keys = new String[] {"atfMyAddressId",  "key", "goodsInfo" };
			values = new String[] {String.valueOf(atfMyAddressId),  key, goodsInfo };

		} else if (mType == 2) {
			// 购物车进入
			if (mShopCartList != null && mShopCartList.size() > 0) {
				// Same gcode_count format as mode 1, but using each cart entry's count.
				for (int i = 0; i < mShopCartList.size(); i++) {
					if (i == mShopCartList.size() - 1) {
						goodsInfo += mShopCartList.get(i).getGcode() + "_"
								+ mShopCartList.get(i).getCount();
					} else {
						goodsInfo += mShopCartList.get(i).getGcode() + "_"
								+ mShopCartList.get(i).getCount() + ",";
					}
				}
			}
			url = "https://www.shop-server.example/farm-webapi/web/api/order/createOrder.do";
			keys = new String[] { "atfMyAddressId", "key", "goodsInfo" };
			values = new String[] {String.valueOf( atfMyAddressId), key, goodsInfo};

		} else if (mType == 3) {
			// 专家预约进入
			url = "https://www.shop-server.example/farm-webapi/web/api/order/createOrderVirtual.do";
			// The expert request sends only the service category id and the user key, with no
			// address or goods.
			keys = new String[] {"atfServiceCategoryId",  "key" };
			values = new String[] {String.valueOf( mServiceId), key};

		}
		// The dialog is shown before the request is sent, and both callbacks dismiss it.
		showDialog("加载中...");
		VolleyRequest.RequestGet( CommitOrderActivity.this, url, requestCancelTag, keys, values, new VolleyInterface() {

			@Override
			public void onMySuccess(String result) {
				try {
					// The dialog is dismissed first, so a JSON parse failure below, which is only
					// printed, still clears it.
					dimissDialog();
					SystemPrint.println("提交订单", result);
					JSONObject json = new JSONObject(result);
					String status = json.getString("status");
					String detail = json.getString("detail");

					if (Constant.OK.equals(status)) {
						JSONObject data = json.getJSONObject("data");
						if (data != null && data.length() > 0) {
							// Gson maps the data object onto the payment entity. The entry mode is
							// passed along as "type" together with it.
							mAlipay = new Gson().fromJson(data.toString(),AlipayEntity.class);
							if (mAlipay != null) {
								Intent aplipay = new Intent(CommitOrderActivity.this, AlipayActivity.class);
								Bundle bundle  = new Bundle();
								bundle.putSerializable("payinfo", mAlipay);
								bundle.putInt("type", mType);
								aplipay.putExtras(bundle);
								startActivity(aplipay);
							}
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
			public void onMyError(VolleyError error) {
				dimissDialog();
				ToastUtils.shows("请求失败,请重新请求...");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == MODIFY_ADDRESS) {
			// The default address is reloaded whatever the result code, so the screen reflects
			// whatever default the picker left stored. The cart sale-area check then reruns
			// against the new province.
			mAddressInfo = UserInfoUtil.getDefaultAddress(this);
			// 收货人
			receiver_person.setText(mAddressInfo.getFullName());
			person_phone_number.setText(mAddressInfo.getPhone());
			address.setText(mAddressInfo.getDetailedAddress());

			if (!isAllowedBuy()) {
				cancelOrderDialog();
			}
		} else {
			// For any other request code, a "buy" extra of 2 closes this screen.
			int type = data.getIntExtra("buy", 0);
			if (2 == type) {
				// 购物车
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.person_short_info:
				// 进入地址管理
				intent = new Intent(CommitOrderActivity.this, MyAddressActivity.class);
				intent.putExtra("modify_type",2);
				startActivityForResult(intent, MODIFY_ADDRESS);
				break;
			case R.id.confirm_tv:
				// 下单
				if (isAllowedBuy()) {
					volleyOrder();
				} else {
					cancelOrderDialog();
				}
				break;
			case R.id.top_back:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Single-button notice whose callback does nothing, so the dialog only informs the user.
	 */
	public void cancelOrderDialog() {
		DialogUtil.getInstance(CommitOrderActivity.this).showDialog("订单中有商品无法发往该地区", null,
				"确定", new MyorderDialog());
	}

	class MyorderDialog implements DialogUtil.DialogCallBack {
		MyorderDialog() {
		}

		@Override
		public void onButtomClick() {
		}
	}

	public boolean isAllowedBuy() {
		// Only cart mode is checked, and every other mode passes. An item blocks the purchase when
		// its sale-area code is not "0" and its sale-area name does not contain the address's
		// province name. For example, an area name listing two provinces with the address in a
		// third returns false. Items with code "0" or no area name always pass.
		if (mType == 2 && mShopCartList != null && mShopCartList.size() > 0) {
			for (int i = 0; i < mShopCartList.size(); i++) {
				ShopCartEntity shopCart = mShopCartList.get(i);
				if (mAddressInfo != null
						&&! "0".equals(shopCart.getSaleAreaCode())
						&& shopCart.getSaleAreaName() != null
						&& shopCart.getSaleAreaName().indexOf(
								mAddressInfo.getAtfProvinceName()) == -1) {
					return false;
				}
			}

		}
		return true;
	}

}
