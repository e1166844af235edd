/*
 * Binds SaleAreaActivity's back button, title and area list from the layout into the activity's
 * fields by resource id, and raises an error on a missing or mistyped view.
 */
package com.rensalor.agricultureconsulting.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class SaleAreaActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.mall.SaleAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.area_lv, "field 'area_lv'");
    target.area_lv = finder.castView(view, R.id.area_lv, "field 'area_lv'");
  }

  /**
   * Clears the three fields set in bind so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.top_title = null;
    target.area_lv = null;
  }
}
