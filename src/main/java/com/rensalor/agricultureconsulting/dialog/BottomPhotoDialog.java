/*
 * A dialog that shows any layout. For the varieties layout it also wires cancel and confirm clicks
 * and a root touch listener, and fills a wheel with the given strings, starting at the first item.
 * The first constructor uses one dialog style and docks the window at the bottom through
 * setParams. The second uses another style and skips setParams, so the style decides its
 * placement. On every finger-up it hides the soft keyboard when the touch falls outside the
 * focused EditText. The phone, code, button and title fields are set only through their setters
 * and stay null until then.
 */
package com.rensalor.agricultureconsulting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.view.wheelview.WheelAdapter;
import com.rensalor.agricultureconsulting.view.wheelview.WheelView;

public class BottomPhotoDialog extends Dialog {
	private EditText edt_phone, edt_code;
	private Button btn_getcode, btn_login;
	private LinearLayout lin_back;
	private TextView tv_main_title;

	private WheelView wheelView;
	private int Tag = -1;
	private Context mContext;

	/**
	 * l receives both cancel and confirm clicks, so it must tell them apart by view id.
	 */
	public BottomPhotoDialog(Context context, int content, String[] infoArrays, View.OnClickListener l,
                             View.OnTouchListener t) {
		super(context, R.style.GrouppublishDialog);

		setContentView(content);
		this.mContext = context;
		if (content == R.layout.dialog_varieties) {
			findViewById(R.id.tv_cancel).setOnClickListener(l);
			findViewById(R.id.tv_confirm).setOnClickListener(l);
			findViewById(R.id.layout).setOnTouchListener(t);
			wheelView = (WheelView) findViewById(R.id.focus_wheelViewhead);
			wheelView.setViewAdapter(new WheelAdapter(mContext, infoArrays));
			// Starts the wheel on the first string; infoArrays must hold at least one entry to
			// show a choice.
			wheelView.setCurrentItem(0);
		}

		setParams();
	}
	

	/**
	 * showincenter is not read; the only difference from the first constructor is the style and
	 * the missing setParams call.
	 */
	public BottomPhotoDialog(Context context, int content, String[] infoArrays,
			android.view.View.OnClickListener l, View.OnTouchListener t, boolean showincenter) {
		 super(context, R.style.Dialog);
		
		setContentView(content);
		this.mContext = context;
		if (content == R.layout.dialog_varieties) {
			findViewById(R.id.tv_cancel).setOnClickListener(l);
			findViewById(R.id.tv_confirm).setOnClickListener(l);
			findViewById(R.id.layout).setOnTouchListener(t);
			wheelView = (WheelView) findViewById(R.id.focus_wheelViewhead);
			wheelView.setViewAdapter(new WheelAdapter(mContext, infoArrays));
			wheelView.setCurrentItem(0);
		}
	}

	/**
	 * This is null unless the layout was the varieties layout or setWheelView was called.
	 */
	public WheelView getWheelView() {
		return wheelView;
	}

	public void setWheelView(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@SuppressWarnings("deprecation")
	private void setParams() {
		Window window = getWindow(); // 得到窗口
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		window.setGravity(Gravity.BOTTOM); // 设置窗口弹出位置
		window.setWindowAnimations(R.style.mystyle);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);// 得到屏幕宽高

		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);

		// Subtracts half of the visible frame's top inset. For example, heightPixels 1920 and
		// rect.top 72 give 1920 - 36 = 1884.
		lay.height = (int) (dm.heightPixels - rect.top * 0.5); // 屏幕高度减去状态栏高度的一半
		lay.width = dm.widthPixels; // 设置dialog宽度为屏幕的宽度

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_UP is checked, so a drag ends the same way as a tap.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus() is called again here; it is non-null because isShouldHideInput
				// returns true only for a non-null EditText.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// The event is always passed on, so hiding the keyboard never consumes the touch.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its bounds. Both the
	 * view's position and the event are compared in window coordinates.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are strict, so a touch exactly on an edge counts as outside. For example, an
			// EditText at (100,200) sized 300x80 spans x 100..400 and y 200..280, so a touch at
			// (50,240) returns true.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	public EditText getEdt_phone() {
		return edt_phone;
	}

	public void setEdt_phone(EditText edt_phone) {
		this.edt_phone = edt_phone;
	}

	public EditText getEdt_code() {
		return edt_code;
	}

	public void setEdt_code(EditText edt_code) {
		this.edt_code = edt_code;
	}

	public Button getBtn_getcode() {
		return btn_getcode;
	}

	public void setBtn_getcode(Button btn_getcode) {
		this.btn_getcode = btn_getcode;
	}

	public Button getBtn_login() {
		return btn_login;
	}

	public void setBtn_login(Button btn_login) {
		this.btn_login = btn_login;
	}

	public LinearLayout getLin_back() {
		return lin_back;
	}

	public void setLin_back(LinearLayout lin_back) {
		this.lin_back = lin_back;
	}

	public TextView getTv_main_title() {
		return tv_main_title;
	}

	public void setTv_main_title(TextView tv_main_title) {
		this.tv_main_title = tv_main_title;
	}

}
