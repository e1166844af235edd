/*
 * Shows a list of experts, one row each with name, introduction and a photo loaded through
 * Universal Image Loader. The constructor fixes the image options once, getView binds one
 * ExpertEntity to a row, and updateData swaps in a new list and refreshes.
 */
package com.rensalor.agricultureconsulting.index.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class SearchExpertAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ExpertEntity> datas;
    private DisplayImageOptions options;

    public SearchExpertAdapter(Context context, ArrayList<ExpertEntity> datas) {
        this.mContext = context;
        this.datas = datas;
        // A person placeholder is shown while loading, for an empty URI and on failure. The view
        // is reset before each load and loading waits 1000 ms. Results are cached in memory and on
        // disc and decoded with power-of-two downsampling in ARGB_8888. The Handler is created on
        // the thread that builds the adapter.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.person_default)
                .showImageForEmptyUri(R.drawable.person_default)
                .showImageOnFail(R.drawable.person_default)
                .resetViewBeforeLoading().delayBeforeLoading(1000)
                .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.book_search_expert_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These lookups run on every bind, not only when a row is inflated, so the holder's fields
        // are refreshed each time.
        holder.buyNumber = (TextView) convertView.findViewById(R.id.buy_number);
        holder.expertInfos = (TextView) convertView.findViewById(R.id.expert_infos);
        holder.expertName = (TextView) convertView.findViewById(R.id.expert_name);
        holder.expertIcon = (ImageView) convertView.findViewById(R.id.expert_logo);
        holder.can_book_number = (TextView) convertView.findViewById(R.id.can_book_number);
        ExpertEntity expertEntity = datas.get(position);
        holder.expertName.setText(expertEntity.getEname());
        holder.expertInfos.setText(expertEntity.getIntroduce());
        // Both views are hidden here; the text and background set below are still applied to them.
        holder.can_book_number.setVisibility(View.GONE);
        holder.buyNumber.setVisibility(View.GONE);
        // A null reservation count shows as 0 before the purchase suffix.
        if (expertEntity.getReservationCount() == null) {
            holder.buyNumber.setText("0" + "人购买");
        } else {
            holder.buyNumber.setText(expertEntity.getReservationCount() + "人购买");
        }
        // Statuses "1" and "2" each pick their own background. "0" and any other value, including
        // null, share the default one, since equals is called on the literal.
        if ("0".equals(expertEntity.getExpertStatus())) {
            holder.can_book_number.setBackgroundResource(R.drawable.unfull_appointed);
        } else if ("1".equals(expertEntity.getExpertStatus())) {
            holder.can_book_number.setBackgroundResource(R.drawable.img_full_booked);
        } else if ("2".equals(expertEntity.getExpertStatus())) {
            holder.can_book_number.setBackgroundResource(R.drawable.buyed_img);
        } else {
            holder.can_book_number.setBackgroundResource(R.drawable.unfull_appointed);
        }

        // Loads the user picture into the icon with the options built in the constructor; the
        // listener's callbacks are left empty.
        ImageLoader.getInstance().displayImage(expertEntity.getUserPic(), holder.expertIcon, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                }
        );
        return convertView;
    }

    static final class ViewHolder {
        TextView expertName;
        TextView expertInfos;
        ImageView expertIcon;
        TextView buyNumber;
        TextView can_book_number;
    }

    /**
     * Replaces the list reference and asks the list view to rebind every row.
     */
    public void updateData(ArrayList<ExpertEntity> data) {
        this.datas = data;
        SearchExpertAdapter.this.notifyDataSetChanged();
    }
}
