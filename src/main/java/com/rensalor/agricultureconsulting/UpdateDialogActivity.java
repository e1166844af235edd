/*
 * Shows an update prompt built from Intent extras: a Umeng UpdateResponse, a forced-update flag, a
 * description and a version. The update button starts a Umeng download when update data is
 * present. In forced mode the dialog cannot be dismissed by the cancel button, an outside touch or
 * the back key, and it stays open after the download starts.
 */
package com.rensalor.agricultureconsulting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

/**
 * 版本更新的dialog
 */
public class UpdateDialogActivity extends Activity {

    private TextView title,text_version;
    private TextView content;
    private TextView cancle;
    private TextView ok;

    private UpdateResponse updateInfo;//更新数据
    private boolean isForcedUpdate = false;//是否强制更新
    private String description = "";//更新内容
    private String version = "";//版本

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        title = (TextView)findViewById(R.id.text_title);
        text_version = (TextView)findViewById(R.id.text_version);
        title.setText("发现新版本");
        content = (TextView) findViewById(R.id.dialog_version_content);
        cancle = (TextView) findViewById(R.id.text_igoner);
        ok = (TextView) findViewById(R.id.text_update);

        updateInfo = (UpdateResponse) getIntent().getSerializableExtra("updateInfo");
        isForcedUpdate = getIntent().getBooleanExtra("isForcedUpdate",false);
        description = getIntent().getStringExtra("description");
        version = getIntent().getStringExtra("version");

        //显示更新内容
        if(!TextUtils.isEmpty(description)) content.setText(description);

        // With a version, the header shows it and the description is kept. Without one, a
        // non-empty updateLog overwrites the description; for example, version "", description "a"
        // and updateLog "b" shows "b".
        if (!TextUtils.isEmpty(version)){
            text_version.setText("最新版本: "+version);
        }else if(updateInfo != null && !TextUtils.isEmpty(updateInfo.updateLog)){
            content.setText(updateInfo.updateLog);
        }
        if (isForcedUpdate) {
            //不可取消
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {// 3.0以上版本，点击对话框区域外，不关闭对话框
                setFinishOnTouchOutside(false);
            }
            // Hiding the cancel button leaves the update button as the only action.
            cancle.setVisibility(View.GONE);
        } else {
            //可取消
            cancle.setVisibility(View.VISIBLE);
        }

        //确定， 更新
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.shows("开始下载...");
                // With no update data, the button only shows the toast, and a non-forced dialog
                // then closes.
                if(updateInfo != null) UmengUpdateAgent.startDownload(getApplication().getApplicationContext(), updateInfo);
                // In forced mode the dialog stays up after the download starts, so the user cannot
                // continue past it.
                if(!isForcedUpdate)finish();
            }
        });

        //取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //控制返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && isForcedUpdate) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
