/*
 * Shows a web page in a QDWebView that is built in code and added to the bound
 * QMUIWebViewContainer. The title text and the URL come from the "title" and "url" extras that
 * start() puts on the Intent. Scroll changes reported by the container are passed on to
 * onScrollWebContent. needDispatchSafeAreaInset supplies the flag used when the web view is added.
 * Both are protected hooks that a subclass can override. onDestroy destroys the container before
 * the base class runs.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.ui.weight.weight.QDWebView;

public class WebviewActivity extends BaseActivity {
    QDWebView mWebView;
    @BindView(R.id.webview_container)
    public QMUIWebViewContainer qmuiwebcon;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    public static void start(Context context,String url,String title) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The web view does not come from the layout; it exists only after it is created here and
        // added to the container.
        mWebView = new QDWebView(this);
        boolean needDispatchSafeAreaInset = needDispatchSafeAreaInset();

        qmuiwebcon.addWebView(mWebView, needDispatchSafeAreaInset);

        mWebView.loadUrl(getIntent().getStringExtra("url"));
        qmuiwebcon.setCustomOnScrollChangeListener(new QMUIWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(WebView view, int scrollX, int scrollY, int scrollXOld, int scrollYOld) {
                onScrollWebContent(scrollX, scrollY, scrollXOld, scrollYOld);
            }
        });
    }
    /**
     * Returns false here, so safe-area insets are not passed on to the web view; a subclass can
     * override this.
     */
    protected boolean needDispatchSafeAreaInset() {
        return false;
    }
    /**
     * Empty by default. It is called with the current and previous scroll offsets on each scroll
     * change of the web content.
     */
    protected void onScrollWebContent(int scrollX, int scrollY, int scrollXOld, int scrollYOld) {
    }
    @OnClick({
            R.id.imb_back,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_back:
                finish();
                break;
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        // Before super, which unbinds the container: it removes the web view and destroys it.
        qmuiwebcon.destroy();
        super.onDestroy();
    }
}
