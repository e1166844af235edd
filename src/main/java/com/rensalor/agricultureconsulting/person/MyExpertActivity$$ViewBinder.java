/*
 * Connects four MyExpertActivity view fields to views in its layout and clears them again. bind
 * looks up each resource id in the source and casts it to the field's type, while unbind nulls the
 * same four fields.
 */
package com.rensalor.agricultureconsulting.person;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class MyExpertActivity$$ViewBinder<T extends MyExpertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on an id absent from the source; the quoted text names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.lv_consult, "field 'lv_consult'");
    target.lv_consult = finder.castView(view, R.id.lv_consult, "field 'lv_consult'");
    view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
    target.ll_or_nodata = finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
  }

  /**
   * The fields go back to null so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.lv_consult = null;
    target.ll_or_nodata = null;
  }
}
