/*
 * Shopping cart list. Rows show a product with a checkbox and a delete button. A checkbox tap
 * stores the new state in the entity and reports it to ShoppingCartActivity.upDataList. A delete
 * tap reports the position to volleyRemoveGoodItem. The selected total is computed only in the
 * constructor and in updateData, which write it back into the activity's mSumPrice and mSumCount
 * fields and into the total text view.
 */
package com.rensalor.agricultureconsulting.index.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.mall.ShoppingCartActivity;
import com.rensalor.agricultureconsulting.model.ShopCartEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;

import java.util.ArrayList;

/**
 * 购物车列表：勾选商品交给界面的 upDataList，删除交给 volleyRemoveGoodItem。
 * 每次更新数据都重新计算选中商品的总价和总件数，写入界面的 mSumPrice / mSumCount 和合计栏；
 * 购物车为空时隐藏底部栏。
 */
public class ShoppingCartAdapter extends BaseAdapter {

    /**
     * The concrete activity type is needed because the adapter calls its methods and writes its
     * total fields.
     */
    private ShoppingCartActivity mActivity;
    private ArrayList<ShopCartEntity> mDatas;
    private TextView mTotalInfo;
    private RelativeLayout mBottomBar;

    public ShoppingCartAdapter(ShoppingCartActivity activity, ArrayList<ShopCartEntity> datas,
                               TextView totalInfo, RelativeLayout bottomBar) {
        this.mActivity = activity;
        this.mDatas = datas;
        this.mTotalInfo = totalInfo;
        this.mBottomBar = bottomBar;
        // Totals are computed at construction, so the total text and bottom bar are correct before
        // the first row is drawn.
        calculateTotal();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.shopping_cart_item, null);
            holder = new ViewHolder();
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.goods_pic = (ImageView) convertView.findViewById(R.id.goods_pic);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            holder.goods_count = (TextView) convertView.findViewById(R.id.goods_count);
            holder.goods_area = (TextView) convertView.findViewById(R.id.goods_area);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopCartEntity shopCart = mDatas.get(position);
        holder.goods_name.setText(shopCart.getGname());
        // Prices are shown with two decimals, for example 12.5 becomes ￥12.50.
        holder.goods_price.setText("￥" + String.format("%.2f", shopCart.getPromPrice()));
        holder.goods_count.setText("X" + shopCart.getCount());
        // The area code "0" is shown as nationwide; any other code shows the area name.
        if ("0".equals(shopCart.getSaleAreaCode())) {
            holder.goods_area.setText("销售区域：全国");
        } else {
            holder.goods_area.setText("销售区域：" + shopCart.getSaleAreaName());
        }
        BitmaptTools.get_imageloader(holder.goods_pic, shopCart.getGoodsPic());

        // The checked state is set before the listener, and an OnClickListener is not fired by
        // setChecked, so binding a row never triggers upDataList.
        holder.cb_select.setChecked(shopCart.isSelete());
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this entity's flag changes here. The total is refreshed only when the
                // activity later calls updateData.
                shopCart.setIsSelete(((CheckBox) v).isChecked());
                mActivity.upDataList(position, shopCart);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row position is passed, so it must still match the list the activity
                // holds.
                mActivity.volleyRemoveGoodItem(position);
            }
        });
        return convertView;
    }

    /**
     * 换上新列表并重新计算合计，不回调界面
     */
    public void updateData(ArrayList<ShopCartEntity> datas) {
        this.mDatas = datas;
        // Totals are recomputed before the redraw, so the summary and rows reflect the same list.
        calculateTotal();
        notifyDataSetChanged();
    }

    /**
     * Adds up price × count and the counts of selected items only. Example: A at 12.5 × 2 selected
     * and B at 3.0 × 1 unselected give 25.0 and 2, shown as "合计：￥25.00（共2件）".
     */
    private void calculateTotal() {
        double sumPrice = 0;
        int sumCount = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            ShopCartEntity shopCart = mDatas.get(i);
            if (shopCart.isSelete()) {
                sumPrice += shopCart.getPromPrice() * shopCart.getCount();
                sumCount += shopCart.getCount();
            }
        }
        mActivity.mSumPrice = sumPrice;
        mActivity.mSumCount = sumCount;
        mTotalInfo.setText("合计：￥" + String.format("%.2f", sumPrice) + "（共" + sumCount + "件）");
        // The bar hides only when the cart has no items at all, not when nothing is selected.
        mBottomBar.setVisibility(mDatas.size() == 0 ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder {
        CheckBox cb_select;
        ImageView goods_pic;
        TextView goods_name;
        TextView goods_price;
        TextView goods_count;
        TextView goods_area;
        TextView delete;
    }
}
