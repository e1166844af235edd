/*
 * Shows one image received in a chat message in an ImageView, and closes with a zoom animation on
 * Back. The base activity's hooks share state through fields: initIntent stores the image URL from
 * the launching Intent, setContentView inflates the layout and builds the loader options, initView
 * finds the ImageView, and initData hands the URL, view and options to the Universal Image Loader
 * singleton.
 */
package com.rensalor.agricultureconsulting.consulting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.base.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 容云图片消息
 * 
 * 
 */
public class RongYunImageMessageActivity extends BaseTempleActivity
{
    /**
     * Loader settings built once in setContentView; the same default drawable stands in while
     * loading, for an empty URI and on failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions options;

    private String imageMessageUrl;

    private WebView webView;

    private ImageView rongYunImageMessage;

    @Override
    public void setContentView()
    {
        setContentView(R.layout.activity_rong_yun_image_message);
        // IN_SAMPLE_POWER_OF_2 lets the loader decode at 1/2, 1/4 and so on of full size to fit
        // the view, while ARGB_8888 keeps full colour; the no-argument Handler is bound to the
        // looper of the thread running this method.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_argticul_default)
                .showImageForEmptyUri(R.drawable.img_argticul_default).showImageOnFail(R.drawable.img_argticul_default).resetViewBeforeLoading()
                .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer())
                .handler(new Handler()).build();
    }

    @Override
    public void initView()
    {
        rongYunImageMessage = (ImageView) findViewById(R.id.image);
    }

    @Override
    public void initData()
    {
        // imageMessageUrl is only assigned in initIntent, so if that has not run first or the
        // extra was absent, nothing is loaded here.
        if (!StringUtils.StringIsEmpty(imageMessageUrl))
        {
            ImageLoader.getInstance().displayImage(imageMessageUrl, rongYunImageMessage, options, new ImageLoadingListener()
            {

                @Override
                public void onLoadingStarted(String imageUri, View view)
                {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {

                }
            });
        }
    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void initIntent()
    {
        Intent intent = getIntent();
        // Reset first so a missing Intent leaves the URL null rather than a value from an earlier
        // call.
        imageMessageUrl = null;
        if (intent != null)
        {
            imageMessageUrl = intent.getStringExtra("image_message");
        }
    }

    // 处理按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // finish() comes before overridePendingTransition because the transition applies to
            // the activity change that has just been requested; the key event still goes on to
            // super.onKeyDown afterwards.
            finish();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR)
            {
                // 返回时的动画
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            }
        }
        return super.onKeyDown(keyCode, msg);
    }
}
