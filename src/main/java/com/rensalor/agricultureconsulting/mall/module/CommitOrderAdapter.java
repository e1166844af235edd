/*
 * Binds one item of an existing order to a commit-order row. It fills the picture, the name and an
 * "X"-prefixed quantity. The row's amount is the order item's stored total, not a recomputed one.
 * The ViewHolder fields come from CommitLineAdapter.
 */
package com.rensalor.agricultureconsulting.mall.module;

import android.app.Activity;

import com.rensalor.agricultureconsulting.model.OrderItemEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;

import java.util.ArrayList;

/**
 * 提交订单页中已有订单的商品行：图片、名称、数量和金额。
 */
public class CommitOrderAdapter extends CommitLineAdapter<OrderItemEntity> {

    public CommitOrderAdapter(Activity context, ArrayList<OrderItemEntity> datas) {
        super(context, datas);
    }

    @Override
    protected void bind(ViewHolder viewHolder, OrderItemEntity data) {
        BitmaptTools.get_imageloader(viewHolder.productIcon, data.getGoodsPic());
        viewHolder.product_info.setText(data.getGoodsName());
        viewHolder.total_number.setText("X" + data.getGcount());
        // The amount is printed exactly as the order item holds it, with a yen sign and two
        // decimals. For example, 12.5 is shown as ¥12.50.
        viewHolder.total_price.setText("\u00a5" + String.format("%.2f", data.getDisTotalPrice()));
    }
}
