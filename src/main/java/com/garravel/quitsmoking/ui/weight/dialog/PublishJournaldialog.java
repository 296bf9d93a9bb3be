/*
 * Confirmation on the shared report layout, with the title hidden. It holds the host Activity so
 * that confirming can finish it, while cancel only dismisses and leaves the user on the diary
 * screen.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garravel.quitsmoking.R;

/**
 * Asks before leaving a diary that has text but was not published; "不发了" closes the host screen.
 */
public class PublishJournaldialog extends Dialog {
    private TextView tvTitle, tvCancel, tvSure;
    private TextView tvDec;
    /**
     * Has to be an Activity rather than a plain Context because finish is called on it.
     */
    private Activity mActivity;

    public PublishJournaldialog(@NonNull Activity activity) {
        super(activity, R.style.CustomDialog);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jubao_layout);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
        tvTitle = findViewById(R.id.tv_title);
        tvDec = findViewById(R.id.tv_dec);
    }

    private void initEvent() {
        tvTitle.setVisibility(View.GONE);
        tvDec.setText("你还没有发布或者保存日记，确认不发布了吗？");
        tvCancel.setText("再看看");
        tvSure.setText("不发了");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish, so it does not outlive the activity's
                // window.
                dismiss();
                mActivity.finish();
            }
        });
    }
}
