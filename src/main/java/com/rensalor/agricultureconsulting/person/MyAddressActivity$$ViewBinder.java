/*
 * Connects MyAddressActivity's nine @Bind fields to views. bind looks up each view in source by
 * resource id through the Finder, casts it to the field's declared type and stores it on the
 * target. unbind sets the same fields back to null. The string passed with each lookup names the
 * field, so a missing view can be reported by field name.
 */
package com.rensalor.agricultureconsulting.person;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class MyAddressActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.person.MyAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is required, so a layout that lacks any of these ids makes findRequiredView fail
    // rather than leave a field null. castView then converts the found View to the field's type,
    // such as PullToRefreshListView for lv_consult.
    View view;
    view = finder.findRequiredView(source, R.id.lv_consult, "field 'lv_consult'");
    target.lv_consult = finder.castView(view, R.id.lv_consult, "field 'lv_consult'");
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.bt_right, "field 'bt_right'");
    target.bt_right = finder.castView(view, R.id.bt_right, "field 'bt_right'");
    view = finder.findRequiredView(source, R.id.bt_right_text, "field 'bt_right_text'");
    target.bt_right_text = finder.castView(view, R.id.bt_right_text, "field 'bt_right_text'");
    view = finder.findRequiredView(source, R.id.tv_user_name2, "field 'tv_user_name2'");
    target.tv_user_name2 = finder.castView(view, R.id.tv_user_name2, "field 'tv_user_name2'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_user_address, "field 'tv_user_address'");
    target.tv_user_address = finder.castView(view, R.id.tv_user_address, "field 'tv_user_address'");
    view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
    target.ll_or_nodata = finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer holds those views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.lv_consult = null;
    target.back = null;
    target.topTitle = null;
    target.bt_right = null;
    target.bt_right_text = null;
    target.tv_user_name2 = null;
    target.tv_phone = null;
    target.tv_user_address = null;
    target.ll_or_nodata = null;
  }
}
