/*
 * First step of the reset confirmation. It reuses dialog_jubao_layout and sets the title and
 * warning text. Cancel only closes it; sure closes it and opens TimeThinkDialog, which asks the
 * next question and sends the request.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garravel.quitsmoking.R;

public class TimesetDialog extends Dialog {
    private TextView tvTitle, tvCancel, tvSure;
    private TextView tvDec;
    private Context mContext;
    public TimesetDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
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
        tvTitle.setText("确定重置");
        tvDec.setText("重置会导致您之前的戒烟数据完全丢失");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before opening the next one with the stored context, so only
                // one of the two is on screen.
                dismiss();
                new TimeThinkDialog(mContext).show();
            }
        });
    }
}
