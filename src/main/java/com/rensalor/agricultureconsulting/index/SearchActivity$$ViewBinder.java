/*
 * Binds SearchActivity's seven view fields to the views with matching ids in the source, and nulls
 * them again on unbind. Every lookup is required, so a missing id stops binding with an error that
 * quotes the field name. castView converts each view to the field's declared type. bind must run
 * after the layout is set.
 */
package com.rensalor.agricultureconsulting.index;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edt_search'");
    target.edt_search = finder.castView(view, R.id.edt_search, "field 'edt_search'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.bt_right_text, "field 'bt_right_text'");
    target.bt_right_text = finder.castView(view, R.id.bt_right_text, "field 'bt_right_text'");
    view = finder.findRequiredView(source, R.id.lv_consult, "field 'lv_consult'");
    target.lv_consult = finder.castView(view, R.id.lv_consult, "field 'lv_consult'");
    view = finder.findRequiredView(source, R.id.gv_search, "field 'gv_search'");
    target.gv_search = finder.castView(view, R.id.gv_search, "field 'gv_search'");
    view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
    target.ll_or_nodata = finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
  }

  /**
   * Clears exactly the seven fields bind assigns. After this, any access to them before a new bind
   * would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.edt_search = null;
    target.iv_delete = null;
    target.bt_right_text = null;
    target.lv_consult = null;
    target.gv_search = null;
    target.ll_or_nodata = null;
  }
}
