/*
 * Connects ConsultingFragment's three view fields to the views with matching IDs, and clears them
 * again.
 */
package com.rensalor.agricultureconsulting.consulting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.R;

public class ConsultingFragment$$ViewBinder<T extends ConsultingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, and the quoted field name labels any error it reports; castView
   * converts the found View to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_consult, "field 'lv_consult'");
    target.lv_consult = finder.castView(view, R.id.lv_consult, "field 'lv_consult'");
    view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
    target.ll_or_nodata = finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
  }

  /**
   * Nulling the fields lets the fragment drop its references to the inflated views, so bind must
   * run again before they are used.
   */
  @Override public void unbind(T target) {
    target.lv_consult = null;
    target.ll_or_nodata = null;
    target.top_title = null;
  }
}
