/* Stand-in for the RongCloud IM SDK's message: the body that was sent (the stand-in has private chats only). */
package io.rong.imlib.model;

public class Message {

	private final MessageContent content;

	public Message(MessageContent content) {
		this.content = content;
	}

	public MessageContent getContent() {
		return content;
	}
}
