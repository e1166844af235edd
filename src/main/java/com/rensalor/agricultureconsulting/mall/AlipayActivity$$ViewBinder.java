/*
 * Connects fourteen views of an AlipayActivity to its fields by resource id, and clears them
 * again. bind looks up each required view in the source through the ButterKnife finder and casts
 * it to the type of the field it is assigned to. unbind sets the same fields to null, so the
 * activity stops holding the views. bind has to run before any of those fields is used;
 * AlipayActivity does this by calling ButterKnife.bind(this) right after it inflates its layout.
 */
package com.rensalor.agricultureconsulting.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

/**
 * Each field this class writes is declared in AlipayActivity with package access, which is why it
 * can be assigned here directly.
 */
public class AlipayActivity$$ViewBinder<T extends AlipayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where the views are searched, here the activity itself. The quoted text names the
   * field in the error ButterKnife raises when a required view is missing.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair reuses the local view: the first call finds the view and the second casts it to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.ll_pay_start, "field 'll_pay_start'");
    target.ll_pay_start = finder.castView(view, R.id.ll_pay_start, "field 'll_pay_start'");
    view = finder.findRequiredView(source, R.id.ll_alipay_result, "field 'll_alipay_result'");
    target.ll_alipay_result = finder.castView(view, R.id.ll_alipay_result, "field 'll_alipay_result'");
    view = finder.findRequiredView(source, R.id.tv_alipay_status, "field 'tv_alipay_status'");
    target.tv_alipay_status = finder.castView(view, R.id.tv_alipay_status, "field 'tv_alipay_status'");
    view = finder.findRequiredView(source, R.id.iv_alipay_status, "field 'iv_alipay_status'");
    target.iv_alipay_status = finder.castView(view, R.id.iv_alipay_status, "field 'iv_alipay_status'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    view = finder.findRequiredView(source, R.id.cb_alipay, "field 'cb_alipay'");
    target.cb_alipay = finder.castView(view, R.id.cb_alipay, "field 'cb_alipay'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay'");
    target.btn_pay = finder.castView(view, R.id.btn_pay, "field 'btn_pay'");
    view = finder.findRequiredView(source, R.id.btn_buy_continue, "field 'btn_buy_continue'");
    target.btn_buy_continue = finder.castView(view, R.id.btn_buy_continue, "field 'btn_buy_continue'");
    view = finder.findRequiredView(source, R.id.btn_my_order, "field 'btn_my_order'");
    target.btn_my_order = finder.castView(view, R.id.btn_my_order, "field 'btn_my_order'");
    view = finder.findRequiredView(source, R.id.btn_my_expert, "field 'btn_my_expert'");
    target.btn_my_expert = finder.castView(view, R.id.btn_my_expert, "field 'btn_my_expert'");
    view = finder.findRequiredView(source, R.id.result_goods_ll, "field 'result_goods_ll'");
    target.result_goods_ll = finder.castView(view, R.id.result_goods_ll, "field 'result_goods_ll'");
    view = finder.findRequiredView(source, R.id.top_left_tv, "field 'top_left_tv'");
    target.top_left_tv = finder.castView(view, R.id.top_left_tv, "field 'top_left_tv'");
  }

  /**
   * Clears exactly the fields bind set, so that after this call nothing in the target points at
   * the old views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.ll_pay_start = null;
    target.ll_alipay_result = null;
    target.tv_alipay_status = null;
    target.iv_alipay_status = null;
    target.tv_total_price = null;
    target.cb_alipay = null;
    target.btn_pay = null;
    target.btn_buy_continue = null;
    target.btn_my_order = null;
    target.btn_my_expert = null;
    target.result_goods_ll = null;
    target.top_left_tv = null;
  }
}
