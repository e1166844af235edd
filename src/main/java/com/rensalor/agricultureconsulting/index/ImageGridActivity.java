/*
 * Album picker. It receives an ImageItem list through the intent, shows it in a grid and toggles
 * selection on tap. The number of picks is capped at Constant.PIC_MAX_NUM minus the size of the
 * static Bimp.drr list. The Done button wraps each chosen path in an OrderPicsEntity, appends it
 * to Bimp.drr and closes. Leaving any other way adds nothing.
 */
package com.rensalor.agricultureconsulting.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.model.ImageItem;
import com.rensalor.agricultureconsulting.model.OrderPicsEntity;
import com.rensalor.agricultureconsulting.util.Bimp;
import com.rensalor.agricultureconsulting.util.BitmaptTools;
import com.rensalor.agricultureconsulting.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册中的图片：点击选中或取消，最多再选 Constant.PIC_MAX_NUM - Bimp.drr.size() 张；
 * 点完成把选中的图片加入 Bimp.drr 并关闭。
 */
public class ImageGridActivity extends Activity {

    private GridView gridView;
    private Button bt;
    private List<ImageItem> dataList = new ArrayList<ImageItem>();
    /**
     * Paths in the order they were picked; this order decides the order they are appended to
     * Bimp.drr.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        @SuppressWarnings("unchecked")
        List<ImageItem> images = (List<ImageItem>) getIntent().getSerializableExtra(PicActivity.EXTRA_IMAGE_LIST);
        // Without the extra, the grid shows the empty default list.
        if (images != null) {
            dataList = images;
        }
        // Selection flags are cleared, so items marked in an earlier visit do not appear selected
        // while selectedPaths is empty.
        for (ImageItem item : dataList) {
            item.isSelected = false;
        }
        gridView = (GridView) findViewById(R.id.gridview);
        bt = (Button) findViewById(R.id.bt);
        final ImageGridAdapter adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        updateButton();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = dataList.get(position);
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedPaths.remove(item.imagePath);
                } else {
                    // The room left is recomputed on each tap from Bimp.drr. Example: with a limit
                    // of 9 and 6 pictures already held, max is 3, and a fourth pick shows the
                    // toast. If Bimp.drr is already full, max is 0 or less and every pick is
                    // refused.
                    int max = Constant.PIC_MAX_NUM - Bimp.drr.size();
                    if (selectedPaths.size() >= max) {
                        ToastUtils.shows("最多还能选择" + max + "张图片");
                        return;
                    }
                    item.isSelected = true;
                    selectedPaths.add(item.imagePath);
                }
                // The grid is redrawn so the check overlay follows isSelected, and the button
                // count is refreshed.
                adapter.notifyDataSetChanged();
                updateButton();
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends to the shared Bimp.drr list rather than returning a result, so the
                // calling screen must read Bimp.drr when it resumes.
                for (String path : selectedPaths) {
                    OrderPicsEntity pic = new OrderPicsEntity();
                    pic.setWindowPicUrl(path);
                    Bimp.drr.add(pic);
                }
                finish();
            }
        });
    }

    private void updateButton() {
        // Shows how many pictures are picked in this visit only, not the total in Bimp.drr.
        bt.setText("完成(" + selectedPaths.size() + ")");
    }

    class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.image_grid_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.isselected = (ImageView) convertView.findViewById(R.id.isselected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageItem item = dataList.get(position);
            BitmaptTools.get_imageloader(holder.image, "file://" + item.imagePath);
            // The overlay is set on every bind, so recycled cells do not keep a previous cell's
            // mark.
            holder.isselected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView image;
        ImageView isselected;
    }
}
