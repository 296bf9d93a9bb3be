/*
 * Modal update prompt built from a Versionindex: the title shows its version name, the body shows
 * its description, and the confirm button leaves the app to get the download. The constructor
 * keeps the context and the version. onCreate inflates the layout, binds the views in initView,
 * then fills them and wires the buttons in initEvent, which needs the views to be bound first.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.domain.Versionindex;

/**
 * Update prompt for the version the server announces. "立即更新" opens its download URL in the
 * browser, or this app's store listing when there is no URL.
 */
public class GengXinDialog extends Dialog {
    private TextView tvTitle, tvContent, tvCancel, tvSure;
    /**
     * Kept so the browser or store activity can be started after the dialog itself is dismissed.
     */
    private Context mContext;
    private Versionindex mVersionindex;

    public GengXinDialog(@NonNull Context context, Versionindex versionindex) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.mVersionindex = versionindex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gengxin_layout);
        // Only the buttons or back close it; a tap outside does not.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
    }

    private void initEvent() {
        tvTitle.setText("发现新版本 " + mVersionindex.getVersion_name());
        // With no description, the body is hidden entirely, so no empty area is left.
        if (TextUtils.isEmpty(mVersionindex.getDescribe())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(mVersionindex.getDescribe());
            // Lets a long description scroll within the text view's bounds.
            tvContent.setMovementMethod(new ScrollingMovementMethod());
        }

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
                // A null or empty URL falls back to a market details URI built from this app's
                // package name. Otherwise the given URL is opened as it stands.
                Uri uri = TextUtils.isEmpty(mVersionindex.getUrl())
                        ? Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
                        : Uri.parse(mVersionindex.getUrl());
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }
}
