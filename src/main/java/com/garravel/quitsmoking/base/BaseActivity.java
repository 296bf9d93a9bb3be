/*
 * Gives every screen one fixed startup sequence: it inflates the layout from getLayoutResId, binds
 * views with ButterKnife, makes the status bar translucent with light icons and builds a loading
 * dialog. It then calls initView, initEvent, initPresenter and loadData in that order, and only
 * after that starts and binds MusicService. onDestroy undoes the view binding, calls release and
 * unbinds the service.
 */
package com.garravel.quitsmoking.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.garravel.quitsmoking.services.MusicService;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {
    private Unbinder mBind;
    public MusicService.MusicBind mMusicBinder;
    public QMUITipDialog tipDialog;
    private Intent mServiceIntent;
    public boolean isPlaying = false;
    // 从Activity连接到MusicService
    ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is stored only when the connection arrives, after onCreate returns, so it
            // is still null while initView through loadData run.
            mMusicBinder = (MusicService.MusicBind) service;
        }

        public void onServiceDisconnected(ComponentName name) {

        }
    };
    public boolean isBindService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views in it.
        setContentView(getLayoutResId());
        mBind = ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        initView();
        initEvent();
        initPresenter();
        loadData();
        // Starting the service as well as binding it keeps the service running after this activity
        // unbinds in onDestroy.
        if (mServiceIntent == null) {
            mServiceIntent = new Intent(this, MusicService.class);
            //开启服务
            startService(mServiceIntent);
        }
        if (!isBindService) {
            // The flag is set before binding so that onDestroy unbinds only a connection it bound;
            // unbinding an unbound connection throws.
            isBindService = true;
            //绑定服务
            bindService(mServiceIntent, conn, BIND_AUTO_CREATE);
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initPresenter();

    protected void loadData() {
    }

    protected void initEvent() {
    }

    /**
     * 释放资源
     */
    protected void release() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBind != null) {
            mBind.unbind();
        }
        // release runs after unbind, so views bound by ButterKnife are already cleared by then.
        release();
        if (isBindService) {
            isBindService = false;
            unbindService(conn);
        }
    }

    public void onError(String message) {
        // A null or empty message falls back to a generic "unknown error" toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showLong(message);
        } else {
            ToastUtils.showLong("未知错误");
        }
    }
}
