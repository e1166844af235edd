/*
 * Binds four views of SearchMoreActivity by id into its fields, the back button, the title, the
 * result list and the no-data layout, and clears them again in unbind. Each lookup carries the
 * field's name for the error raised when the view is missing or of the wrong type.
 */
package com.rensalor.agricultureconsulting.index;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class SearchMoreActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.index.SearchMoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
        target.back = finder.castView(view, R.id.top_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.expert_list, "field 'expert_list'");
        target.expert_list = finder.castView(view, R.id.expert_list, "field 'expert_list'");
        view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
        target.ll_or_nodata = finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
        view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
        target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the activity's views be released. Any use of these fields after
        // unbind meets null.
        target.back = null;
        target.expert_list = null;
        target.ll_or_nodata = null;
        target.topTitle = null;
    }
}
