/*
 * Sends requests through the app's controllers and records, in Calls, which HttpRequestCallBack
 * methods each request reaches. Form requests hand every server reply to succeed whatever its
 * status, and a refused connection to exceptioned. JSON requests go to succeed for status 0 and to
 * failed otherwise, while an HTTP error goes to exceptioned. Each controller sends its first
 * request when constructed, so the tests count requests on a single Calls from that point.
 */
package com.rensalor.agricultureconsulting.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.contoller.AddAddressController;
import com.rensalor.agricultureconsulting.contoller.QuotationController;
import com.rensalor.agricultureconsulting.contoller.SearchController;
import com.rensalor.agricultureconsulting.model.LoginUserEntity;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Controllers through MainController and HttpRequestAsyncController to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** What the controller hands its callback, in order. */
	static class Calls implements HttpRequestCallBack {
		/**
		 * Each request adds start and then one outcome, so request n fills entries 2n-2 and 2n-1;
		 * this holds only while the requests sharing one Calls run one after another.
		 */
		final List<String> calls = new ArrayList<>();
		/**
		 * json is the last reply passed to succeed or failed, and error is the last exceptioned
		 * message.
		 */
		JSONObject json;
		String error;

		public void startRequest(int taskId) {
			calls.add("start");
		}

		public void succeed(int taskId, JSONObject jsonobj) {
			calls.add("succeed");
			json = jsonobj;
		}

		public void failed(int taskId, JSONObject jsonobj) {
			calls.add("failed");
			json = jsonobj;
		}

		public void exceptioned(int taskId, String msg) {
			calls.add("exceptioned");
			error = msg;
		}

		/** Waits for the n-th request to end and gives the callback it ended in. */
		String end(int n) {
			// For n = 3 it waits for six entries, checks that entry 4 is start and returns entry
			// 5.
			Screen.waitFor(() -> calls.size() >= 2 * n);
			assertEquals("start", calls.get(2 * n - 2));
			return calls.get(2 * n - 1);
		}
	}

	private Calls addAddress(String key, String fullName, LoginUserEntity u, Calls calls) {
		// The form is built and sent at once; the key and the full name are the two values the
		// tests vary.
		new AddAddressController(app, calls, 0, 112, key, "幸福路1号 A&B=2栋", u.getPhone(), "芙蓉区", "湖南省",
				fullName, "1801", "1", "18", "180101", "长沙市", String.valueOf(u.getId()));
		return calls;
	}

	@Test
	public void formRequestHandsEveryReplyToSucceedAndARefusedConnectionToExceptioned() throws Exception {
		// Logging in first stores the user whose key, phone and id the form carries.
		Screen.login(Screen.newPhone());
		LoginUserEntity u = UserInfoUtil.getUserInfo(app);

		// "0": the form's Chinese values and & = reach the server as typed
		Calls ok = addAddress(u.getKey(), "张 三", u, new Calls());
		assertEquals("succeed", ok.end(1));
		assertEquals("0", ok.json.getString("status"));
		JSONObject saved = ok.json.getJSONObject("data");
		assertEquals("张 三", saved.getString("fullName"));
		assertEquals("幸福路1号 A&B=2栋", saved.getString("address"));
		assertEquals("长沙市", saved.getString("atfCityName"));
		assertEquals(u.getPhone(), saved.getString("phone"));

		// "1" and "-99" also reach succeed: the screens branch on the status themselves
		Calls refused = addAddress(u.getKey(), "", u, new Calls());
		assertEquals("succeed", refused.end(1));
		assertEquals("1", refused.json.getString("status"));
		assertEquals("请输入收货人姓名", refused.json.getString("detail"));
		// A key the server does not know returns -99, still through succeed.
		Calls stale = addAddress("no-such-key", "张三", u, new Calls());
		assertEquals("succeed", stale.end(1));
		assertEquals("-99", stale.json.getString("status"));

		// nothing listens on the port: the network message
		ServerSocket socket = new ServerSocket(0);
		// Binding port 0 yields a free port, and closing the socket leaves nothing listening on
		// it.
		int port = socket.getLocalPort();
		socket.close();
		// The new controller reports to stale, which already holds one request, so its
		// constructor's search is request 2 and the refused search is request 3.
		SearchController search = new SearchController(app, stale, 0, 111, "水稻");
		assertEquals("succeed", stale.end(2));
		search.setKeyValuesL1("http://api.example:" + port + "/farm-webapi/web/api/common/search.do",
				new String[] {"keyword"}, new String[] {"水稻"});
		assertEquals("exceptioned", stale.end(3));
		assertEquals("网络连接失败，请检查网络", stale.error);
	}

	@Test
	public void jsonRequestDispatchesByStatus() throws Exception {
		Calls calls = new Calls();
		SearchController search = new SearchController(app, calls, 0, 111, "水稻");
		// The constructor's own search is request 1, and the JSON requests that follow are
		// requests 2 to 4.
		assertEquals("succeed", calls.end(1));

		search.onRequestWithoutSecretWithJson(new String[] {"keyword"}, new String[] {"水稻"}, "common/search.do", 0, 111);
		assertEquals("succeed", calls.end(2));
		assertEquals("0", calls.json.getString("status"));
		// An empty keyword gets a non-zero status and goes to failed, carrying the server's
		// detail.
		search.onRequestWithoutSecretWithJson(new String[] {"keyword"}, new String[] {""}, "common/search.do", 0, 111);
		assertEquals("failed", calls.end(3));
		assertEquals("请输入搜索内容", calls.json.getString("detail"));
		search.onRequestWithoutSecretWithJson(new String[] {"key"}, new String[] {"no-such-key"},
				"my/address/queryMyAddress.do", 0, 111);
		assertEquals("failed", calls.end(4));
		assertEquals("-99", calls.json.getString("status"));

		// an endpoint the server does not have (HTTP 404): the data-error message
		new QuotationController(app, calls, 0, 111, "1", "2", "0");
		assertEquals("exceptioned", calls.end(5));
		assertEquals("服务器数据异常，请稍后重试", calls.error);
	}
}
