/*
 * Connects LoginActivity's seven view fields to the views of its inflated layout. bind looks each
 * view up by resource id in the given source and casts it into the matching field. unbind clears
 * the same fields again. The field list in both methods must stay in step with the @Bind fields of
 * the activity.
 */
package com.rensalor.agricultureconsulting;

import android.view.View;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes binding fail, and the
   * quoted field text only labels that failure. The type each view is cast to comes from the
   * declared type of the field it is stored in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.edt_user_phone, "field 'edt_user_phone'");
    target.edt_user_phone = finder.castView(view, R.id.edt_user_phone, "field 'edt_user_phone'");
    view = (View) finder.findRequiredView(source, R.id.edt_phone_code, "field 'edt_phone_code'");
    target.edt_phone_code = finder.castView(view, R.id.edt_phone_code, "field 'edt_phone_code'");
    view = (View) finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode'");
    target.btn_getcode = finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = (View) finder.findRequiredView(source, R.id.top_back, "field 'top_back'");
    target.top_back = finder.castView(view, R.id.top_back, "field 'top_back'");
    view = (View) finder.findRequiredView(source, R.id.cb_agreement, "field 'cb_agreement'");
    target.cb_agreement = finder.castView(view, R.id.cb_agreement, "field 'cb_agreement'");
    view = (View) finder.findRequiredView(source, R.id.tv_agreement_info, "field 'tv_agreement_info'");
    target.tv_agreement_info = finder.castView(view, R.id.tv_agreement_info, "field 'tv_agreement_info'");
  }

  /**
   * Nulls every field that bind set, so the activity keeps no references to the views afterwards.
   */
  @Override public void unbind(T target) {
    target.edt_user_phone = null;
    target.edt_phone_code = null;
    target.btn_getcode = null;
    target.btn_login = null;
    target.top_back = null;
    target.cb_agreement = null;
    target.tv_agreement_info = null;
  }
}
