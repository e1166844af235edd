/*
 * Robolectric tests for the main screen's own work. They cover the IM connection and stored
 * location city for a user who is already logged in, and the update offer, which needs Wi-Fi and a
 * newer version code. They also check that the update dialog can be shown again, and that the
 * screen exits on a second Back press within two seconds.
 */
package com.rensalor.agricultureconsulting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.KeyEvent;

import com.rensalor.agricultureconsulting.model.RongYunUserEntity;
import com.rensalor.agricultureconsulting.util.BDLocationUtil;
import com.rensalor.agricultureconsulting.util.UpdateApplication;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import io.rong.imkit.RongIM;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

/** What the main screen does on its own (IM, location, update check) and its Back rule. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@After
	public void clearSettings() {
		// These system properties set the location and update values for a test. They are cleared
		// after each test so one test's values do not carry into the next.
		for (String key : new String[] {"location.city", "update.versionCode", "update.version", "update.log"}) {
			System.clearProperty(key);
		}
	}

	@Test
	public void resumeConnectsTheUserToImAndStoresTheCity() {
		System.setProperty("location.city", "杭州市");
		String phone = Screen.newPhone();
		// The user is logged in before the main screen starts, so its resume has an account to
		// connect.
		Screen.login(phone);
		IndexActivity main = AppStartTest.startMain();
		Context app = main.getApplicationContext();
		String account = "user_" + UserInfoUtil.getUserInfo(app).getId();
		// The IM account name is "user_" followed by the stored user id.
		Screen.waitFor(() -> account.equals(RongIM.getConnectedUserId()));
		RongYunUserEntity im = UserInfoUtil.getRongYunUserInfo(app);
		assertEquals(account, im.getAccount());
		assertEquals("农友" + phone.substring(7), im.getNickName());
		assertFalse(im.getToken().isEmpty());
		assertEquals(account, RongIM.getUserInfoProvider().getUserInfo(account).getUserId());
		// The IM user provider resolves the user's own account and returns null for the other id
		// tried.
		assertNull(RongIM.getUserInfoProvider().getUserInfo("expert_1"));
		assertEquals("杭州市", BDLocationUtil.getInstance().getCity());
	}

	@Test
	public void theUpdateCheckOffersANewerVersionOnWifiOnly() {
		System.setProperty("update.versionCode", "12");
		System.setProperty("update.version", "1.2.0");
		System.setProperty("update.log", "新增专家预约");
		// Even with a newer version code, no update screen is started before the Wi-Fi network is
		// set up.
		assertNull(shadowOf(AppStartTest.startMain()).getNextStartedActivity());
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This sets up a connected Wi-Fi network as the active network.
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		System.setProperty("update.versionCode", "10");
		// On Wi-Fi, a code of 10 starts nothing while 12 does, so only a higher code counts as
		// newer.
		assertNull(shadowOf(AppStartTest.startMain()).getNextStartedActivity());

		System.setProperty("update.versionCode", "12");
		UpdateDialogActivity dialog = Screen.follow(AppStartTest.startMain(), UpdateDialogActivity.class);
		List<String> texts = Screen.texts(dialog);
		assertTrue(texts.toString(), texts.contains("发现新版本") && texts.contains("最新版本: 1.2.0")
				&& texts.contains("新增专家预约"));
		// Ignoring the update closes the dialog and starts no download.
		dialog.findViewById(R.id.text_igoner).performClick();
		assertTrue(dialog.isFinishing());
		assertNull(UmengUpdateAgent.getStartedDownload());

		// The dialog is rebuilt from the same intent so the update button can be tried on a fresh
		// instance.
		dialog = Robolectric.buildActivity(UpdateDialogActivity.class, dialog.getIntent()).setup().get();
		dialog.findViewById(R.id.text_update).performClick();
		assertEquals("开始下载...", Screen.lastToast());
		assertEquals("1.2.0", UmengUpdateAgent.getStartedDownload().version);
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void theUpdateDialogShowsAgainAfterItWasDismissed() {
		IndexActivity main = AppStartTest.startMain();
		// An ignored update dialog must not block later ones: after dismissing it, the same call
		// shows it again.
		UpdateApplication.getInstance().showUpdateDialog(main, new UpdateResponse(), "", "0");
		ShadowDialog.getLatestDialog().findViewById(R.id.text_igoner).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		UpdateApplication.getInstance().showUpdateDialog(main, new UpdateResponse(), "", "0");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		IndexActivity main = AppStartTest.startMain();
		back(main);
		assertEquals("再按一次退出当前应用", Screen.lastToast());
		// Waiting longer than the two-second window makes the next Back count as a first press
		// again.
		Thread.sleep(2200);
		back(main);
		assertFalse(main.isFinishing());
		// A second Back within the window finishes the screen and kills the process.
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static void back(IndexActivity main) {
		// Only the key-down event is sent, and that is enough to trigger the Back handling.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
