/*
 * Feeds MyAddressActivity's list one row per AdressEnity, showing name, phone and detailed address
 * plus a checked or unchecked default marker. Row controls call back into the activity by
 * position: delete, edit, and a tap on the marker to make a non-default row the default. The
 * activity replaces the list and the mode through updateData. Mode 2 only changes the default
 * row's label.
 */
package com.rensalor.agricultureconsulting.person;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.model.AdressEnity;
import com.rensalor.agricultureconsulting.util.Util;

import java.util.ArrayList;

public class MyAddressAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<AdressEnity> mdates = new ArrayList<>();
    private Activity mActivity;
    private int mModifyType;

    /**
     * The context must be a MyAddressActivity, because the row click handlers cast mActivity to
     * it. The list is kept by reference.
     */
    public MyAddressAdapter(Activity context, ArrayList<AdressEnity> datas) {
        this.mInflater = LayoutInflater.from(context);
        this.mdates = datas;
        this.mActivity = context;
    }

    public int getCount() {
        return mdates.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses a recycled row and its ViewHolder when one is given, and inflates a new row only when
     * convertView is null. Every text, icon and listener is set again each time, so a reused row
     * shows nothing from its earlier item.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_address_item, null);
            holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            holder.btn_modify = (Button) convertView.findViewById(R.id.btn_modify);
            holder.cb_address_left = (TextView) convertView.findViewById(R.id.cb_address_left);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_user_address = (TextView) convertView.findViewById(R.id.tv_user_address);
            holder.tv_user_phone = (TextView) convertView.findViewById(R.id.tv_user_phone);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final AdressEnity adressEnity = mdates.get(position);
        holder.tv_user_name.setText(adressEnity.getFullName());
        holder.tv_user_phone.setText(adressEnity.getPhone());
        holder.tv_user_address.setText(adressEnity.getDetailedAddress());
        // isDefault 1 gives the checked icon, red text and a label that depends on the mode. Any
        // other value gives the unchecked icon, grey text and an empty label in both modes.
        if (adressEnity.getIsDefault() == 1) {
            Util.setDrawText(holder.cb_address_left, mActivity.getResources().getDrawable(R.drawable.img_checked), 0);
            if (mModifyType == 2) {
                holder.cb_address_left.setText("发货到该地址");
            } else {
                holder.cb_address_left.setText("默认地址");
            }

            holder.cb_address_left.setTextColor(mActivity.getResources().getColor(R.color.red));
        } else {
            Util.setDrawText(holder.cb_address_left, mActivity.getResources().getDrawable(R.drawable.img_unchecked), 0);
            if (mModifyType == 2) {
                holder.cb_address_left.setText("");
            } else {
                holder.cb_address_left.setText("");
            }
            holder.cb_address_left.setTextColor(mActivity.getResources().getColor(R.color.text_gray_color));
        }
        // The tag carries the row's current entity, so the click handler reads the item this row
        // now shows.
        holder.cb_address_left.setTag(adressEnity);

        // Each listener captures the position of this bind, so a reused row reports its new
        // position.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MyAddressActivity) mActivity).volleyDelete(position);
            }
        });
        holder.cb_address_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdressEnity clickedEnity = (AdressEnity) v.getTag();
                // Tapping a row that is already default sends no request.
                if (clickedEnity.getIsDefault() == 0)
                    ((MyAddressActivity) mActivity).volleySetDefault(position, adressEnity);
            }
        });
        holder.btn_modify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MyAddressActivity) mActivity).modifyAddress(position);
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_user_name, tv_user_phone,
                tv_user_address;
        public Button btn_delete, btn_modify;
        public TextView cb_address_left;
    }

    /**
     * Swaps in a new list but keeps the current mode.
     */
    public void updateData(ArrayList<AdressEnity> dates) {
        this.mdates = dates;
        notifyDataSetChanged();
    }

    /**
     * Sets both list and mode; the activity uses this form so the labels follow modifyType.
     */
    public void updateData(ArrayList<AdressEnity> dates, int modifyType) {
        mdates = dates;
        mModifyType = modifyType;
        notifyDataSetChanged();
    }


}
