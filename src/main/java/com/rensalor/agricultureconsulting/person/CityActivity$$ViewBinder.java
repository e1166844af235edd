/*
 * ButterKnife binder for CityActivity: bind looks up each of the seven required views by id and
 * casts it into the matching field, and unbind nulls the same fields.
 */
package com.rensalor.agricultureconsulting.person;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class CityActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.person.CityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks the id, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'lv_city'");
    target.lv_city = finder.castView(view, R.id.lv_city, "field 'lv_city'");
    view = finder.findRequiredView(source, R.id.tv_dialog, "field 'tv_dialog'");
    target.tv_dialog = finder.castView(view, R.id.tv_dialog, "field 'tv_dialog'");
    view = finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'");
    // castView casts to the declared field type, so the sideBar view in the layout must be a
    // SideBar.
    target.sideBar = finder.castView(view, R.id.sideBar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.tv_position_city, "field 'tv_position_city'");
    target.tv_position_city = finder.castView(view, R.id.tv_position_city, "field 'tv_position_city'");
    view = finder.findRequiredView(source, R.id.bt_research, "field 'bt_research'");
    target.bt_research = finder.castView(view, R.id.bt_research, "field 'bt_research'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.lv_city = null;
    target.tv_dialog = null;
    target.sideBar = null;
    target.tv_position_city = null;
    target.bt_research = null;
  }
}
