/*
 * Binds the fragment's top bar, pager, four tab containers with their titles, sliding cursor and
 * tab bar from the inflated layout to the target's fields, and clears them again on unbind. Each
 * bind step looks up a view by resource id and then casts it to the field's type. The quoted field
 * text only names the field in the error raised when a view is absent or has the wrong type.
 */
package com.rensalor.agricultureconsulting.consultationinfo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class ConsultationInformationFragment$$ViewBinder<T extends ConsultationInformationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Source is the root view to search in. If any of the thirteen ids is missing from the layout,
   * findRequiredView throws, so all of them must exist in the layout even when the fragment leaves
   * some tabs unused.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.<LinearLayout>castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.<TextView>castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.<ViewPager>castView(view, R.id.view_pager, "field 'view_pager'");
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
    view = finder.findRequiredView(source, R.id.ll_cosult_top_bar, "field 'll_cosult_top_bar'");
    target.ll_cosult_top_bar = finder.<LinearLayout>castView(view, R.id.ll_cosult_top_bar, "field 'll_cosult_top_bar'");
  }

  /**
   * Drops every view reference so the target no longer holds the view tree. After this, reading
   * any of these fields yields null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.view_pager = null;
    target.rl_tab_a = null;
    target.tv_tab_title_a = null;
    target.rl_tab_b = null;
    target.tv_tab_title_b = null;
    target.rl_tab_c = null;
    target.tv_tab_title_c = null;
    target.rl_tab_d = null;
    target.tv_tab_title_d = null;
    target.iv_cursor = null;
    target.ll_cosult_top_bar = null;
  }
}
