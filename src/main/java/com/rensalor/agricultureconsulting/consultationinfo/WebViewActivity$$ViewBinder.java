/*
 * Binds the back button, title text and progress web view of the detail screen to
 * WebViewActivity's fields by resource id, casting each view to its field type, and sets the three
 * fields to null on unbind.
 */
package com.rensalor.agricultureconsulting.consultationinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.view.ProgressWebView;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If the view for any of the three ids is missing or has the wrong type, the lookup throws and
   * names the field from the quoted text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.<LinearLayout>castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.<TextView>castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.wv_news, "field 'wv_news'");
    target.wv_news = finder.<ProgressWebView>castView(view, R.id.wv_news, "field 'wv_news'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.wv_news = null;
  }
}
