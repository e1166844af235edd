/*
 * Shows one shop product and lets the user choose a quantity, buy it at once or add it to the
 * cart. setContentView binds the views, initView seeds the quantity box and totals, initData
 * fetches the product for the gcode extra and the cart count, and initListener sends all clicks to
 * onClick. When the details arrive, reflashView fills the texts, stores the unit prices and
 * minimum count, and sets up the banner pager. Every quantity change, from the buttons or from
 * typing, goes through calculationPirce, which keeps mBuyNumber and both totals in step with the
 * text box.
 */
package com.rensalor.agricultureconsulting.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.rensalor.agricultureconsulting.index.module.BannerPagerAdapter;
import com.rensalor.agricultureconsulting.index.module.ViewFlowAdapter;
import com.rensalor.agricultureconsulting.model.AdertiseEntity;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;
import com.rensalor.agricultureconsulting.model.ShopCartEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.agricultureconsulting.util.Util;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.view.AutoScrollViewPager;
import com.rensalor.base.view.CirclePageIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 商品详情
 */
public class MallProductDetailActivity extends BaseTempleActivity implements View.OnClickListener {
    /**
     * These view fields are set by the generated binder when setContentView calls
     * ButterKnife.bind, and they are null before that.
     */
    @Bind(R.id.top_back)
    LinearLayout back;
    @Bind(R.id.bt_right)
    FrameLayout rightBt;
    @Bind(R.id.bt_right_text)
    TextView rightBtText;


    @Bind(R.id.mall_view_flow)
    AutoScrollViewPager viewFlow; //轮播图片
    @Bind(R.id.top_title)
    TextView top_title; //标题
    @Bind(R.id.tv_good_name)
    TextView tv_good_name; //商品名称
    @Bind(R.id.discount_price)
    TextView discount_price; //促销价
    @Bind(R.id.mall_viewflowindic)
    CirclePageIndicator circleFlowIndicator;
    @Bind(R.id.orginal_price)
    TextView orginal_price; //原价
    @Bind(R.id.tv_sell_number)
    TextView tv_sell_number; //销量
    @Bind(R.id.tv_good_introduce)
    TextView tv_good_introduce; //商品简介
    @Bind(R.id.tv_decrease_number)
    TextView tv_decrease_number; //减少按钮
    @Bind(R.id.tv_add_number)
    TextView tv_add_number; //增加按钮
    @Bind(R.id.edt_number)
    EditText edt_number; //购买数量
    @Bind(R.id.tv_total_promPrice)
    TextView tv_total_promPrice; //促销价总额
    @Bind(R.id.tv_total_counterPrice)
    TextView tv_total_counterPrice; //原价总额
    @Bind(R.id.tv_buy)
    TextView tv_buy; //立刻购买
    @Bind(R.id.tv_add_shopping_cart)
    TextView tv_add_shopping_cart; //添加购物车

    @Bind(R.id.sale_area_info_ll)
    LinearLayout sale_area_info_ll;
    @Bind(R.id.sale_area_tv)
    TextView sale_area_tv;

    /**
     * Banner entries built from the product's picture strings; reflashView appends to this list
     * before handing it to the pager adapter.
     */
    private ArrayList<AdertiseEntity> imagesList = new ArrayList<>(); //广告轮播图片list集合
    private ViewFlowAdapter viewFlowAdapter; //轮播图适配器

    private Context context;
    /**
     * Product code taken from the launching intent and sent as the only query parameter of the
     * detail request.
     */
    private String gcode = "";
    /**
     * Tag of the last detail or add-to-cart request, so onDestroy can cancel it; while empty, no
     * such request has been sent.
     */
    private String requestTag = "";
    private Gson mGson = new Gson();

    /**
     * Unit prices copied from the loaded product. Both are 0 until details arrive, so any total
     * computed earlier is 0.00.
     */
    private double counterPrice, promPrice;
    /**
     * Minimum sale quantity; the decrease button will not take the quantity below it.
     */
    private int initCount;

    /**
     * Current quantity, reread from edt_number by calculationPirce whenever the text changes.
     */
    private int mBuyNumber = 1; //默认购买商品数量
    /**
     * Totals rounded to two decimals; the promotional total is what buy-now passes on as the order
     * price.
     */
    private double mTotoalPromPrice = 0.00;
    private double mTotoalCounterPrice = 0.00;
    private int atfCategoryId;
    /**
     * Starts as an empty entity so the buy and cart paths have an object before details load; a
     * successful detail response replaces it.
     */
    private GoodsItemEntity mGoodInfo = new GoodsItemEntity();
    /**
     * Tag of the cart-count request, cancelled on its own in onDestroy.
     */
    private String requestNumberTag = "";

    /**
     * Filled by splitting the comma-separated area names and codes in reflashView; they stay empty
     * when the product names no area.
     */
    private String[] saleAreaArray = new String[]{};
    private String[] saleAreaCodeArray = new String[]{};
    /**
     * Comma-separated area names. A blank value keeps the area row from opening SaleAreaActivity.
     */
    private String mSaleArea = "";//售卖地区名称

    /**
     * Binding must come after the layout is set, because the binder searches the views that
     * setContentView inflates.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_mall_product_detail);
        ButterKnife.bind(this);
    }

    /**
     * Sets the default quantity 1 and computes the totals before the watcher is attached, so this
     * first setText does not run the watcher.
     */
    @Override
    public void initView() {
        context = this;

        edt_number.setText(String.valueOf(mBuyNumber));
        //光标置于文本末尾
        Editable etext = edt_number.getText();
        Selection.setSelection(etext, etext.length());
        // Type 2 reads the box back, giving mBuyNumber 1 and totals of 0.00, since the prices are
        // still 0.
        calculationPirce(2);
        edt_number.addTextChangedListener(mTextWatcher);

    }


    /**
     * Cancels pending requests by tag so that their callbacks do not touch views after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!"".equals(requestTag)) {
            MyApplication.getHttpQueues().cancelAll(requestTag);
        }
        if (!"".equals(requestNumberTag)) {
            MyApplication.getHttpQueues().cancelAll(requestNumberTag);
        }
    }


    /**
     * The cart-count request sits outside the try, so it is still sent if reading the extra or
     * starting the detail request throws.
     */
    @Override
    public void initData() {
        try {
            gcode = getIntent().getStringExtra("gcode");
            volley_getDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        volleyGetGoodsNumber();
    }


    /**
     * Requests details for gcode under the tag volley_get. Status OK parses data into mGoodInfo
     * with Gson and refreshes the screen; any other status shows the server's detail text.
     */
    public void volley_getDate() {
        requestTag = "volley_get";
        String url = "https://www.shop-server.example/farm-webapi/web/api/goods/goodsDetails.do";
        VolleyRequest.RequestGet(this, url, requestTag, new String[]{"gcode"}, new String[]{gcode}, new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {
                try {
                    SystemPrint.println("商品详情", result);
                    JSONObject json = new JSONObject(result);
                    // optJSONObject gives null when data is absent or not an object; on the OK
                    // path that null throws inside the try and is only logged.
                    JSONObject jsonObject = json.optJSONObject("data");

                    // getString throws when status or detail is missing, and the catch below logs
                    // it without telling the user.
                    String status = json.getString("status");
                    String detail = json.getString("detail");
                    if (Constant.OK.equals(status)) {
                        mGoodInfo = mGson.fromJson(jsonObject.toString(),
                                GoodsItemEntity.class);
                        reflashView(mGoodInfo);
                    } else if (Constant.FAIRULE.equals(status)) {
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
                ToastUtils.shows("加载失败,请重新加载...");
            }
        });
    }


    /**
     * The activity is the single listener for all seven clickable views, and onClick tells them
     * apart by id.
     */
    @Override
    public void initListener() {
        back.setOnClickListener(this);
        rightBt.setOnClickListener(this);
        tv_decrease_number.setOnClickListener(this);
        tv_add_number.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_add_shopping_cart.setOnClickListener(this);
        sale_area_info_ll.setOnClickListener(this);
    }

    /**
     * Shows the cached cart count at once, then asks the server for the current count and writes
     * it back to the cache; a logged-out user sees 0 and no request is sent.
     */
    private void volleyGetGoodsNumber() {
        if (UserInfoUtil.isLogin(this)) {
            int number = SharePreferenceUtil.getInstance(this).getInt("goodsNumber", 0);
            rightBtText.setText("" + number);
            requestNumberTag = "volley_getNumber";

            String key = UserInfoUtil.getUserInfo(this).getKey();
            String url = "https://www.shop-server.example/farm-webapi/web/api/shoppingcart/getShoppingCartCount.do";

            VolleyRequest.RequestGet(this, url, requestNumberTag, new String[]{"key"}, new String[]{key}, new VolleyInterface() {
                @Override
                public void onMySuccess(String result) {
                    SystemPrint.println("商品数量", result);
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.getString("status");
                        json.getString("detail");
                        String data = json.getString("data");
                        if (Constant.OK.equals(status)) {
                            int number = Util.parseInt(data, 0);
                            // Storing the count means the next call shows this value immediately,
                            // before its own response returns.
                            SharePreferenceUtil.getInstance(MallProductDetailActivity.this).setInt("goodsNumber", number);
                            rightBtText.setText(String.valueOf(number));
                        } else if (Constant.FAIRULE.equals(status)) {

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyError(VolleyError error) {

                }
            });


        } else {
            rightBtText.setText("0");
        }
    }

    /**
     * Copies a loaded product into state and views: unit prices and minimum count for
     * calculationPirce, the name, prices, sales count and HTML description, the sale-area row, and
     * the banner images. A null product changes nothing.
     */
    private void reflashView(GoodsItemEntity goodsEntity) {
        if (goodsEntity != null) {
            promPrice = goodsEntity.getPromPrice();
            counterPrice = goodsEntity.getCounterPrice();
            atfCategoryId = goodsEntity.getAtfCategoryId();


            top_title.setText(goodsEntity.getGname()); //商品名称
            top_title.setMaxLines(10);
            tv_good_name.setText(goodsEntity.getGname()); //商品标题
            discount_price.setText("￥" + goodsEntity.getPromPrice()); //商品促销价
            orginal_price.setText("￥" + goodsEntity.getCounterPrice()); //商品原价
            // OR-ing in the strike-through flag keeps the TextView's other paint flags.
            orginal_price.setPaintFlags(orginal_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_sell_number.setText("" + goodsEntity.getSaleCount());
            tv_good_introduce.setText(Html.fromHtml(goodsEntity.getGdesc()));
            initCount = goodsEntity.getInitCount(); //起售数量

            // Changing this text fires mTextWatcher, which sets mBuyNumber to the minimum count;
            // for example, initCount 3 at promPrice 2.5 gives a total of 7.50.
            edt_number.setText("" + goodsEntity.getInitCount()); //购买数量默认为起售数量..

            mSaleArea = goodsEntity.getSaleAreaName(); //售卖地区名称
            String saleCode = goodsEntity.getSaleAreaCode(); //售卖地区code

            // A named area shows its names and splits names and codes on commas. Without names,
            // the row shows the nationwide label with no drawables and no click handler on the
            // text.
            if (!StringUtils.isBlank(mSaleArea)) {
                sale_area_info_ll.setVisibility(View.VISIBLE);
                sale_area_tv.setText(goodsEntity.getSaleAreaName());

                try {
                    saleAreaArray = mSaleArea.split(","); //使用逗号来分割
                    saleAreaCodeArray = saleCode.split(",");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if ("0".equals(saleCode)) {
                    sale_area_info_ll.setVisibility(View.VISIBLE);
                    sale_area_tv.setText("全国");
                    sale_area_tv.setCompoundDrawables(null, null, null, null);
                    sale_area_tv.setOnClickListener(null);
                } else {
                    sale_area_info_ll.setVisibility(View.VISIBLE);
                    sale_area_tv.setText("全国");
                    sale_area_tv.setCompoundDrawables(null, null, null, null);
                    sale_area_tv.setOnClickListener(null);
                }
            }


            // Recomputes the totals now that the unit prices are set.
            calculationPirce(2);
            //加载轮播图片
            ArrayList<String> images = (ArrayList<String>) goodsEntity.getGoodsPicList();
            if (images.size() > 0) {
                // Each picture string becomes one banner entry for the adapter.
                for (int i = 0; i < images.size(); i++) {
                    AdertiseEntity adertiseEntity = new AdertiseEntity();
                    adertiseEntity.setBanner(images.get(i));
                    imagesList.add(adertiseEntity);
                }
            }
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(MallProductDetailActivity.this, imagesList);
            viewFlow.setAdapter(bannerPagerAdapter);//设置适配器
            // The indicator follows the pager, so it is linked after the adapter is set;
            // auto-scroll then advances every 3500 ms.
            circleFlowIndicator.setViewPager(viewFlow);
            viewFlow.setInterval(3500);//设置自动滚动时间间隔
            viewFlow.startAutoScroll();

        }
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
            // The cart opens only for a logged-in user; otherwise a prompt is shown and
            // goToLogin(1) is called.
            case R.id.bt_right:
                if (UserInfoUtil.isLogin(this)) {
                    Intent intent = new Intent(this, ShoppingCartActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.shows("你还没登陆，请先登陆...");
                    goToLogin(1);
                }

                break;
            // Passes the comma-separated area names to the area screen; a blank area does nothing.
            case R.id.sale_area_info_ll:
                if (!StringUtils.isBlank(mSaleArea)) {
                    Intent saleArea = new Intent(this, SaleAreaActivity.class);
                    saleArea.putExtra("salearea", mSaleArea);
                    startActivity(saleArea);
                }

                break;
            // The decrease and increase buttons map to calculationPirce types 0 and 1.
            case R.id.tv_decrease_number:
                calculationPirce(0);
                break;
            case R.id.tv_add_number:
                calculationPirce(1);
                break;
            // Builds a one-item list from the loaded product and the typed quantity, then opens
            // order confirmation with the item, the rounded promotional total, the count and type
            // 2.
            case R.id.tv_buy:
                if (!UserInfoUtil.isLogin(this)) {
                    goToLogin(1);
                    return;
                }

                if (mGoodInfo != null) {
                    if (mBuyNumber <= 0) {
                        ToastUtils.shows("请选择商品数量");
                        break;
                    }
                    ArrayList<ShopCartEntity> mChoiceCartList = new ArrayList<>();
                    ShopCartEntity shopCart = new ShopCartEntity();
                    // An empty box has already set mBuyNumber to 0, so the check above returns
                    // before this parse can see empty text.
                    shopCart.setCount(Integer.parseInt(edt_number.getText().toString()));
                    shopCart.setAtfGoodsId("" + mGoodInfo.getAtfCategoryId());
                    shopCart.setAtfGoodsId("" + mGoodInfo.getId());
                    shopCart.setGcode(mGoodInfo.getGcode());
                    shopCart.setGname(mGoodInfo.getGname());
                    shopCart.setGoodsPic(mGoodInfo.getGoodsPic());
                    shopCart.setIsSelete(true);
                    shopCart.setSaleAreaCode(mGoodInfo.getSaleAreaCode());
                    shopCart.setSaleAreaName(mGoodInfo.getSaleAreaName());
                    shopCart.setPromPrice(promPrice);
                    mChoiceCartList.add(shopCart);

                    Intent commitOrder = new Intent(this, CommitOrderActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shopcart", mChoiceCartList);
                    // total_price is the rounded promotional total; for example, 3 units at 2.50
                    // give 7.50.
                    bundle.putDouble("total_price", mTotoalPromPrice);
                    bundle.putInt("total_count", Integer.parseInt(edt_number.getText().toString()));
                    bundle.putInt("type", 2);
                    commitOrder.putExtras(bundle);

                    startActivity(commitOrder);
                    break;
                }
            case R.id.tv_add_shopping_cart: //添加到购物车..
                volleyData();
                break;
        }
    }

    /**
     * Adds mBuyNumber units of the product to the logged-in user's cart, with a loading dialog
     * shown until the response or the error. Success refreshes the cart count and opens the cart;
     * other statuses show the server's detail text.
     */
    private void volleyData() {
        if (UserInfoUtil.isLogin(MallProductDetailActivity.this)) {
            if (mBuyNumber <= 0) {
                ToastUtils.shows("请选择商品数量");
                return;
            }

            String key = UserInfoUtil.getUserInfo(MallProductDetailActivity.this).getKey();
            String url = "https://www.shop-server.example/farm-webapi/web/api/shoppingcart/addShoppingCart.do";
            // Sharing requestTag means that onDestroy cancels this request rather than the detail
            // request.
            requestTag = "shopping_cart";
            String keys[] = {"atfGoodsId", "count", "key"};
            // Values line up with the keys by index.
            String values[] = {String.valueOf(mGoodInfo.getId()), String.valueOf(mBuyNumber), key};

            showDialog("加载中...");
            VolleyRequest.RequestGet(MallProductDetailActivity.this, url, requestTag, keys, values, new VolleyInterface() {
                @Override
                public void onMySuccess(String result) {
                    SystemPrint.println("加入购物车", result.toString());
                    // The dialog is closed before parsing, so a parse failure cannot leave it on
                    // screen.
                    dimissDialog();

                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.getString("status");
                        if (Constant.OK.equals(status)) {
                            // Re-fetching the count updates the badge with the server's total,
                            // which includes this addition.
                            volleyGetGoodsNumber();
                            ToastUtils.shows("成功添加到购物车");
                            Intent intent = new Intent(MallProductDetailActivity.this, ShoppingCartActivity.class);
                            startActivity(intent);
                        } else if (Constant.FAIRULE.equals(status)) {
                            ToastUtils.shows(json.getString("detail"));
                        } else if (Constant.UNLOGIN.equals(status)) {
                            ToastUtils.shows(json.getString("detail"));
                        } else {
                            ToastUtils.shows(json.getString("detail"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    ToastUtils.shows("添加到购物车失败，请重新添加...");
                    dimissDialog();
                }
            });
        } else {
            goToLogin(1);
        }
    }


    /**
     * 计算商品总价格
     *
     * @param type 0:点击减少按钮,1:点击增加按钮,2:用户自己输入购买数量
     */
    private void calculationPirce(int type) {

        // Adjusts mBuyNumber by type, then sets both totals to quantity times unit price, rounded
        // half up to two places; for example, 3 × 19.99 gives 59.97. In types 0 and 1, setting
        // edt_number fires the watcher, which calls this again with type 2 and reads back the same
        // number.
        if (1 == type) { //点击增加按钮
            mBuyNumber++;
            edt_number.setText(String.valueOf(mBuyNumber));
        } else if (0 == type) {//点击减少按钮
            // At or below the minimum, the decrease is refused with a toast. With initCount 0, a
            // quantity of 1 can still drop to 0, and the clamp below stops it from going negative.
            if (mBuyNumber <= initCount) {
                ToastUtils.shows("最少购买" + initCount + "件");
                return;
            }
            mBuyNumber--;
            if (mBuyNumber <= 0) {
                mBuyNumber = 0;
            }
            edt_number.setText(String.valueOf(mBuyNumber));

        } else if (2 == type) {  //用户自己输入购买商品数量
            // An empty box counts as quantity 0; parseInt throws on text that is not a plain
            // integer.
            if (StringUtils.StringIsEmpty(edt_number.getText().toString())) {
                mBuyNumber = 0;
            } else {
                mBuyNumber = Integer.parseInt(edt_number.getText().toString());
            }
        }
        // BigDecimal is built from the double product, binary error included, before rounding half
        // up to two places; for example, 2 × 0.1 shows as 0.20.
        mTotoalPromPrice = new BigDecimal(mBuyNumber * promPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//单个商品购买的总的促销价,四舍五入保留小数点后两位，
        mTotoalCounterPrice = new BigDecimal(mBuyNumber * counterPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//单个商品购买的总的原售价,四舍五入保留小数点后两位
        // Empty text forces both totals to 0.00 whatever was computed above.
        if (StringUtils.StringIsEmpty(edt_number.getText().toString())) {
            mTotoalPromPrice = 0.00;
            mTotoalCounterPrice = 0.00;
        }
        // String.format follows the default locale, so the decimal separator depends on the
        // device.
        tv_total_promPrice.setText("￥" + String.format("%.2f", mTotoalPromPrice));
        tv_total_counterPrice.setText("￥" + String.format("%.2f", mTotoalCounterPrice));
        tv_total_counterPrice.setPaintFlags(tv_total_counterPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线

    }


    /**
     * edt_number addTextChangedListener
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Strips leading zeros from text longer than one character, so "007" becomes "7". The
        // setText call re-enters this method with the cleaned text, and both passes end in
        // calculationPirce(2).
        @Override
        public void afterTextChanged(Editable s) {
            Integer num_val = 0;
            if (s.length() > 1) {
                if (s.charAt(0) == '0') {
                    String rStr = s.toString();
                    // Integer.valueOf throws on text that is not an integer or falls outside the
                    // int range.
                    num_val = Integer.valueOf(rStr); //去除开头的0
                    //光标置于文本末尾
                    edt_number.setText(num_val.toString());
                    // Puts the cursor back after the rewritten number.
                    edt_number.setSelection(num_val.toString().length());
                }
            }
            calculationPirce(2);

        }
    };
}
