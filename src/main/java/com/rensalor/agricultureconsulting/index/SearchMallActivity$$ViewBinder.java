/*
 * Wires the seven views of the SearchMallActivity layout into the activity's fields by resource
 * id, and clears them again on unbind. Each bind step looks up a view in source and then casts it
 * to the field's declared type. The quoted text names the field in the error raised when a lookup
 * or cast fails.
 */
package com.rensalor.agricultureconsulting.index;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class SearchMallActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.index.SearchMallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: a layout without top_back makes bind throw instead of leaving
    // back null, so later code can use the fields without null checks.
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edt_search'");
    target.edt_search = finder.castView(view, R.id.edt_search, "field 'edt_search'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.bt_right_text, "field 'bt_right_text'");
    target.bt_right_text = finder.castView(view, R.id.bt_right_text, "field 'bt_right_text'");
    view = finder.findRequiredView(source, R.id.gv_search, "field 'gv_search'");
    target.gv_search = finder.castView(view, R.id.gv_search, "field 'gv_search'");
    view = finder.findRequiredView(source, R.id.expert_list, "field 'expert_list'");
    target.expert_list = finder.castView(view, R.id.expert_list, "field 'expert_list'");
    view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
    target.ll_or_nodata = finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every reference lets the views be collected once the target is unbound; from here
    // on, the fields are null.
    target.back = null;
    target.edt_search = null;
    target.iv_delete = null;
    target.bt_right_text = null;
    target.gv_search = null;
    target.expert_list = null;
    target.ll_or_nodata = null;
  }
}
