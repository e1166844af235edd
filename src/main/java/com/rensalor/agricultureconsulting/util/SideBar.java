/*
 * Custom View that draws the index entries evenly down its height and turns touches into entry
 * choices. dispatchTouchEvent maps the touch's y to an index and, only when the index changes,
 * notifies the listener and updates the optional popup TextView. It then invalidates so onDraw
 * highlights the chosen entry; release or cancel clears the choice and hides the popup.
 */
package com.rensalor.agricultureconsulting.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条："全部"、A–Z、"#"。按住或滑动时回调所在字母，并在提示框中显示。
 */
public class SideBar extends View {

    private static final String[] letters = {"全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no entry is chosen; any other value is an index into letters.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 触摸时显示当前字母的提示框
     */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each of the 28 entries gets an equal slice; integer division leaves any remainder unused
        // at the bottom.
        int singleHeight = height / letters.length;
        paint.setAntiAlias(true);
        // Text size is the smaller of 70% of the slice height and 45% of the width, e.g. a bar 560
        // px tall and 40 px wide gives min(14, 18) = 14.
        paint.setTextSize(Math.min(singleHeight * 0.7f, width * 0.45f));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2E9E47") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            // The y position is the text baseline, set at the bottom of slice i.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // e.g. y = 300 in a 560 px view gives 300 / 560 * 28 = 15, the entry "O"; a finger dragged
        // past either end gives an index out of range, which the bounds check below ignores.
        int c = (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(Color.parseColor("#33000000"));
            // The listener and popup fire only when the index changes, so moving within one slice
            // reports once.
            if (c != choose && c >= 0 && c < letters.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(letters[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                choose = c;
                invalidate();
            }
        }
        // Consuming every event keeps the later move and up events coming to this view after the
        // down.
        return true;
    }
}
