/*
 * Binds the shopping cart screen's views to ShoppingCartActivity's fields and clears them again.
 * bind looks up each required view by its layout id in source, casts it to the field's declared
 * type, and assigns it directly to the target's field. unbind sets the same nine fields back to
 * null. The fields therefore have to be reachable from this package, and the layout must contain
 * every id listed.
 */
package com.rensalor.agricultureconsulting.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class ShoppingCartActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.mall.ShoppingCartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field, which ButterKnife's finder puts into its
   * error if the id is missing or the cast fails. The first failing view stops binding, so the
   * later fields stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each id because every view is cast and stored right away.
    view = finder.findRequiredView(source, R.id.shopping_cart_list, "field 'shoppingCartList'");
    target.shoppingCartList = finder.castView(view, R.id.shopping_cart_list, "field 'shoppingCartList'");
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.buy_bt, "field 'buyBt'");
    target.buyBt = finder.castView(view, R.id.buy_bt, "field 'buyBt'");
    view = finder.findRequiredView(source, R.id.tv_shopCart, "field 'tv_shopCart'");
    target.tv_shopCart = finder.castView(view, R.id.tv_shopCart, "field 'tv_shopCart'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'top_bar'");
    target.top_bar = finder.castView(view, R.id.top_bar, "field 'top_bar'");
    view = finder.findRequiredView(source, R.id.tv_total_info, "field 'tv_total_info'");
    target.tv_total_info = finder.castView(view, R.id.tv_total_info, "field 'tv_total_info'");
    view = finder.findRequiredView(source, R.id.select_all, "field 'select_all'");
    target.select_all = finder.castView(view, R.id.select_all, "field 'select_all'");
    view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
    target.ll_or_nodata = finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
  }

  /**
   * Nulls the same fields that bind assigned, which drops the activity's references to the views;
   * the fields must not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.shoppingCartList = null;
    target.back = null;
    target.topTitle = null;
    target.buyBt = null;
    target.tv_shopCart = null;
    target.top_bar = null;
    target.tv_total_info = null;
    target.select_all = null;
    target.ll_or_nodata = null;
  }
}
