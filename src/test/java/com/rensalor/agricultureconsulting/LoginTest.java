/*
 * Robolectric tests for SMS login entered from two places. From the Me tab's avatar, login shows a
 * back button and just closes. From the mall's cart button, login hides back, checks its inputs in
 * order, runs the resend countdown, and then opens the main screen.
 */
package com.rensalor.agricultureconsulting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.rensalor.agricultureconsulting.consultationinfo.WebViewActivity;
import com.rensalor.agricultureconsulting.mall.MallFragment;
import com.rensalor.agricultureconsulting.person.PersonCenterFragment;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** SMS login, reached through the screens that need a login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void theMeTabsAvatarLogsInWithTheSmsCode() throws Exception {
		IndexActivity main = AppStartTest.startMain();
		PersonCenterFragment me = openTab(main, 4, PersonCenterFragment.class);
		// Before login, the Me tab shows the logged-out label.
		assertEquals("未登陆", text(me.getView(), R.id.tv_user_name));
		me.getView().findViewById(R.id.iv_user_head).performClick();
		LoginActivity login = Screen.follow(main, LoginActivity.class);
		assertEquals(View.VISIBLE, login.findViewById(R.id.top_back).getVisibility());

		// A fresh number per run keeps this test from depending on accounts created by other
		// tests.
		String phone = Screen.newPhone();
		((EditText) login.findViewById(R.id.edt_user_phone)).setText(phone);
		login.findViewById(R.id.btn_getcode).performClick();
		// The code button turns into a countdown label once a code is requested.
		Screen.waitFor(() -> text(login, R.id.btn_getcode).matches("\\d+秒后重发"));
		Spanned countdown = (Spanned) ((TextView) login.findViewById(R.id.btn_getcode)).getText();
		ForegroundColorSpan[] colors = countdown.getSpans(0, countdown.length(), ForegroundColorSpan.class);
		// The countdown label is styled in two colour spans, red first and then white.
		assertEquals(Color.RED, colors[0].getForegroundColor());
		assertEquals(Color.WHITE, colors[1].getForegroundColor());
		((EditText) login.findViewById(R.id.edt_phone_code)).setText(Screen.smsCode(phone));
		login.findViewById(R.id.btn_login).performClick();
		// After a successful login from the Me tab, login only finishes and starts nothing, which
		// the next assertion checks.
		Screen.waitFor(login::isFinishing);

		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(UserInfoUtil.isLogin(login));
		assertEquals(phone, JPushInterface.getAlias());
		me = openTab(main, 4, PersonCenterFragment.class);
		// The default nickname is the prefix plus the last four digits of the 11-digit phone.
		assertEquals("农友" + phone.substring(7), text(me.getView(), R.id.tv_user_name));
		assertEquals(phone, text(me.getView(), R.id.tv_user_phone));
	}

	/** The mall's cart opens the login without nofinish: checks, a wrong code, the agreement, and then the main screen. */
	@Test
	public void checksWrongCodeAndTheAgreement() throws Exception {
		IndexActivity main = AppStartTest.startMain();
		MallFragment mall = openTab(main, 2, MallFragment.class);
		mall.getView().findViewById(R.id.bt_right).performClick();
		LoginActivity login = Screen.follow(main, LoginActivity.class);
		// Entered from the cart, the login screen shows no back button.
		assertEquals(View.GONE, login.findViewById(R.id.top_back).getVisibility());
		EditText phoneText = (EditText) login.findViewById(R.id.edt_user_phone);
		EditText codeText = (EditText) login.findViewById(R.id.edt_phone_code);
		View getCode = login.findViewById(R.id.btn_getcode);
		View submit = login.findViewById(R.id.btn_login);

		// The checks run in this order: an empty phone, a phone that is not 11 digits, an empty
		// code, the agreement left unchecked, and finally a server rejection of the wrong code.
		getCode.performClick();
		assertEquals("手机号码不能为空", Screen.lastToast());
		phoneText.setText("1390000");
		submit.performClick();
		assertEquals("手机号码必须是11位", Screen.lastToast());
		String phone = Screen.newPhone();
		phoneText.setText(phone);
		submit.performClick();
		assertEquals("验证码不能为空", Screen.lastToast());
		// A non-numeric code gets past the local checks and is only refused by the server reply.
		codeText.setText("000000x");
		((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(false);
		submit.performClick();
		assertEquals("请先阅读并同意注册协议", Screen.lastToast());
		((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
		submit.performClick();
		Screen.waitFor(() -> "用户名或者密码错误".equals(Screen.lastToast()));
		assertFalse(UserInfoUtil.isLogin(login));

		// The agreement link opens a web page whose text includes the agreement title.
		login.findViewById(R.id.tv_agreement_info).performClick();
		WebViewActivity agreement = Screen.follow(login, WebViewActivity.class);
		assertTrue(Screen.texts(agreement).contains("用户协议"));

		// each code gets the whole countdown, after which a new one may be asked for
		for (int round = 0; round < 2; round++) {
			getCode.performClick();
			Screen.waitFor(() -> text(login, R.id.btn_getcode).endsWith("秒后重发"));
			// After 58.5 s the label is still counting down. After one more second it has reset,
			// so the countdown runs out between about 58.5 and 59.5 s after it first shows. The
			// second round checks that a new request starts a full countdown again.
			ShadowLooper.idleMainLooper(58500, TimeUnit.MILLISECONDS);
			assertTrue("code " + (round + 1), text(login, R.id.btn_getcode).endsWith("秒后重发"));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertEquals("重新获取校验码", text(login, R.id.btn_getcode));
		}
		codeText.setText(Screen.smsCode(phone));
		submit.performClick();
		Screen.waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		// Entered this way, a successful login starts IndexActivity.
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
	}

	@SuppressWarnings("unchecked")
	static <T> T openTab(IndexActivity main, int tab, Class<T> type) {
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(tab).performClick();
		// This waits until the fragment is resumed, not just attached, so its views are ready when
		// the cast result is used.
		Screen.waitFor(() -> type.isInstance(AppStartTest.current(main)) && AppStartTest.current(main).isResumed());
		return (T) AppStartTest.current(main);
	}

	static String text(Object in, int id) {
		// The lookup takes either a View or an Activity, so the same helper reads fragment views
		// and whole screens.
		View view = in instanceof View ? ((View) in).findViewById(id) : ((android.app.Activity) in).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
