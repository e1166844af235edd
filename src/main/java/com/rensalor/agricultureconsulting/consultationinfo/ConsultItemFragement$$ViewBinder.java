/*
 * ButterKnife binder for ConsultItemFragement: bind looks up the list view and the no-data layout
 * in source and stores them in the fragment's fields, and unbind clears both fields.
 */
package com.rensalor.agricultureconsulting.consultationinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class ConsultItemFragement$$ViewBinder<T extends ConsultItemFragement> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.layout_nodata, "field 'layout_nodata'");
    target.layout_nodata = finder.castView(view, R.id.layout_nodata, "field 'layout_nodata'");
  }

  @Override
  public void unbind(T target) {
    // Once cleared, the fragment's null checks on list_view make its methods skip work on the list
    // view.
    target.list_view = null;
    target.layout_nodata = null;
  }
}
