/* Stand-in for the RongCloud IM client (io.rong.imlib.RongIMClient): sending succeeds at once, answered on the main
   thread; every sent message is kept in order for tests (getSentMessages). */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

	private static final RongIMClient instance = new RongIMClient();
	private static final List<Message> sentMessages = new ArrayList<Message>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public enum ErrorCode {
	}

	public interface ConnectCallback {
		void onTokenIncorrect();

		void onSuccess(String userId);

		void onError(ErrorCode errorCode);
	}

	public interface SendMessageCallback {
		void onError(Integer messageId, ErrorCode errorCode);

		void onSuccess(Integer messageId);
	}

	public interface SendImageMessageCallback {
		void onAttached(Message message);

		void onError(Message message, ErrorCode errorCode);

		void onSuccess(Message message);

		void onProgress(Message message, int progress);
	}

	private RongIMClient() {
	}

	public static RongIMClient getInstance() {
		return instance;
	}

	/** May be called from any thread. */
	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, final SendMessageCallback callback) {
		final int messageId = keep(new Message(content));
		handler.post(() -> callback.onSuccess(messageId));
	}

	/** May be called from any thread (the app sends images from a worker). */
	public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, final SendImageMessageCallback callback) {
		final Message message = new Message(content);
		keep(message);
		handler.post(() -> {
			callback.onAttached(message);
			callback.onProgress(message, 100);
			callback.onSuccess(message);
		});
	}

	/** For tests: the messages sent so far, oldest first. */
	public static List<Message> getSentMessages() {
		synchronized (sentMessages) {
			return new ArrayList<Message>(sentMessages);
		}
	}

	private static int keep(Message message) {
		synchronized (sentMessages) {
			sentMessages.add(message);
			return sentMessages.size();
		}
	}
}
