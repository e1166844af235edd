/*
 * Shows a WebView with a thin horizontal ProgressBar along its top edge. The WebChromeClient's
 * progress callback drives the bar, which hides once loading reaches 100. A plain WebViewClient
 * makes followed links load inside this view.
 */
package com.rensalor.agricultureconsulting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView，页面内的链接在本控件中打开。
 */
public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML-inflation constructor exists, so the bar is created here and shared with
        // the callback below.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView's inherited absolute LayoutParams take width, height, x and y, so the bar sits
        // at (0, 0). Its height is 3dp, for example 6 px at density 2.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        mProgressBar.setMax(100);
        addView(mProgressBar);
        // Without a WebViewClient, a clicked link would be handed to an external browser.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hiding the bar at 100 and showing it again below 100 means a new page load
                // brings the bar back.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
