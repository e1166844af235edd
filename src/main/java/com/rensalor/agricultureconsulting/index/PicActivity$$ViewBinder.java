/*
 * Connects PicActivity's three view fields to the views with matching ids in the given source, and
 * clears them on unbind. Each lookup is required, so a missing id stops binding with an error that
 * quotes the field name. castView converts the found view to the field's declared type.
 */
package com.rensalor.agricultureconsulting.index;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class PicActivity$$ViewBinder<T extends PicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  /**
   * Nulls every field that bind set, so the activity holds no view references afterward. bind must
   * run again before these fields are used.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.gridview = null;
  }
}
