/* Stand-in for the RongCloud IM SDK's user info: of id, name and portrait, only the id is read. */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

	private final String userId;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
