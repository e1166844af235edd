/*
 * Drives My Addresses and the add and modify form against the server: adding, setting the default,
 * modifying, deleting, the form's checks in order, and picking another address for an order. The
 * helpers open the list from the me tab, fill the form and turn the region wheels, save and hand
 * the form's result back to the list, and collect the list's address rows. Each test logs a new
 * phone number in before starting the main screen, so it begins with no addresses.
 */
package com.rensalor.agricultureconsulting.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.AppStartTest;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.Screen;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.mall.CommitOrderActivity;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.agricultureconsulting.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My addresses and the address form. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/** Each test is a new app process: the mall's in-memory "list cached" flag starts unset (prefs are new too). */
	@Before
	public void newProcess() {
		Constant.ISLOCAL_MALLLIST = false;
	}

	/** Opens 我的地址 from the me tab. */
	static MyAddressActivity openAddresses(IndexActivity main) {
		// The me tab's fragment comes from PersonCenterTest, and the list is returned only after
		// its first load has settled.
		PersonCenterFragment me = PersonCenterTest.meTab(main);
		me.getView().findViewById(R.id.ll_my_address).performClick();
		MyAddressActivity list = Screen.follow(main, MyAddressActivity.class);
		Screen.settle();
		return list;
	}

	/** Fills the form; the wheels turn to the given rows (province, city, district) and are confirmed. */
	static void fill(MyAddAddressActivity add, String name, String phone, String address, int... wheels) {
		((EditText) add.findViewById(R.id.et_user_name)).setText(name);
		((EditText) add.findViewById(R.id.et_user_phone)).setText(phone);
		((EditText) add.findViewById(R.id.et_user_address)).setText(address);
		// Without wheel rows the region is left as it is; if any are given, exactly three are
		// read, province then city then district, and confirming keeps them.
		if (wheels.length > 0) {
			add.findViewById(R.id.et_user_province).performClick();
			View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			((WheelView) pop.findViewById(R.id.focus_wheelViewhead)).setCurrentItem(wheels[0]);
			((WheelView) pop.findViewById(R.id.focus_wheelViewmid)).setCurrentItem(wheels[1]);
			((WheelView) pop.findViewById(R.id.focus_wheelViewend)).setCurrentItem(wheels[2]);
			pop.findViewById(R.id.tv_confirm).performClick();
		}
	}

	/** Saves the form and hands its result back to the list, which reloads. */
	static void save(MyAddressActivity list, MyAddAddressActivity add) {
		add.findViewById(R.id.bt_save).performClick();
		Screen.waitFor(add::isFinishing);
		// Robolectric does not deliver results by itself, so the intent the list started for a
		// result is taken off its queue and the form's result intent is handed back as RESULT_OK,
		// which makes the list reload.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(add).getResultIntent());
		Screen.settle();
	}

	static void add(MyAddressActivity list, String name, String phone, String address, int... wheels) {
		list.findViewById(R.id.bt_right).performClick();
		MyAddAddressActivity add = Screen.follow(list, MyAddAddressActivity.class);
		fill(add, name, phone, address, wheels);
		save(list, add);
	}

	/** The address rows on screen, top first. */
	static List<View> rows(Activity list) {
		// Only children that have a delete button are address rows, so the pull-to-refresh list's
		// added views are skipped.
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_consult)).getRefreshableView();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (lv.getChildAt(i).findViewById(R.id.btn_delete) != null) {
				rows.add(lv.getChildAt(i));
			}
		}
		return rows;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		// Searches the activity's whole window; when several views share the id, the first one
		// found is read.
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void addSetDefaultModifyAndDelete() {
		Screen.login(Screen.newPhone());
		IndexActivity main = AppStartTest.startMain();
		MyAddressActivity list = openAddresses(main);
		// A new user has no addresses, so the no-data toast and panel show.
		assertEquals("暂无数据", Screen.lastToast());
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_or_nodata).getVisibility());

		add(list, "张三", "13811112222", "人民路1号", 2, 1, 1);   // 河北省 保定市 莲池区
		add(list, "李四", "13833334444", "解放路2号", 17, 0, 2);  // 湖南省 长沙市 岳麓区
		List<View> rows = rows(list);
		assertEquals(2, rows.size());
		// The first address added becomes the default: it is shown in the block above the rows and
		// labelled on its own row.
		assertEquals("河北省保定市莲池区人民路1号", text(list, R.id.tv_user_address));  // the first one is the default
		assertEquals("默认地址", text(rows.get(0), R.id.cb_address_left));
		assertEquals("", text(rows.get(1), R.id.cb_address_left));

		// Tapping the second row's label makes that address the default: the block switches to 李四
		// and the labels swap, while the rows keep their order until the list is reloaded.
		rows.get(1).findViewById(R.id.cb_address_left).performClick();
		Screen.settle();
		assertEquals("李四", text(list, R.id.tv_user_name2));
		assertEquals("湖南省长沙市岳麓区解放路2号", text(list, R.id.tv_user_address));
		assertEquals("默认地址", text(rows(list).get(1), R.id.cb_address_left));
		assertEquals("", text(rows(list).get(0), R.id.cb_address_left));

		// the server keeps the default on top
		list.finish();
		list = openAddresses(main);
		assertEquals(Arrays.asList("李四", "张三"), Arrays.asList(text(rows(list).get(0), R.id.tv_user_name),
				text(rows(list).get(1), R.id.tv_user_name)));

		// modify the default without touching the region: its place stays
		rows(list).get(0).findViewById(R.id.btn_modify).performClick();
		MyAddAddressActivity edit = Screen.follow(list, MyAddAddressActivity.class);
		edit.findViewById(R.id.et_user_province).performClick();   // the wheels turned, then cancelled
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) pop.findViewById(R.id.focus_wheelViewhead)).setCurrentItem(2);
		pop.findViewById(R.id.tv_cancel).performClick();
		// Cancel leaves the stored region, and the form opens already filled with the address
		// being modified.
		assertEquals(Arrays.asList("李四", "13833334444", "湖南省", "长沙市", "岳麓区", "解放路2号"),
				Arrays.asList(text(edit, R.id.et_user_name), text(edit, R.id.et_user_phone), text(edit, R.id.et_user_province),
						text(edit, R.id.et_user_city), text(edit, R.id.et_user_area), text(edit, R.id.et_user_address)));
		((EditText) edit.findViewById(R.id.et_user_name)).setText("李四妹");
		save(list, edit);
		assertEquals("李四妹", text(rows(list).get(0), R.id.tv_user_name));
		assertEquals("李四妹", text(list, R.id.tv_user_name2));
		// After the name change, the stored default keeps province id 18.
		assertEquals(18, UserInfoUtil.getDefaultAddress(list).getAtfProvinceId());   // 湖南省, as the bundled data numbers it

		// Deleting a non-default row asks first and leaves one row, which is still true after
		// reopening the list.
		rows(list).get(1).findViewById(R.id.btn_delete).performClick();
		assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否删除该地址?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.text_rigth).performClick();
		Screen.settle();
		assertEquals(1, rows(list).size());
		list.finish();
		list = openAddresses(main);
		assertEquals(1, rows(list).size());
		assertEquals("李四妹", text(rows(list).get(0), R.id.tv_user_name));

		rows(list).get(0).findViewById(R.id.btn_delete).performClick();   // the default itself
		ShadowDialog.getLatestDialog().findViewById(R.id.text_rigth).performClick();
		Screen.settle();
		// Deleting the default empties the block, and the stored default address comes back with
		// id 0.
		assertEquals("", text(list, R.id.tv_user_name2));
		assertEquals(0, UserInfoUtil.getDefaultAddress(list).getId());
	}

	@Test
	public void formChecksInOrder() {
		Screen.login(Screen.newPhone());
		IndexActivity main = AppStartTest.startMain();
		MyAddressActivity list = openAddresses(main);
		list.findViewById(R.id.bt_right).performClick();
		MyAddAddressActivity add = Screen.follow(list, MyAddAddressActivity.class);
		// Each step fills the name, phone and address without touching the region and expects the
		// toast of the first check that fails: name, then phone, then province; a phone of one
		// space counts as empty.
		String[][] steps = {
				{"", "", "", "请输入收货人姓名"},
				{"王五", " ", "", "请输入收货人手机号号码"},
				{"王五", "1381234567", "", "请选择省份"},
		};
		for (String[] step : steps) {
			fill(add, step[0], step[1], step[2]);
			add.findViewById(R.id.bt_save).performClick();
			assertEquals(step[3], Screen.lastToast());
		}
		// Once a region is chosen, a blank address fails next, and then a 10-digit phone fails the
		// length check.
		fill(add, "王五", "1381234567", " ", 0, 0, 0);
		add.findViewById(R.id.bt_save).performClick();
		assertEquals("请输入收货地址", Screen.lastToast());
		fill(add, "王五", "1381234567", "幸福路", 0, 0, 0);
		add.findViewById(R.id.bt_save).performClick();
		assertEquals("请输入11位手机号码", Screen.lastToast());
		// 11 characters pass the form; the server refuses a number not starting with 1, the form stays open
		fill(add, "王五", "23812345678", "幸福路");
		add.findViewById(R.id.bt_save).performClick();
		Screen.settle();
		assertEquals("请输入11位手机号码", Screen.lastToast());
		assertTrue(!add.isFinishing());
		assertEquals("北京市", text(add, R.id.et_user_province));
		assertEquals("东城区", text(add, R.id.et_user_area));
	}

	@Test
	public void pickAnotherAddressForAnOrder() {
		Screen.login(Screen.newPhone());
		IndexActivity main = AppStartTest.startMain();
		MyAddressActivity list = openAddresses(main);
		add(list, "张三", "13811112222", "人民路1号", 2, 1, 1);
		add(list, "李四", "13833334444", "解放路2号", 17, 0, 2);
		list.finish();

		// MyOrderTest.buyNow reaches the confirm screen, which shows the default address, 张三.
		CommitOrderActivity commit = MyOrderTest.buyNow(main, 0);
		assertTrue(Screen.texts(commit).contains("张三"));
		commit.findViewById(R.id.person_short_info).performClick();
		MyAddressActivity pick = Screen.follow(commit, MyAddressActivity.class);
		Screen.settle();
		// Opened from an order, the rows are labelled for shipping instead of as default, and
		// tapping one finishes the list with that address as its result.
		assertEquals("发货到该地址", text(rows(pick).get(0), R.id.cb_address_left));
		rows(pick).get(1).findViewById(R.id.cb_address_left).performClick();
		Screen.waitFor(pick::isFinishing);
		// The pick's result is handed to the confirm screen by hand, and the screen then shows 李四
		// and that phone number instead of 张三.
		shadowOf(commit).receiveResult(shadowOf(commit).getNextStartedActivityForResult().intent,
				shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		List<String> shown = Screen.texts(commit);
		assertTrue(shown.toString(), shown.contains("李四") && shown.contains("13833334444") && !shown.contains("张三"));
	}
}
