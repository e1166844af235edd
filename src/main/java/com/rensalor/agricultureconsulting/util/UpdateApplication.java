/*
 * Shows the app-update dialog for a Umeng UpdateResponse through a lazily created singleton. The
 * singleton keeps the current dialog, its Context and the response between calls. forceUpdate "1"
 * makes the dialog non-cancelable and leaves the ignore button untouched; any other value makes it
 * cancelable and shows the ignore button. The update button starts the Umeng download and closes
 * the dialog only when it is cancelable.
 */
package com.rensalor.agricultureconsulting.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class UpdateApplication {
	public static final String TAG = UpdateApplication.class.getSimpleName();
	boolean isShowing;
	private Context context;
	private UpdateResponse updateInfo;
	private AlertDialog updateDialog;
	private boolean cancelAble;
	private static UpdateApplication updateApplication=null;
	public static UpdateApplication getInstance(){
		if (updateApplication==null) {
			updateApplication=new UpdateApplication();
		}
		return updateApplication;
	}
	public void showUpdateDialog(final Context context, UpdateResponse updateInfo, String updateMessage, final String forceUpdate) {
		this.updateInfo = updateInfo;
		// A new dialog is made and shown unless this screen's dialog is still showing; that one is
		// refilled.
		if (updateDialog == null || this.context != context || !updateDialog.isShowing()) {
			this.context = context;
			updateDialog = new AlertDialog.Builder(context).create();
			// show() comes before setContentView on the window, because AlertDialog installs its
			// own layout when first shown and would replace content set earlier.
			updateDialog.show();
			isShowing=true;
		}
		Window window = updateDialog.getWindow();
		// The content view is set again on every call, so texts and listeners are rebound even
		// when the dialog is reused.
		window.setContentView(R.layout.dialog_version_update);
		// forceUpdate must be non-null; it is compared with "1" as a string.
		if (forceUpdate.equals("1")) {
			updateDialog.setCancelable(false);
			cancelAble=false;
		}else {
			updateDialog.setCancelable(true);
			cancelAble=true;
			TextView text_igoner = (TextView)window.findViewById(R.id.text_igoner);
			text_igoner.setVisibility(View.VISIBLE);
			text_igoner.setOnClickListener(new UpdateOnClickListener());
		}
		
		TextView dialog_version_title = (TextView) window.findViewById(R.id.dialog_version_title);
		dialog_version_title.setText("发现新版本");
		TextView dialog_version_content = (TextView) window.findViewById(R.id.dialog_version_content);
		dialog_version_content.setText(updateInfo.updateLog);
	     LinearLayout layout = (LinearLayout)window.findViewById(R.id.ll_buttom);
	     TextView text_update = (TextView)window.findViewById(R.id.text_update);
	     text_update.setOnClickListener(new UpdateOnClickListener());
	    
	}
	
	public boolean isShowing(){
		return isShowing;
	}

	private class UpdateOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text_igoner:
				isShowing=false;
				updateDialog.dismiss();
				break;
			case R.id.text_update:
				ToastUtils.shows("已开始下载...");
				// Uses the context and updateInfo saved by the latest showUpdateDialog call.
				UmengUpdateAgent.startDownload(context, updateInfo);
				// A forced update keeps the dialog open while downloading, so the user cannot go
				// back to the app.
				if (cancelAble) {
					updateDialog.dismiss();
				}
				break;

			default:
				break;
			}
		}
	}
}
