/*
 * A shared helper that builds and shows alert-style and bottom-sheet dialogs. getInstance must be
 * called first: it creates the single instance lazily and replaces the static context that every
 * later dialog is built on. Each public show method stores its callback in a field and then calls
 * one of three private builders. Each builder inflates a fresh layout, shows only the parts whose
 * text was given, and assigns the new dialog to the shared dialog field. MyOnClickListener
 * dismisses whatever that field holds when clicked, then routes the click by view id to the
 * matching callback field. That makes the most recently shown dialog, and the most recently stored
 * callbacks, the ones in effect.
 */
package com.rensalor.agricultureconsulting.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;

@SuppressLint("InflateParams")
public class DialogUtil {

    /**
     * Static, so each getInstance call replaces it and every later dialog is built on the newest
     * context.
     */
    private static Context context;
    private static DialogUtil dialogUtil = null;
    private Dialog dialog;
    /**
     * These three callback fields outlive the dialog that set them; a show method that passes no
     * callback leaves the earlier one in place.
     */
    DialogButtonCallBack dialogButtonCallBack;
    DialogCallBack dialogCallBack;
    DialogButtomCallBack buttomCallBack;
    /**
     * Kept on the single instance, so setBackgroundResource changes the background of every later
     * dialog until it is called again.
     */
    private int drawbleId = R.drawable.bg_dialog;

    public static DialogUtil getInstance(Context con) {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        context = con;
        return dialogUtil;
    }

    public void showDialogPhoto(DialogButtomCallBack buttomCallBack) {
        this.buttomCallBack = buttomCallBack;
        // Uses the three-button bottom sheet, with labels top, center and bottom.
        showButtomDialog("拍照", "从手机相册选择","取消");
    }

    public void showDialogDeletePhoto(DialogButtomCallBack buttomCallBack) {
        this.buttomCallBack = buttomCallBack;
        // The empty center label is never read; showTwoButtomDialog shows only the top and bottom
        // buttons.
        showTwoButtomDialog("删除","","取消");
    }

    public void showDialog(String title, String content,
                           String leftButtonText, String rigthButtonText, DialogButtonCallBack dialogButtonCallBack) {
        this.dialogButtonCallBack = dialogButtonCallBack;
        // The empty bottom text leaves the single-button row off, and both texts being non-null
        // turns the two-button row on.
        showDialog(title, content, leftButtonText, rigthButtonText, "");
    }

    public void showDialog(String title, String content, String buttomText, DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;

        // Null left and right texts skip the two-button block. buttomText must be non-null, or the
        // equals check in the builder throws NullPointerException.
        showDialog(title, content, null, null, buttomText);
    }

    public void showDialogTitle(String title,
                                String leftButtonText, String rigthButtonText, DialogButtonCallBack dialogButtonCallBack) {
        this.dialogButtonCallBack = dialogButtonCallBack;
        showDialog(title, null, leftButtonText, rigthButtonText, "");
    }

    public void showDialogTitle(String title, String buttomText, DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
        showDialog(title, null, null, null, buttomText);
    }

    public void showDialogContent(String content,
                                  String leftButtonText, String rigthButtonText, DialogButtonCallBack dialogButtonCallBack) {
        this.dialogButtonCallBack = dialogButtonCallBack;
        showDialog(null, content, leftButtonText, rigthButtonText, "");
    }

    public void showDialogContent(String content, String buttomText, DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
        showDialog(null, content, null, null, buttomText);
    }

    /**
     * No callback is stored and no button is shown. The dialog has no button of its own that
     * closes it.
     */
    public void showDialogContent(String content) {
        showDialog(null, content, null, null, "");
    }

    public void setBackgroundResource(int drawbleId) {
        this.drawbleId = drawbleId;
    }

    /**
     * Builds the alert layout. Title and content appear when non-null, the two-button row needs
     * both side texts, and a non-empty buttomText adds a single confirm row.
     */
    private void showDialog(String title, String content,
                            String leftButtonText, String rigthButtonText, String buttomText) {
        dialog = new Dialog(context,R.style.GrouppublishDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        LinearLayout layout_bg = (LinearLayout) view.findViewById(R.id.bg);
        layout_bg.setBackgroundResource(drawbleId);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        // A null title leaves the title view at its layout default, unless the content branch
        // below hides it.
        if (title != null) {
            text_title.setText(title);
            text_title.setVisibility(View.VISIBLE);
        }
        if (content != null) {
            TextView text_content = (TextView) view
                    .findViewById(R.id.text_content);
            text_content.setText(content);
            text_content.setVisibility(View.VISIBLE);
            // With content but no title, the title view is removed so the content stands alone.
            if (title == null) {
                text_title.setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.text_content).setVisibility(View.GONE);
        }
        if (leftButtonText != null && rigthButtonText != null) {
            TextView text_view = (TextView) view.findViewById(R.id.view);
            text_view.setVisibility(View.VISIBLE);
            LinearLayout ll_buttom = (LinearLayout) view
                    .findViewById(R.id.ll_buttom);
            ll_buttom.setVisibility(View.VISIBLE);
            TextView text_left = (TextView) view.findViewById(R.id.text_left);
            text_left.setText(leftButtonText);
            text_left.setOnClickListener(new MyOnClickListener());
            TextView text_rigth = (TextView) view.findViewById(R.id.text_rigth);
            text_rigth.setText(rigthButtonText);
            text_rigth.setOnClickListener(new MyOnClickListener());
        }
        // When both rows are asked for, this branch runs last and hides the two-button row, so
        // only the single button remains and clicks go to dialogCallBack.
        if (!buttomText.equals("")) {
            TextView text_view = (TextView) view.findViewById(R.id.view);
            text_view.setVisibility(View.VISIBLE);
            LinearLayout ll_buttom_sure = (LinearLayout) view
                    .findViewById(R.id.ll_button_sure);
            ll_buttom_sure.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_buttom).setVisibility(View.GONE);
            TextView text_buttom_sure = (TextView) view
                    .findViewById(R.id.text_buttom_sure);
            text_buttom_sure.setText(buttomText);
            text_buttom_sure.setVisibility(View.VISIBLE);
            text_buttom_sure.setOnClickListener(new MyOnClickListener());
        }
        dialog.setContentView(view);
        dialog.show();
    }
    
    public void showDialogButton(String topButton,
            String buttomButton,DialogButtomCallBack buttomCallBack) {
        this.buttomCallBack = buttomCallBack;
		showButtomDialog(topButton,null, buttomButton);
    }
    
    public void showDialogButton(String topButton,
    		String centerButton,
    		String buttomButton,DialogButtomCallBack buttomCallBack) {
    	this.buttomCallBack = buttomCallBack;
    	showButtomDialog(topButton,centerButton, buttomButton);
    }
    
    /**
     * Each non-null label makes its button visible and clickable; a null label leaves that button
     * at its layout default.
     */
    private void showButtomDialog(String topButton,
    		String centerButton,
    		String buttomButton) {
		dialog = new Dialog(context,R.style.GrouppublishDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_button, null);
		LinearLayout layout_bg = (LinearLayout) view.findViewById(R.id.dialog_bg);
		layout_bg.setBackgroundResource(drawbleId);
		Button text_title = (Button) view.findViewById(R.id.dialog_top);
		if (topButton != null) {
			text_title.setText(topButton);
			text_title.setVisibility(View.VISIBLE);
			text_title.setOnClickListener(new MyOnClickListener());
		}
		if (centerButton != null) {
			Button text_content = (Button) view
					.findViewById(R.id.dialog_center);
			text_content.setText(centerButton);
			text_content.setVisibility(View.VISIBLE);

			text_content.setOnClickListener(new MyOnClickListener());

		}
		if (buttomButton != null) {
			Button text_buttom_sure = (Button) view
					.findViewById(R.id.dialog_buttom);
			text_buttom_sure.setText(buttomButton);
			text_buttom_sure.setVisibility(View.VISIBLE);
			text_buttom_sure.setOnClickListener(new MyOnClickListener());
		}
		dialog.setContentView(view);
		Window window = dialog.getWindow(); // 得到窗口

		// The window is docked at the bottom and uses the mystyle animation set.
		window.setGravity(Gravity.BOTTOM); // 设置窗口弹出位置
		window.setWindowAnimations(R.style.mystyle);

		dialog.show();
}

    /**
     * centerButton is accepted but never read; this layout has only a top and a bottom button.
     */
    private void showTwoButtomDialog(String topButton,String centerButton,
    		String buttomButton) {
    	dialog = new Dialog(context,R.style.GrouppublishDialog);
    	View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
    	LinearLayout layout_bg = (LinearLayout) view.findViewById(R.id.dialog_bg);
    	layout_bg.setBackgroundResource(drawbleId);
    	Button text_title = (Button) view.findViewById(R.id.dialog_top);
    	if (topButton != null) {
    		text_title.setText(topButton);
    		text_title.setVisibility(View.VISIBLE);
    		text_title.setOnClickListener(new MyOnClickListener());
    	}
    	if (buttomButton != null) {
    		Button text_buttom_sure = (Button) view
    				.findViewById(R.id.dialog_buttom);
    		text_buttom_sure.setText(buttomButton);
    		text_buttom_sure.setVisibility(View.VISIBLE);
    		text_buttom_sure.setOnClickListener(new MyOnClickListener());
    	}
    	dialog.setContentView(view);
    	Window window = dialog.getWindow(); // 得到窗口
    	
    	window.setGravity(Gravity.BOTTOM); // 设置窗口弹出位置
    	window.setWindowAnimations(R.style.mystyle);
    	
    	dialog.show();
    }
    
    
    

    public interface DialogButtonCallBack {
        void onLeftButtonClick();

        void onRigthButtonClick();
    }

    /**
     * MyOnClickListener calls onTopButtonClick, onCenterButtonClick and onButtomClick;
     * onCenter2ButtomClick is not called from the shown code.
     */
    public interface DialogButtomCallBack {
        void onTopButtonClick();

		void onCenterButtonClick();

		void onButtomClick();

		void onCenter2ButtomClick();
    }

    public interface DialogCallBack {
        void onButtomClick();
    }

    /**
     * Dismisses before calling back, so a callback that opens a new dialog replaces the dialog
     * field safely after this one closes. The callback field matching the clicked id must be
     * non-null, or the call throws NullPointerException.
     */
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ids outside these six cases do nothing and leave the dialog open.
            switch (v.getId()) {
                case R.id.text_left:
                    dialog.dismiss();
                    dialogButtonCallBack.onLeftButtonClick();
                    break;
                case R.id.text_rigth:
                    dialog.dismiss();
                    dialogButtonCallBack.onRigthButtonClick();
                    break;
                case R.id.text_buttom_sure:
                    dialog.dismiss();
                    dialogCallBack.onButtomClick();
                    break;
                case R.id.dialog_top:
                    dialog.dismiss();
                    buttomCallBack.onTopButtonClick();
                    break;
                case R.id.dialog_center:
                    dialog.dismiss();
                    buttomCallBack.onCenterButtonClick();
                    break;
                case R.id.dialog_buttom:
                    dialog.dismiss();
                    buttomCallBack.onButtomClick();
                    break;
            }
        }
    }
}
