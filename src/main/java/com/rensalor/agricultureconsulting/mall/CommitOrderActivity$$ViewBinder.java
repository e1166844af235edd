/*
 * Binds the activity's view fields to views looked up by id in a source, and clears them again.
 * bind finds each id as a required view, casts it to the field's declared type and stores it on
 * the target. unbind sets the same ten fields back to null. The activity reaches this binder
 * through ButterKnife.bind(this) in its setContentView.
 */
package com.rensalor.agricultureconsulting.mall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class CommitOrderActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.mall.CommitOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first finds a required view and then casts it. The description string names the
   * target field, so a missing id or a view of the wrong type fails with a message naming that
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buy_goods_list, "field 'buyGoodsList'");
    target.buyGoodsList = finder.castView(view, R.id.buy_goods_list, "field 'buyGoodsList'");
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.person_short_info, "field 'personShortInfo'");
    target.personShortInfo = finder.castView(view, R.id.person_short_info, "field 'personShortInfo'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.receiver_person, "field 'receiver_person'");
    target.receiver_person = finder.castView(view, R.id.receiver_person, "field 'receiver_person'");
    view = finder.findRequiredView(source, R.id.person_phone_number, "field 'person_phone_number'");
    target.person_phone_number = finder.castView(view, R.id.person_phone_number, "field 'person_phone_number'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.transportation, "field 'transportation'");
    target.transportation = finder.castView(view, R.id.transportation, "field 'transportation'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    view = finder.findRequiredView(source, R.id.confirm_tv, "field 'confirm_tv'");
    target.confirm_tv = finder.castView(view, R.id.confirm_tv, "field 'confirm_tv'");
  }

  /**
   * Nulls exactly the fields that bind set, so after unbinding the target no longer holds
   * references to the views.
   */
  @Override public void unbind(T target) {
    target.buyGoodsList = null;
    target.back = null;
    target.personShortInfo = null;
    target.topTitle = null;
    target.receiver_person = null;
    target.person_phone_number = null;
    target.address = null;
    target.transportation = null;
    target.tv_total_price = null;
    target.confirm_tv = null;
  }
}
