/*
 * One-button notice on the shared report layout. initEvent sets the reset title and text, hides
 * the cancel button and makes the confirm button only dismiss.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garravel.quitsmoking.R;

/**
 * Shown after the user gives up quitting (TimeThinkDialog): the quit record has been cleared. One
 * button closes it.
 */
public class TimeFailDialog extends Dialog {
    private TextView tvTitle, tvCancel, tvSure;
    private TextView tvDec;

    public TimeFailDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jubao_layout);
        // Outside taps do not close it, so the user closes it with 知道了 or back.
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
        tvTitle.setText("戒烟记录已重置");
        tvDec.setText("您的戒烟时间已清空，准备好了可以随时重新设置戒烟日期");
        // GONE rather than INVISIBLE, so the hidden button takes up no space.
        tvCancel.setVisibility(View.GONE);
        tvSure.setText("知道了");

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
