/*
 * Connects MyAddAddressActivity's view fields to its layout: bind looks up each id in the given
 * source and assigns the view to the field of the same role, and unbind clears every field that
 * bind set.
 */
package com.rensalor.agricultureconsulting.person;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

/**
 * Assigns the activity's fields directly, so those fields must stay non-private and in this
 * package.
 */
public class MyAddAddressActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.person.MyAddAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source instead of leaving the field null,
   * and castView casts the view to the field's declared type, so each layout id must exist and
   * match its field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
    target.back = finder.castView(view, R.id.top_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
    target.et_user_name = finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
    view = finder.findRequiredView(source, R.id.et_user_phone, "field 'et_user_phone'");
    target.et_user_phone = finder.castView(view, R.id.et_user_phone, "field 'et_user_phone'");
    view = finder.findRequiredView(source, R.id.et_user_province, "field 'et_user_province'");
    target.et_user_province = finder.castView(view, R.id.et_user_province, "field 'et_user_province'");
    view = finder.findRequiredView(source, R.id.et_user_city, "field 'et_user_city'");
    target.et_user_city = finder.castView(view, R.id.et_user_city, "field 'et_user_city'");
    view = finder.findRequiredView(source, R.id.et_user_area, "field 'et_user_area'");
    target.et_user_area = finder.castView(view, R.id.et_user_area, "field 'et_user_area'");
    view = finder.findRequiredView(source, R.id.et_user_address, "field 'et_user_address'");
    target.et_user_address = finder.castView(view, R.id.et_user_address, "field 'et_user_address'");
    view = finder.findRequiredView(source, R.id.bt_save, "field 'bt_save'");
    target.bt_save = finder.castView(view, R.id.bt_save, "field 'bt_save'");
    // mView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.main, "field 'mView'");
    target.mView = view;
  }

  /**
   * After this, every bound field is null, so no code may touch the views once unbind has run.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.topTitle = null;
    target.et_user_name = null;
    target.et_user_phone = null;
    target.et_user_province = null;
    target.et_user_city = null;
    target.et_user_area = null;
    target.et_user_address = null;
    target.bt_save = null;
    target.mView = null;
  }
}
