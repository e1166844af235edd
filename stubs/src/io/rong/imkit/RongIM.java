/* Stand-in for the RongCloud IMKit entry point (io.rong.imkit.RongIM): keeps the user info last refreshed, the
   user info provider and the conversation listener (getUserInfoProvider, getConversationBehaviorListener, for tests); connect answers on the main
   thread and keeps the user it connected (getConnectedUserId, for tests); startPrivateChat opens the app's chat screen
   through its rong://<package>/conversation/ intent filter. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static final RongIM instance = new RongIM();
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static String connectedUserId;
	private static UserInfoProvider userInfoProvider;

	private UserInfo currentUserInfo;

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	private RongIM() {
	}

	public static void init(Context appContext, String key) {
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	/** For tests: the provider the app set, to ask it for a participant's info as the chat would. */
	public static UserInfoProvider getUserInfoProvider() {
		return userInfoProvider;
	}

	/** An empty token is refused (onTokenIncorrect); any other connects as the user whose info was refreshed last. */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (TextUtils.isEmpty(token)) {
				callback.onTokenIncorrect();
			} else {
				UserInfo user = instance.currentUserInfo;
				connectedUserId = user != null ? user.getUserId() : token;
				callback.onSuccess(connectedUserId);
			}
		});
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	/** For tests: the listener the chat screen set, to click a message as a user would. */
	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	/** For tests: the user id the last successful connect answered with, or null. */
	public static String getConnectedUserId() {
		return connectedUserId;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		currentUserInfo = userInfo;
	}

	public void setMessageAttachedUserInfo(boolean attached) {
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void startPrivateChat(Context from, String targetId, String title) {
		Uri uri = new Uri.Builder().scheme("rong").authority(from.getPackageName())
				.appendPath("conversation").appendPath("private")
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title)
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(from.getPackageName());
		if (!(from instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}
}
