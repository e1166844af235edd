/*
 * Connects each view field of an ExpertInfoActivity to the view with the matching layout id, and
 * later clears those fields. bind looks up every id through the Finder in the given source, which
 * must already hold the inflated layout. It then casts each found view to the field's declared
 * type. The quoted text passed with each lookup names the field, so a failure message points at
 * the field that could not be filled. unbind sets the same fields back to null, so the activity
 * holds no view references once it is released.
 */
package com.rensalor.agricultureconsulting.index;

import android.view.View;

import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;

/**
 * The type bound lets the same binder fill an ExpertInfoActivity or any subclass of it. The fields
 * are package-private in the activity and are written directly, so this class has to stay in the
 * same package.
 */
public class ExpertInfoActivity$$ViewBinder<T extends ExpertInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup; it only carries the found view from each find call
        // to the cast on the following line.
        View view;
        view = finder.findRequiredView(source, R.id.top_back, "field 'back'");
        // castView converts the view to the field's declared type, such as LinearLayout here or
        // TextView, ImageView and Button below. A layout view of a different class fails with the
        // quoted field text in its message.
        target.back = finder.castView(view, R.id.top_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
        target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
        view = finder.findRequiredView(source, R.id.bt_right_icon, "field 'bt_right_icon'");
        target.bt_right_icon = finder.castView(view, R.id.bt_right_icon, "field 'bt_right_icon'");
        view = finder.findRequiredView(source, R.id.bt_right, "field 'bt_right'");
        target.bt_right = finder.castView(view, R.id.bt_right, "field 'bt_right'");
        view = finder.findRequiredView(source, R.id.expert_logo, "field 'expert_logo'");
        target.expert_logo = finder.castView(view, R.id.expert_logo, "field 'expert_logo'");
        view = finder.findRequiredView(source, R.id.expert_name, "field 'expert_name'");
        target.expert_name = finder.castView(view, R.id.expert_name, "field 'expert_name'");
        view = finder.findRequiredView(source, R.id.expert_class, "field 'expert_class'");
        target.expert_class = finder.castView(view, R.id.expert_class, "field 'expert_class'");
        view = finder.findRequiredView(source, R.id.tv_expertise, "field 'tv_expertise'");
        target.tv_expertise = finder.castView(view, R.id.tv_expertise, "field 'tv_expertise'");
        view = finder.findRequiredView(source, R.id.tv_expert_introduce, "field 'tv_expert_introduce'");
        target.tv_expert_introduce = finder.castView(view, R.id.tv_expert_introduce, "field 'tv_expert_introduce'");
        view = finder.findRequiredView(source, R.id.expert_short_infos, "field 'expert_short_infos'");
        target.expert_short_infos = finder.castView(view, R.id.expert_short_infos, "field 'expert_short_infos'");
        view = finder.findRequiredView(source, R.id.ll_service_time, "field 'll_service_time'");
        target.ll_service_time = finder.castView(view, R.id.ll_service_time, "field 'll_service_time'");
        view = finder.findRequiredView(source, R.id.ll_cosonltation, "field 'll_cosonltation'");
        target.ll_cosonltation = finder.castView(view, R.id.ll_cosonltation, "field 'll_cosonltation'");
        view = finder.findRequiredView(source, R.id.tv_service_time, "field 'tv_service_time'");
        target.tv_service_time = finder.castView(view, R.id.tv_service_time, "field 'tv_service_time'");
        // The id server_name is paired with the field tv_service_name, so the id and the field
        // name differ. Renaming either side must keep this pairing in both the annotation and
        // these lines.
        view = finder.findRequiredView(source, R.id.server_name, "field 'tv_service_name'");
        target.tv_service_name = finder.castView(view, R.id.server_name, "field 'tv_service_name'");
        view = finder.findRequiredView(source, R.id.bt_bottom_buy, "field 'bt_bottom_buy'");
        target.bt_bottom_buy = finder.castView(view, R.id.bt_bottom_buy, "field 'bt_bottom_buy'");
        view = finder.findRequiredView(source, R.id.bt_bottom_consult, "field 'bt_bottom_consult'");
        target.bt_bottom_consult = finder.castView(view, R.id.bt_bottom_consult, "field 'bt_bottom_consult'");
        view = finder.findRequiredView(source, R.id.ll_bottom_left, "field 'll_bottom_left'");
        target.ll_bottom_left = finder.castView(view, R.id.ll_bottom_left, "field 'll_bottom_left'");
        view = finder.findRequiredView(source, R.id.tv_total_promPrice, "field 'tv_total_promPrice'");
        target.tv_total_promPrice = finder.castView(view, R.id.tv_total_promPrice, "field 'tv_total_promPrice'");
        view = finder.findRequiredView(source, R.id.tv_total_counterPrice, "field 'tv_total_counterPrice'");
        target.tv_total_counterPrice = finder.castView(view, R.id.tv_total_counterPrice, "field 'tv_total_counterPrice'");
        view = finder.findRequiredView(source, R.id.book_bt, "field 'book_bt'");
        target.book_bt = finder.castView(view, R.id.book_bt, "field 'book_bt'");
        // ll_or_nodata and rl_msg_content are the no-data panel and the content panel. The
        // activity shows one and hides the other after each detail load.
        view = finder.findRequiredView(source, R.id.ll_or_nodata, "field 'll_or_nodata'");
        target.ll_or_nodata = finder.castView(view, R.id.ll_or_nodata, "field 'll_or_nodata'");
        view = finder.findRequiredView(source, R.id.rl_msg_content, "field 'rl_msg_content'");
        target.rl_msg_content = finder.castView(view, R.id.rl_msg_content, "field 'rl_msg_content'");
        // server_time_vw is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.server_time_vw, "field 'server_time_vw'");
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
