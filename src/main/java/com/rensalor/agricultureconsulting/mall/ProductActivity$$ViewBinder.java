/*
 * Looks up ProductActivity's four views by resource id and stores them in the activity's fields.
 * ButterKnife raises an error when a view is missing or has the wrong type. unbind clears the same
 * four fields so the views are no longer referenced.
 */
package com.rensalor.agricultureconsulting.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class ProductActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.mall.ProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the target field in the error message raised when the lookup or
    // cast fails.
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
    target.ll_or_nodata = finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.list_view = null;
    target.ll_or_nodata = null;
  }
}
