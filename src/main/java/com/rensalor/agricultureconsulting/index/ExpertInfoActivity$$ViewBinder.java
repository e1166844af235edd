package com.rensalor.agricultureconsulting.index;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

public class ExpertInfoActivity$$ViewBinder<T extends ExpertInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.top_back, "field 'back'");
        target.back = (LinearLayout) finder.castView(view, R.id.top_back, "field 'back'");
        view = (View) finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
        target.topTitle = (TextView) finder.castView(view, R.id.top_title, "field 'topTitle'");
        view = (View) finder.findRequiredView(source, R.id.bt_right_icon, "field 'bt_right_icon'");
        target.bt_right_icon = (ImageView) finder.castView(view, R.id.bt_right_icon, "field 'bt_right_icon'");
        view = (View) finder.findRequiredView(source, R.id.bt_right, "field 'bt_right'");
        target.bt_right = (LinearLayout) finder.castView(view, R.id.bt_right, "field 'bt_right'");
        view = (View) finder.findRequiredView(source, R.id.expert_logo, "field 'expert_logo'");
        target.expert_logo = (ImageView) finder.castView(view, R.id.expert_logo, "field 'expert_logo'");
        view = (View) finder.findRequiredView(source, R.id.expert_name, "field 'expert_name'");
        target.expert_name = (TextView) finder.castView(view, R.id.expert_name, "field 'expert_name'");
        view = (View) finder.findRequiredView(source, R.id.expert_class, "field 'expert_class'");
        target.expert_class = (TextView) finder.castView(view, R.id.expert_class, "field 'expert_class'");
        view = (View) finder.findRequiredView(source, R.id.tv_expertise, "field 'tv_expertise'");
        target.tv_expertise = (TextView) finder.castView(view, R.id.tv_expertise, "field 'tv_expertise'");
        view = (View) finder.findRequiredView(source, R.id.tv_expert_introduce, "field 'tv_expert_introduce'");
        target.tv_expert_introduce = (TextView) finder.castView(view, R.id.tv_expert_introduce, "field 'tv_expert_introduce'");
        view = (View) finder.findRequiredView(source, R.id.expert_short_infos, "field 'expert_short_infos'");
        target.expert_short_infos = (TextView) finder.castView(view, R.id.expert_short_infos, "field 'expert_short_infos'");
        view = (View) finder.findRequiredView(source, R.id.ll_service_time, "field 'll_service_time'");
        target.ll_service_time = (LinearLayout) finder.castView(view, R.id.ll_service_time, "field 'll_service_time'");
        view = (View) finder.findRequiredView(source, R.id.ll_cosonltation, "field 'll_cosonltation'");
        target.ll_cosonltation = (LinearLayout) finder.castView(view, R.id.ll_cosonltation, "field 'll_cosonltation'");
        view = (View) finder.findRequiredView(source, R.id.tv_service_time, "field 'tv_service_time'");
        target.tv_service_time = (TextView) finder.castView(view, R.id.tv_service_time, "field 'tv_service_time'");
        view = (View) finder.findRequiredView(source, R.id.server_name, "field 'tv_service_name'");
        target.tv_service_name = (TextView) finder.castView(view, R.id.server_name, "field 'tv_service_name'");
        view = (View) finder.findRequiredView(source, R.id.bt_bottom_buy, "field 'bt_bottom_buy'");
        target.bt_bottom_buy = (Button) finder.castView(view, R.id.bt_bottom_buy, "field 'bt_bottom_buy'");
        view = (View) finder.findRequiredView(source, R.id.bt_bottom_consult, "field 'bt_bottom_consult'");
        target.bt_bottom_consult = (Button) finder.castView(view, R.id.bt_bottom_consult, "field 'bt_bottom_consult'");
        view = (View) finder.findRequiredView(source, R.id.ll_bottom_left, "field 'll_bottom_left'");
        target.ll_bottom_left = (LinearLayout) finder.castView(view, R.id.ll_bottom_left, "field 'll_bottom_left'");
        view = (View) finder.findRequiredView(source, R.id.tv_total_promPrice, "field 'tv_total_promPrice'");
        target.tv_total_promPrice = (TextView) finder.castView(view, R.id.tv_total_promPrice, "field 'tv_total_promPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_total_counterPrice, "field 'tv_total_counterPrice'");
        target.tv_total_counterPrice = (TextView) finder.castView(view, R.id.tv_total_counterPrice, "field 'tv_total_counterPrice'");
        view = (View) finder.findRequiredView(source, R.id.book_bt, "field 'book_bt'");
        target.book_bt = (TextView) finder.castView(view, R.id.book_bt, "field 'book_bt'");
        view = (View) finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
        target.ll_or_nodata = (LinearLayout) finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
        view = (View) finder.findRequiredView(source, R.id.rl_msg_content, "field 'rl_msg_content'");
        target.rl_msg_content = (RelativeLayout) finder.castView(view, R.id.rl_msg_content, "field 'rl_msg_content'");
        view = (View) finder.findRequiredView(source, R.id.server_time_vw, "field 'server_time_vw'");
        target.server_time_vw = view;
    }

    @Override
    public void unbind(T target) {

        target.back = null;
        target.topTitle = null;
        target.bt_right_icon = null;
        target.bt_right = null;
        target.expert_logo = null;
        target.expert_name = null;
        target.expert_class = null;
        target.tv_expertise = null;
        target.tv_expert_introduce = null;
        target.expert_short_infos = null;
        target.ll_service_time = null;
        target.ll_cosonltation = null;
        target.tv_service_time = null;
        target.tv_service_name = null;
        target.bt_bottom_buy = null;
        target.bt_bottom_consult = null;
        target.ll_bottom_left = null;
        target.tv_total_promPrice = null;
        target.tv_total_counterPrice = null;
        target.book_bt = null;
        target.ll_or_nodata = null;
        target.rl_msg_content = null;
        target.server_time_vw = null;
    }

}
