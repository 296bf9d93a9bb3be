/*
 * Rating prompt that reuses the report dialog's layout with its own title, text and button labels.
 * onCreate binds the views and then sets them in initEvent. Cancel only closes; confirm closes and
 * sends an ACTION_VIEW intent for this package's market details URI.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.garravel.quitsmoking.R;

/**
 * Asks for a rating; "去评分" opens this app's store listing, as the profile page's rating row does.
 */
public class PingFenDialog extends Dialog {
    private TextView tvTitle, tvCancel, tvSure;
    private TextView tvDec;
    /**
     * Used to start the store intent once the dialog is gone.
     */
    private Context mContext;

    public PingFenDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared layout. Every text is overwritten in initEvent, so the report wording never
        // shows.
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
        tvTitle.setText("给个好评吧");
        tvDec.setText("如果戒烟帮到了您，请到应用市场给我们一个好评");
        tvCancel.setText("下次再说");
        tvSure.setText("去评分");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Built from the running package's name, so the listing always matches the
                // installed app.
                Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }
}
