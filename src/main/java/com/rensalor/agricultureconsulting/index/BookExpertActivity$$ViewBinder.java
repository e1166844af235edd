/*
 * Binds the views of BookExpertActivity's layout to its fields by id, and clears them again. bind
 * looks up ten required views in source, casts each one to its field's type and assigns it to the
 * target. unbind sets the same ten fields back to null, so it mirrors bind field for field and is
 * meant to run after it.
 */
package com.rensalor.agricultureconsulting.index;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class BookExpertActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.index.BookExpertActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids makes binding fail. The
   * quoted string names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.expert_list, "field 'expertListView'");
    target.expertListView = finder.castView(view, R.id.expert_list, "field 'expertListView'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.rl_area, "field 'rl_area'");
    target.rl_area = finder.castView(view, R.id.rl_area, "field 'rl_area'");
    view = finder.findRequiredView(source, R.id.rl_major, "field 'rl_major'");
    target.rl_major = finder.castView(view, R.id.rl_major, "field 'rl_major'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.tv_major, "field 'tv_major'");
    target.tv_major = finder.castView(view, R.id.tv_major, "field 'tv_major'");
    view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
    target.ll_or_nodata = finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
    view = finder.findRequiredView(source, R.id.ll_cosult_top_bar, "field 'll_cosult_top_bar'");
    target.ll_cosult_top_bar = finder.castView(view, R.id.ll_cosult_top_bar, "field 'll_cosult_top_bar'");
    view = finder.findRequiredView(source, R.id.iv_cursor, "field 'iv_cursor'");
    target.iv_cursor = finder.castView(view, R.id.iv_cursor, "field 'iv_cursor'");
  }

  /**
   * Drops every view reference that bind set, so the target no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.expertListView = null;
    target.topTitle = null;
    target.rl_area = null;
    target.rl_major = null;
    target.tv_area = null;
    target.tv_major = null;
    target.ll_or_nodata = null;
    target.ll_cosult_top_bar = null;
    target.iv_cursor = null;
  }
}
