/*
 * Binds each view field of the product detail activity to its layout view, and later clears those
 * fields. bind looks up each view by resource id through the Finder and casts it to the field's
 * declared type. The string passed with each lookup names the field for the error raised when the
 * view is missing. unbind sets the same twenty fields back to null. bind must run before the
 * activity reads any of these fields, and after unbind every one of them is null.
 */
package com.rensalor.agricultureconsulting.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

/**
 * The type bound lets one binder serve the activity or any subclass, because it writes only fields
 * declared on the activity.
 */
public class MallProductDetailActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.mall.MallProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that the Finder searches. Each field takes a findRequiredView followed by a
   * castView, so binding stops at the first id that is absent from the layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused as a scratch holder for every lookup before the cast stores the view in
    // its field.
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.bt_right, "field 'rightBt'");
    target.rightBt = finder.castView(view, R.id.bt_right, "field 'rightBt'");
    view = finder.findRequiredView(source, R.id.bt_right_text, "field 'rightBtText'");
    target.rightBtText = finder.castView(view, R.id.bt_right_text, "field 'rightBtText'");
    // The pager and its circle indicator are bound separately; the activity links them later, so
    // both ids must exist in the same layout.
    view = finder.findRequiredView(source, R.id.mall_view_flow, "field 'viewFlow'");
    target.viewFlow = finder.castView(view, R.id.mall_view_flow, "field 'viewFlow'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.tv_good_name, "field 'tv_good_name'");
    target.tv_good_name = finder.castView(view, R.id.tv_good_name, "field 'tv_good_name'");
    view = finder.findRequiredView(source, R.id.discount_price, "field 'discount_price'");
    target.discount_price = finder.castView(view, R.id.discount_price, "field 'discount_price'");
    view = finder.findRequiredView(source, R.id.mall_viewflowindic, "field 'circleFlowIndicator'");
    target.circleFlowIndicator = finder.castView(view, R.id.mall_viewflowindic, "field 'circleFlowIndicator'");
    view = finder.findRequiredView(source, R.id.orginal_price, "field 'orginal_price'");
    target.orginal_price = finder.castView(view, R.id.orginal_price, "field 'orginal_price'");
    view = finder.findRequiredView(source, R.id.tv_sell_number, "field 'tv_sell_number'");
    target.tv_sell_number = finder.castView(view, R.id.tv_sell_number, "field 'tv_sell_number'");
    view = finder.findRequiredView(source, R.id.tv_good_introduce, "field 'tv_good_introduce'");
    target.tv_good_introduce = finder.castView(view, R.id.tv_good_introduce, "field 'tv_good_introduce'");
    view = finder.findRequiredView(source, R.id.tv_decrease_number, "field 'tv_decrease_number'");
    target.tv_decrease_number = finder.castView(view, R.id.tv_decrease_number, "field 'tv_decrease_number'");
    view = finder.findRequiredView(source, R.id.tv_add_number, "field 'tv_add_number'");
    target.tv_add_number = finder.castView(view, R.id.tv_add_number, "field 'tv_add_number'");
    // The view found under this id must be an EditText, matching the field type, or the cast fails
    // while binding.
    view = finder.findRequiredView(source, R.id.edt_number, "field 'edt_number'");
    target.edt_number = finder.castView(view, R.id.edt_number, "field 'edt_number'");
    view = finder.findRequiredView(source, R.id.tv_total_promPrice, "field 'tv_total_promPrice'");
    target.tv_total_promPrice = finder.castView(view, R.id.tv_total_promPrice, "field 'tv_total_promPrice'");
    view = finder.findRequiredView(source, R.id.tv_total_counterPrice, "field 'tv_total_counterPrice'");
    target.tv_total_counterPrice = finder.castView(view, R.id.tv_total_counterPrice, "field 'tv_total_counterPrice'");
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tv_buy'");
    target.tv_buy = finder.castView(view, R.id.tv_buy, "field 'tv_buy'");
    view = finder.findRequiredView(source, R.id.tv_add_shopping_cart, "field 'tv_add_shopping_cart'");
    target.tv_add_shopping_cart = finder.castView(view, R.id.tv_add_shopping_cart, "field 'tv_add_shopping_cart'");
    view = finder.findRequiredView(source, R.id.sale_area_info_ll, "field 'sale_area_info_ll'");
    target.sale_area_info_ll = finder.castView(view, R.id.sale_area_info_ll, "field 'sale_area_info_ll'");
    view = finder.findRequiredView(source, R.id.sale_area_tv, "field 'sale_area_tv'");
    target.sale_area_tv = finder.castView(view, R.id.sale_area_tv, "field 'sale_area_tv'");
  }

  /**
   * Clearing every field drops the activity's references to the view tree, so the views can be
   * released even while the activity object lives on; any later field access meets null.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.rightBt = null;
    target.rightBtText = null;
    target.viewFlow = null;
    target.top_title = null;
    target.tv_good_name = null;
    target.discount_price = null;
    target.circleFlowIndicator = null;
    target.orginal_price = null;
    target.tv_sell_number = null;
    target.tv_good_introduce = null;
    target.tv_decrease_number = null;
    target.tv_add_number = null;
    target.edt_number = null;
    target.tv_total_promPrice = null;
    target.tv_total_counterPrice = null;
    target.tv_buy = null;
    target.tv_add_shopping_cart = null;
    target.sale_area_info_ll = null;
    target.sale_area_tv = null;
  }
}
