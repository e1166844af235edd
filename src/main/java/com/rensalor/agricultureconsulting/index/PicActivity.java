/*
 * Lists image buckets from AlbumHelper in a grid. Tapping a bucket opens ImageGridActivity with
 * only those of its images whose files still exist on disk. initView initialises the helper, loads
 * the bucket list, reads the 'type' extra and wires the adapter and click handler. The filtered
 * list and the type are forwarded as extras, and this screen then finishes itself. The top back
 * button also finishes it.
 */
package com.rensalor.agricultureconsulting.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.model.ImageBucket;
import com.rensalor.agricultureconsulting.model.ImageItem;
import com.rensalor.agricultureconsulting.util.ImageBucketAdapter;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.images.AlbumHelper;
import com.rensalor.base.utils.ViewUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicActivity extends BaseTempleActivity implements View.OnClickListener {

    @Bind(R.id.top_back)
    LinearLayout back;

    @Bind(R.id.top_title)
    TextView topTitle;


    @Bind(R.id.gridview)
    GridView gridview;

    ImageBucketAdapter adapter;
    AlbumHelper helper;
    List<ImageBucket> dataList;
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    /**
     * Holds the 'type' extra, 0 when absent, and passes it unchanged to ImageGridActivity.
     */
    private int type;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_image_bucket);
        // Binding has to follow setContentView so the ids in activity_image_bucket can be found;
        // the @Bind fields stay null until then.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        topTitle.setText("相册");
        ViewUtils.setVisible(back);

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        dataList = helper.getImagesBucketList(true);



        try {
            type = getIntent().getIntExtra("type",0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        adapter = new ImageBucketAdapter(PicActivity.this, dataList);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Two cases give the same no-photos toast: a bucket with no items, and one whose
                // listed files are all gone from disk, where getImageListHave returns an empty
                // list.
                if(dataList.get(position).imageList.size()>0){
                    List<ImageItem> images= getImageListHave(dataList.get(position).imageList);
                    if(images.size()>0){
                        Intent intent = new Intent(PicActivity.this, ImageGridActivity.class);
                        // The cast holds because getImageListHave always returns an ArrayList.
                        intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) images);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        // Finishing removes the album screen, so backing out of the grid does not
                        // return here.
                        finish();
                    }else{
                        ToastUtils.shows("该相册暂无照片");
                    }
                }else{
                    ToastUtils.shows("该相册暂无照片");
                }

            }
        });

    }
    /**
     * Builds a new list of the items whose imagePath names an existing file, keeping their order.
     * For example, three items where the second file was deleted yield a two-item list. A null
     * path would make new File throw.
     */
    public List<ImageItem> getImageListHave(List<ImageItem> imgs){
        List<ImageItem> imageList=new ArrayList<>();
        for(int i=0;i<imgs.size();i++){
            if(isFileHave(imgs.get(i).imagePath)){
                imageList.add(imgs.get(i));
            }
        }
        return imageList;
    }
    /**
     * Only File.exists is checked, so a directory at that path also counts as present.
     */
    public boolean isFileHave(String fileStr){
        boolean isHave = true;
        //判断文件是否存在
        File file = new File(fileStr);
        if (!file.exists()) {
            isHave= false;
        }
        return isHave;
    }
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);


    }

    @Override
    public void initIntent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back bar is the only view registered in initListener, so this is the only case.
            case R.id.top_back:
                finish();
                break;


        }
    }
}
