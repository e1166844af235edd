/* Stand-in for the Umeng update SDK's answer: the latest version's name and changelog. */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public String version;
	public String updateLog;
}
