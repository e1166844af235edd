/*
 * Chat screen for an expert consultation, opened with a URI whose query holds targetId and title.
 * onCreate sets up the title bar, splits an expert ID out of the title, and registers a
 * conversation listener that opens image messages full screen. The back button returns to
 * IndexActivity. The right-hand "结束" button asks for confirmation, then calls the close-order
 * endpoint with the user key and expert ID, and returns to IndexActivity only when the response
 * status is "0".
 */
package com.rensalor.agricultureconsulting.consulting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.util.BaseAsyncHttpResponseHandler;
import com.rensalor.agricultureconsulting.util.BitmaptTools;
import com.rensalor.agricultureconsulting.util.RestClient;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.utils.ViewUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RongYunChatActivity extends FragmentActivity implements View.OnClickListener {

	/* 标题 */
	@Bind(R.id.top_title)
	TextView topTitle;
	/* 返回 */
	@Bind(R.id.top_back)
	LinearLayout back;

	@Bind(R.id.top_left_tv)
	TextView back_text;

	/**
	 * 右侧按钮布局
	 */
	@Bind(R.id.bt_right)
	LinearLayout top_right_line;
	@Bind(R.id.bt_right_icon)
	ImageView top_right_icon;
	@Bind(R.id.bt_right_text)
	TextView top_right_tv;

	private String mTargetId;
	/**
	 * Set to this activity in onCreate so that the dialog and HTTP callbacks can show toasts.
	 */
	private Context context;
	/**
	 * Holds the text after the slash in the title, and stays null when the title has no slash.
	 */
	private String expertId;
	private String key;
	/* 创建单独的对话框(或称为提示框) */
	private AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rong_yun_chat_layout);
		ButterKnife.bind(this);
		// The back layout is shown but its label is blanked, so only the back arrow area appears.
		ViewUtils.setVisible(back);
		back_text.setText("");

		back.setOnClickListener(this);
		Intent intent = getIntent();
		// Both values come from query parameters of the launching intent's data URI.
		mTargetId = intent.getData().getQueryParameter("targetId");
		String title = intent.getData().getQueryParameter("title");
		// For the title "abc/42", the substring from the slash is "/42", so expertId becomes "42"
		// and the title becomes "abc". Any further slashes are removed from the expert ID.
		if (title.contains("/")) {
			expertId = title.substring(title.indexOf("/"), title.length()).replace("/", "");
			title = title.substring(0, title.indexOf("/")).replace("/", "");
			SystemPrint.i("gwf" , "RongYunChatActivity expertId=" + expertId);
		}
		topTitle.setText(title + "专家");
		// The right button shows only the text "结束"; both its container and its text are clickable
		// and lead to the same case in onClick.
		ViewUtils.setVisible(top_right_line);
		ViewUtils.setVisible(top_right_tv);
		ViewUtils.setGone(top_right_icon);
		top_right_tv.setText("结束");
		top_right_line.setOnClickListener(this);
		top_right_tv.setOnClickListener(this);
		context = this;
		key = UserInfoUtil.getUserInfo(this).getKey();
		// Every callback returns false. Only a click on an image message has an effect here: it
		// opens the image.
		RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
			@Override
			public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
				return false;
			}

			@Override
			public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
				return false;
			}

			@Override
			public boolean onMessageClick(Context context, View view, Message message) {

				if (message.getContent() instanceof ImageMessage) {
					ImageMessage imageMessage = (ImageMessage) message.getContent();
					// 依次尝试本地、远程和缩略图地址
					String url = imageMessage.getLocalUri() == null ? "" : imageMessage.getLocalUri().toString();
					if (StringUtils.StringIsEmpty(url)) {
						url = imageMessage.getRemoteUri() == null ? "" : imageMessage.getRemoteUri().toString();
						if (StringUtils.StringIsEmpty(url)) {
							url = imageMessage.getThumUri() == null ? "" : imageMessage.getThumUri().toString();
							if (StringUtils.StringIsEmpty(url)) {
								return false;
							}
						}
					}
					if (!StringUtils.StringIsEmpty(url)) {
						// Passes the chosen URI string as the "image_message" extra, then plays a
						// zoom transition.
						Intent intent = new Intent(context, RongYunImageMessageActivity.class);
						intent.putExtra("image_message", url);
						context.startActivity(intent);
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR) {
							overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
						}
					}
				}
				return false;
			}

			@Override
			public boolean onMessageLinkClick(Context context, String link) {
				return false;
			}

			@Override
			public boolean onMessageLongClick(Context context, View view, Message message) {
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back:
				// Goes to IndexActivity explicitly instead of simply finishing, then closes this
				// screen.
				Intent intent = new Intent(this, IndexActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.bt_right:
			case R.id.bt_right_text:
				// Closing needs confirmation because a consultation must be started again
				// afterwards.
				builder = new AlertDialog.Builder(this); //先得到构造器
				builder.setTitle("提示"); //设置标题
				builder.setMessage("结束咨询后需要重新发起，确定吗？"); //设置内容
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//设置确定按钮
							UserInfoUtil.getRongYunUserInfo(context).getToken();
							String closeOrderUrl = "https://farm.example/farm-webapi/web/api/myOrder/closeOrder.do";
							// Uri.encode percent-encodes both values, so characters such as & or =
							// in the key cannot break the query string.
							String url = closeOrderUrl + "?key=" + Uri.encode(key) + "&expertId=" + Uri.encode(expertId);
							// 日志中不输出用户 key
							SystemPrint.i("gwf" , "CLOSE_ORDER url=" + closeOrderUrl + "?expertId=" + expertId);
							SystemPrint.println("结束工单", closeOrderUrl + "?expertId=" + expertId);
							RestClient.get(url, new BaseAsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode, String content) {
										SystemPrint.i("gwf" , "CLOSE_ORDER onSuccess=" + content);
										try {
											JSONObject jsonObject = new JSONObject(content);
											// The status is compared as a string; only "0" counts
											// as success, which returns to IndexActivity and
											// closes the chat.
											if (jsonObject.getString("status").equalsIgnoreCase("0")) {
												Intent intent = new Intent(RongYunChatActivity.this, IndexActivity.class);
												startActivity(intent);
												finish();
											} else {
												ToastUtils.show(context, "结束工单失败，请重新结束。", Toast.LENGTH_LONG);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											ToastUtils.show(context, "结束工单失败，请重新结束。", Toast.LENGTH_LONG);
										}
									}

									@Override
									public void onFailure(int i, Throwable throwable, String content) {
										SystemPrint.i("gwf" , "CLOSE_ORDER onFailure=" + content);
										ToastUtils.show(context, "结束工单失败，请重新结束。", Toast.LENGTH_LONG);
									}
								});
						}
					});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//设置取消按钮
							dialog.dismiss();
						}
					});

				//参数都设置完成了，创建并显示出来
				builder.create().show();

				break;
			default:
				break;
		}
	}

	/**
	 * Inflates the enlarged-image layout, loads the image at url into its ImageView through
	 * BitmaptTools, and shows it in a plain AlertDialog.
	 */
	public void createDialog(String url, Context context) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.rong_yun_image_message_big, null);
		ImageView rongYunImageMessage = (ImageView) dialogView.findViewById(R.id.image);
		BitmaptTools.get_imageloader(rongYunImageMessage, url);
		Dialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
		dialog.show();
	}


}
