/*
 * Connects MyOrderActivity's view fields to the views of its layout. bind looks up each field's
 * view by resource id in the source and casts it to the field's declared type, filling the same
 * thirteen fields that unbind later sets back to null. The quoted field names are the descriptions
 * that ButterKnife puts in its error message when a view is missing or has the wrong type.
 */
package com.rensalor.agricultureconsulting.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.R;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which fails at bind time if the id is absent from
   * the source. castView then checks that the view fits the field's type, so a layout change that
   * renames or retypes one of these ids fails at once rather than later with a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is stored in its field straight after
    // the cast.
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.<LinearLayout>castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.<TextView>castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.rl_tab_a, "field 'rl_tab_a'");
    target.rl_tab_a = finder.<LinearLayout>castView(view, R.id.rl_tab_a, "field 'rl_tab_a'");
    view = finder.findRequiredView(source, R.id.tv_tab_title_a, "field 'tv_tab_title_a'");
    target.tv_tab_title_a = finder.<TextView>castView(view, R.id.tv_tab_title_a, "field 'tv_tab_title_a'");
    view = finder.findRequiredView(source, R.id.rl_tab_b, "field 'rl_tab_b'");
    target.rl_tab_b = finder.<LinearLayout>castView(view, R.id.rl_tab_b, "field 'rl_tab_b'");
    view = finder.findRequiredView(source, R.id.tv_tab_title_b, "field 'tv_tab_title_b'");
    target.tv_tab_title_b = finder.<TextView>castView(view, R.id.tv_tab_title_b, "field 'tv_tab_title_b'");
    view = finder.findRequiredView(source, R.id.rl_tab_c, "field 'rl_tab_c'");
    target.rl_tab_c = finder.<LinearLayout>castView(view, R.id.rl_tab_c, "field 'rl_tab_c'");
    view = finder.findRequiredView(source, R.id.tv_tab_title_c, "field 'tv_tab_title_c'");
    target.tv_tab_title_c = finder.<TextView>castView(view, R.id.tv_tab_title_c, "field 'tv_tab_title_c'");
    view = finder.findRequiredView(source, R.id.rl_tab_d, "field 'rl_tab_d'");
    target.rl_tab_d = finder.<LinearLayout>castView(view, R.id.rl_tab_d, "field 'rl_tab_d'");
    view = finder.findRequiredView(source, R.id.tv_tab_title_d, "field 'tv_tab_title_d'");
    target.tv_tab_title_d = finder.<TextView>castView(view, R.id.tv_tab_title_d, "field 'tv_tab_title_d'");
    view = finder.findRequiredView(source, R.id.iv_cursor, "field 'iv_cursor'");
    target.iv_cursor = finder.<ImageView>castView(view, R.id.iv_cursor, "field 'iv_cursor'");
    // The field gets the PullToRefreshListView wrapper itself; the activity reaches the inner list
    // only through the wrapper's methods.
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.<PullToRefreshListView>castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
    target.ll_or_nodata = finder.<LinearLayout>castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
  }

  /**
   * Clears the same fields bind filled, so the activity no longer holds references to the views;
   * after this call any access to those fields sees null.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.rl_tab_a = null;
    target.tv_tab_title_a = null;
    target.rl_tab_b = null;
    target.tv_tab_title_b = null;
    target.rl_tab_c = null;
    target.tv_tab_title_c = null;
    target.rl_tab_d = null;
    target.tv_tab_title_d = null;
    target.iv_cursor = null;
    target.list_view = null;
    target.ll_or_nodata = null;
  }
}
