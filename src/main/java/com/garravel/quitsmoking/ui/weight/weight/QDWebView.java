package com.garravel.quitsmoking.ui.weight.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;

/**
 * The web view WebviewActivity puts into its QMUIWebViewContainer, with JavaScript and DOM storage
 * on so the agreement pages work.
 */
public class QDWebView extends QMUIWebView {

    public QDWebView(Context context) {
        this(context, null);
    }

    public QDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }
}
