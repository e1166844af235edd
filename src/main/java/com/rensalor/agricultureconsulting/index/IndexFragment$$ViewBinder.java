/*
 * Fills the ten view fields of an IndexFragment from a root view, and clears them again on unbind.
 * Each field is looked up by its layout id and then cast to the field's declared type. Both
 * methods touch the same ten fields, so a field added to one must also be added to the other.
 */
package com.rensalor.agricultureconsulting.index;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class IndexFragment$$ViewBinder<T extends com.rensalor.agricultureconsulting.index.IndexFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view by id in source and then casts it into the matching field.
   * The quoted field name is only used in the error Butter Knife raises when the id is absent or
   * the view has the wrong type. The order of the pairs does not matter, because no lookup depends
   * on another.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_right, "field 'bt_right'");
    target.bt_right = finder.castView(view, R.id.bt_right, "field 'bt_right'");
    view = finder.findRequiredView(source, R.id.index_view_flow, "field 'viewFlow'");
    target.viewFlow = finder.castView(view, R.id.index_view_flow, "field 'viewFlow'");
    view = finder.findRequiredView(source, R.id.index_viewflowindic, "field 'circleFlowIndicator'");
    target.circleFlowIndicator = finder.castView(view, R.id.index_viewflowindic, "field 'circleFlowIndicator'");
    view = finder.findRequiredView(source, R.id.discount_products, "field 'discountProductsListView'");
    target.discountProductsListView = finder.castView(view, R.id.discount_products, "field 'discountProductsListView'");
    view = finder.findRequiredView(source, R.id.book_expert_line, "field 'bookExpertLine'");
    target.bookExpertLine = finder.castView(view, R.id.book_expert_line, "field 'bookExpertLine'");
    view = finder.findRequiredView(source, R.id.free_consulting, "field 'freeConsultingLine'");
    target.freeConsultingLine = finder.castView(view, R.id.free_consulting, "field 'freeConsultingLine'");
    view = finder.findRequiredView(source, R.id.consuting_info, "field 'consuting_info'");
    target.consuting_info = finder.castView(view, R.id.consuting_info, "field 'consuting_info'");
    view = finder.findRequiredView(source, R.id.agriculture_mall, "field 'agriculture_mall'");
    target.agriculture_mall = finder.castView(view, R.id.agriculture_mall, "field 'agriculture_mall'");
    view = finder.findRequiredView(source, R.id.sv_pull, "field 'sv_pull'");
    target.sv_pull = finder.castView(view, R.id.sv_pull, "field 'sv_pull'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
  }

  /**
   * Sets every field that bind assigned back to null, so the fragment keeps no references to the
   * views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.bt_right = null;
    target.viewFlow = null;
    target.circleFlowIndicator = null;
    target.discountProductsListView = null;
    target.bookExpertLine = null;
    target.freeConsultingLine = null;
    target.consuting_info = null;
    target.agriculture_mall = null;
    target.sv_pull = null;
    target.top_title = null;
  }
}
