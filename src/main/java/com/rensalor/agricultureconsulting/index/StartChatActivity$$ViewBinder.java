/*
 * Connects the six widget fields of the chat-start screen to views in its layout: bind looks each
 * view up by its resource id and casts it to the field's type, and unbind clears every field so
 * the screen keeps no view references. The text passed with each lookup names the field in the
 * error ButterKnife raises when a required view is absent.
 */
package com.rensalor.agricultureconsulting.index;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class StartChatActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.index.StartChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found as a plain View first and then cast, so a missing id or a view of the wrong
   * widget type fails here at bind time rather than on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.mgv_photo, "field 'mgv_photo'");
    target.mgv_photo = finder.castView(view, R.id.mgv_photo, "field 'mgv_photo'");
    view = finder.findRequiredView(source, R.id.edt_input, "field 'edt_input'");
    target.edt_input = finder.castView(view, R.id.edt_input, "field 'edt_input'");
    view = finder.findRequiredView(source, R.id.bt_bottom_consult, "field 'bt_bottom_consult'");
    target.bt_bottom_consult = finder.castView(view, R.id.bt_bottom_consult, "field 'bt_bottom_consult'");
    view = finder.findRequiredView(source, R.id.tv_up_user_photo, "field 'tv_up_user_photo'");
    target.tv_up_user_photo = finder.castView(view, R.id.tv_up_user_photo, "field 'tv_up_user_photo'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.mgv_photo = null;
    target.edt_input = null;
    target.bt_bottom_consult = null;
    target.tv_up_user_photo = null;
  }
}
