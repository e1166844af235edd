/*
 * Connects six view fields of RongYunChatActivity to the views in its title bar and clears them
 * again.
 */
package com.rensalor.agricultureconsulting.consulting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class RongYunChatActivity$$ViewBinder<T extends RongYunChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Field names differ from some IDs: top_back fills back, top_left_tv fills back_text, bt_right
   * fills top_right_line, and bt_right_text fills top_right_tv. Every lookup is required, and the
   * quoted field name labels any error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.top_left_tv, "field 'back_text'");
    target.back_text = finder.castView(view, R.id.top_left_tv, "field 'back_text'");
    view = finder.findRequiredView(source, R.id.bt_right, "field 'top_right_line'");
    target.top_right_line = finder.castView(view, R.id.bt_right, "field 'top_right_line'");
    view = finder.findRequiredView(source, R.id.bt_right_icon, "field 'top_right_icon'");
    target.top_right_icon = finder.castView(view, R.id.bt_right_icon, "field 'top_right_icon'");
    view = finder.findRequiredView(source, R.id.bt_right_text, "field 'top_right_tv'");
    target.top_right_tv = finder.castView(view, R.id.bt_right_text, "field 'top_right_tv'");
  }

  /**
   * Clears every bound field so that the activity no longer holds its views after unbinding; bind
   * must run again before the fields are used.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.back_text = null;
    target.top_right_line = null;
    target.top_right_icon = null;
    target.top_right_tv = null;
  }
}
