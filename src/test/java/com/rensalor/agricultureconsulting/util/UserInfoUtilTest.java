/*
 * Checks that logging in stores the user and that UserInfoUtil reads it back: login state, exit
 * state, phone, id and key. The stored key is sent to the address endpoint through VolleyRequest,
 * and the reply must carry status 0. Quitting then clears the login and the default address.
 */
package com.rensalor.agricultureconsulting.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.model.LoginUserEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logged-in user as the login screen saves it and the other screens read it back. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilTest {

	@Test
	public void loginSavesTheUserAndItReadsBack() {
		Context app = RuntimeEnvironment.getApplication();
		assertFalse(UserInfoUtil.isLogin(app));
		// Before any login the stored key reads back as an empty string.
		assertEquals("", UserInfoUtil.getUserInfo(app).getKey());

		String phone = Screen.newPhone();
		Screen.login(phone);
		assertTrue(UserInfoUtil.isLogin(app));
		assertFalse(UserInfoUtil.getExitState(app));
		LoginUserEntity u = UserInfoUtil.getUserInfo(app);
		assertEquals(phone, u.getPhone());
		assertTrue(u.getId() > 10001);

		// the key read back is the one the server issued: it opens the user's own data
		final String[] reply = new String[1];
		// A GET with tag t whose only parameter is the stored key; either callback fills reply, so
		// the wait below always ends once the request completes.
		VolleyRequest.RequestGet(app, "http://farm.example/farm-webapi/web/api/my/address/queryMyAddress.do", "t",
				new String[] {"key"}, new String[] {u.getKey()}, new VolleyInterface() {
					public void onMySuccess(String result) {
						reply[0] = result;
					}

					public void onMyError(VolleyError error) {
						reply[0] = error.toString();
					}
				});
		Screen.waitFor(() -> reply[0] != null);
		// A reply starting with status "0" shows the server accepted the key.
		assertTrue(reply[0], reply[0].startsWith("{\"status\": \"0\""));

		UserInfoUtil.quiteAccount(app);
		assertFalse(UserInfoUtil.isLogin(app));
		// After quiteAccount the default address reads back with city id 0.
		assertEquals(0, UserInfoUtil.getDefaultAddress(app).getAtfCityId());
	}
}
