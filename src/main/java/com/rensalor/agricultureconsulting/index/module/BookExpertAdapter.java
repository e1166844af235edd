/*
 * Binds a list of ExpertEntity records to rows inflated from book_expert_item_line, one row per
 * entity in list order. The constructor builds one set of Universal Image Loader options that
 * every row's avatar load reuses. getView fills the name, introduction, purchase count and status
 * badge, then passes the avatar URL to the shared ImageLoader singleton. updateData swaps in a new
 * list and asks the attached list view to redraw.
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

public class BookExpertAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and read directly by getCount, getItem and getView, so
     * changes made to it elsewhere show only after notifyDataSetChanged.
     */
    private ArrayList<ExpertEntity> datas;
    private Context mContext;
    private DisplayImageOptions options;

    public BookExpertAdapter(Context context,ArrayList<ExpertEntity> datas){
        this.mContext = context;
        this.datas = datas;

        // While an avatar loads, when its URL is empty and when the load fails, the row shows
        // person_default. The view is reset first so a recycled row does not keep the previous
        // expert's picture, and loading starts after a 1000 ms delay. The Handler is created here,
        // so the adapter must be built on a thread with a Looper, normally the main thread.
        this.options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.person_default)
                .showImageForEmptyUri(R.drawable.person_default)
                .showImageOnFail(R.drawable.person_default)
                .resetViewBeforeLoading()
                .delayBeforeLoading(1000)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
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
        // The position itself serves as the id, so an id refers to whatever entity sits at that
        // position after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A fresh row gets an empty holder stored as its tag, and a recycled row returns the
        // holder it carried. In both cases the child views are looked up again below, so the
        // holder's fields are filled before they are used.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.book_expert_item_line,null);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.buyNumber=(TextView)convertView.findViewById(R.id.buy_number);
        holder.expertInfos=(TextView)convertView.findViewById(R.id.expert_infos);
        holder.expertName=(TextView)convertView.findViewById(R.id.expert_name);
        holder.expertIcon=(ImageView)convertView.findViewById(R.id.expert_logo);
        holder.can_book_number =(TextView)convertView.findViewById(R.id.can_book_number);
        ExpertEntity expertEntity = datas.get(position);
        holder.expertName.setText(expertEntity.getEname());
        holder.expertInfos.setText(expertEntity.getIntroduce());
        // A missing count shows as 0. Otherwise the value is concatenated as is, so a count of 12
        // gives "12" followed by the same suffix.
        if(expertEntity.getReservationCount()==null) {
            holder.buyNumber.setText(0+"人购买");
        }else {
            holder.buyNumber.setText(expertEntity.getReservationCount()+"人购买");
        }
        // Status "0" and any other value, including null, give the unfull_appointed badge, "1"
        // gives img_full_booked and "2" gives buyed_img. Comparing from the literal side keeps a
        // null status from throwing.
        if("0".equals(expertEntity.getExpertStatus())){
            holder.can_book_number.setBackgroundResource(R.drawable.unfull_appointed);
        }else if("1".equals(expertEntity.getExpertStatus())){
            holder.can_book_number.setBackgroundResource(R.drawable.img_full_booked);
        }else if("2".equals(expertEntity.getExpertStatus())){
            holder.can_book_number.setBackgroundResource(R.drawable.buyed_img);
        }else{
            holder.can_book_number.setBackgroundResource(R.drawable.unfull_appointed);
        }

        // All four listener callbacks are empty, so the options built in the constructor decide
        // what the row shows during and after the load.
        ImageLoader.getInstance().displayImage(expertEntity.getUserPic(),holder.expertIcon,options,new ImageLoadingListener(){
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
        return convertView;
    }
    static final class ViewHolder{
        TextView buyNumber;
        TextView expertInfos;
        TextView expertName;
        TextView can_book_number;
        ImageView expertIcon;
    }
    public void updateData(ArrayList<ExpertEntity> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
}
