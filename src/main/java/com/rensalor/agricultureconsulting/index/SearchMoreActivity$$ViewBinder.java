package com.rensalor.agricultureconsulting.index;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.R;

/**
 * ButterKnife.bind(this) uses this binder to fill the annotated view fields of SearchMoreActivity.
 */
public class SearchMoreActivity$$ViewBinder<T extends com.rensalor.agricultureconsulting.index.SearchMoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the layout lacks this id.
        view = (View) finder.findRequiredView(source, R.id.top_back, "field 'back'");
        target.back = (LinearLayout) finder.castView(view, R.id.top_back, "field 'back'");
        view = (View) finder.findRequiredView(source, R.id.expert_list, "field 'expert_list'");
        target.expert_list = (PullToRefreshListView) finder.castView(view, R.id.expert_list, "field 'expert_list'");
        view = (View) finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
        target.ll_or_nodata = (LinearLayout) finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
        view = (View) finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
        target.topTitle = (TextView) finder.castView(view, R.id.top_title, "field 'topTitle'");
    }

    @Override
    public void unbind(T target) {
        // Unbinding nulls every bound view, so code running after it must not touch these fields.
        target.back = null;
        target.expert_list = null;
        target.ll_or_nodata = null;
        target.topTitle = null;
    }
}
