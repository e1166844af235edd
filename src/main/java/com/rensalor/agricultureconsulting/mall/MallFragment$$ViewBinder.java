/*
 * Copies the views of an inflated MallFragment layout into the fragment's fields, then clears them
 * again. bind looks up sixteen required views by resource id in source, casts each to its field's
 * declared type and assigns it. unbind sets the same sixteen fields back to null. After unbind the
 * fragment must not use those fields until bind runs again.
 */
package com.rensalor.agricultureconsulting.mall;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.view.MyGridView;
import com.rensalor.base.view.AutoScrollViewPager;
import com.rensalor.base.view.CirclePageIndicator;

/**
 * T is bounded by MallFragment, so the binder also accepts subclasses. It assigns target's fields
 * directly, so every bound field must stay visible to this package and cannot be private.
 */
public class MallFragment$$ViewBinder<T extends com.rensalor.agricultureconsulting.mall.MallFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Finder hides what source is, such as an Activity or a View. For this fragment, initView passes
   * the inflated root view, so all sixteen ids must exist inside that layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view between its lookup and its cast.
    View view;
    // findRequiredView throws an exception when the id is absent, and the quoted text names the
    // field in the message. Binding stops at the first missing view, so the fields after it stay
    // unset.
    view = finder.findRequiredView(source, R.id.mall_view_flow, "field 'mViewFlow'");
    // castView converts the found view to the field's declared type, here AutoScrollViewPager. A
    // view of an incompatible class fails the cast, and the same field description appears in the
    // error.
    target.mViewFlow = finder.castView(view, R.id.mall_view_flow, "field 'mViewFlow'");
    view = finder.findRequiredView(source, R.id.mall_viewflowindic, "field 'mCircleFlowIndicator'");
    target.mCircleFlowIndicator = finder.castView(view, R.id.mall_viewflowindic, "field 'mCircleFlowIndicator'");
    view = finder.findRequiredView(source, R.id.product_list, "field 'product_list'");
    target.product_list = finder.castView(view, R.id.product_list, "field 'product_list'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    // The bt_right container and its bt_right_text label are bound separately. MallFragment uses
    // the container as the cart button and the label as the cart-count badge.
    view = finder.findRequiredView(source, R.id.bt_right, "field 'rightLine'");
    target.rightLine = finder.castView(view, R.id.bt_right, "field 'rightLine'");
    view = finder.findRequiredView(source, R.id.bt_right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.bt_right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.agriculture_service, "field 'agricultureService'");
    target.agricultureService = finder.castView(view, R.id.agriculture_service, "field 'agricultureService'");
    view = finder.findRequiredView(source, R.id.fertilizer, "field 'fertilizerProduct'");
    target.fertilizerProduct = finder.castView(view, R.id.fertilizer, "field 'fertilizerProduct'");
    view = finder.findRequiredView(source, R.id.pesticide, "field 'pesticideProduct'");
    target.pesticideProduct = finder.castView(view, R.id.pesticide, "field 'pesticideProduct'");
    view = finder.findRequiredView(source, R.id.seedling, "field 'seedlingProduct'");
    target.seedlingProduct = finder.castView(view, R.id.seedling, "field 'seedlingProduct'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edt_search'");
    target.edt_search = finder.castView(view, R.id.edt_search, "field 'edt_search'");
    view = finder.findRequiredView(source, R.id.ll_mall_right_sure, "field 'll_mall_right_sure'");
    target.ll_mall_right_sure = finder.castView(view, R.id.ll_mall_right_sure, "field 'll_mall_right_sure'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
    view = finder.findRequiredView(source, R.id.sv_pull, "field 'sv_pull'");
    target.sv_pull = finder.castView(view, R.id.sv_pull, "field 'sv_pull'");
    view = finder.findRequiredView(source, R.id.product_type, "field 'product_type'");
    target.product_type = finder.castView(view, R.id.product_type, "field 'product_type'");
  }

  /**
   * Nulls exactly the fields that bind filled, so the fragment no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mViewFlow = null;
    target.mCircleFlowIndicator = null;
    target.product_list = null;
    target.topTitle = null;
    target.rightLine = null;
    target.rightText = null;
    target.agricultureService = null;
    target.fertilizerProduct = null;
    target.pesticideProduct = null;
    target.seedlingProduct = null;
    target.edt_search = null;
    target.ll_mall_right_sure = null;
    target.iv_delete = null;
    target.iv_search = null;
    target.sv_pull = null;
    target.product_type = null;
  }
}
