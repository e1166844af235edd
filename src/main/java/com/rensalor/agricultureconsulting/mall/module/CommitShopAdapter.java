/*
 * Binds one shopping-cart item to a commit-order row. It fills the picture, the name and an
 * "X"-prefixed quantity, and it works out the row subtotal itself from unit price times count. The
 * ViewHolder fields come from CommitLineAdapter.
 */
package com.rensalor.agricultureconsulting.mall.module;

import android.app.Activity;

import com.rensalor.agricultureconsulting.model.ShopCartEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;

import java.util.ArrayList;

/**
 * 提交订单页中来自购物车的商品行：图片、名称、数量和小计（单价 × 数量）。
 */
public class CommitShopAdapter extends CommitLineAdapter<ShopCartEntity> {

    public CommitShopAdapter(Activity context, ArrayList<ShopCartEntity> datas) {
        super(context, datas);
    }

    @Override
    protected void bind(ViewHolder viewHolder, ShopCartEntity data) {
        BitmaptTools.get_imageloader(viewHolder.productIcon, data.getGoodsPic());
        viewHolder.product_info.setText(data.getGname());
        viewHolder.total_number.setText("X" + data.getCount());
        // The subtotal is computed here rather than read from the entity. For example, promPrice
        // 3.5 × count 4 = 14.0, which is shown as ¥14.00, and a count of 0 gives ¥0.00.
        viewHolder.total_price.setText("\u00a5" + String.format("%.2f", data.getPromPrice() * data.getCount()));
    }
}
