/*
 * Callbacks for one request, keyed by taskId: start, success, server failure or error text.
 */
package com.rensalor.agricultureconsulting.network;

import org.json.JSONObject;

public interface HttpRequestCallBack {

	void succeed(int taskId, JSONObject jsonobj);

	void startRequest(int taskId);

	void failed(int taskId, JSONObject jsonobj);

	void exceptioned(int taskId, String error);
}
