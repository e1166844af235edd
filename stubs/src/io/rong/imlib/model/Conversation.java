/* Stand-in for the RongCloud IM SDK's conversation model: only the private conversation type is used. */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE
	}
}
