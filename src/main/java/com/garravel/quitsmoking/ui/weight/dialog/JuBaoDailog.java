/*
 * Confirmation dialog that sends a report for a diary or a comment identified by an id. The
 * constructor stores the id and the type. onCreate binds the views, and initEvent then sets the
 * texts from the type and wires the buttons. The confirm button builds the matching request,
 * enqueues it and dismisses straight away, so the outcome arrives later only as a toast.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Confirms a report. Type "riji" reports the diary with this id, any other type the comment.
 */
public class JuBaoDailog extends Dialog {
    private TextView tvTitle, tvCancel, tvSure;
    private TextView tvDec;
    /**
     * Server id of the reported item, passed unchanged to whichever request is sent.
     */
    private int mId;
    /**
     * Compared only with "riji"; null or any other value selects the comment text and the comment
     * request.
     */
    private String mType;

    public JuBaoDailog(@NonNull Context context, int id, String type) {
        super(context, R.style.CustomDialog);
        this.mId = id;
        this.mType = type;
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
        tvTitle.setText("举报");
        // The same type test picks the request below, so the question shown and the request sent
        // always agree.
        tvDec.setText("riji".equals(mType) ? "确定举报这篇日记吗？" : "确定举报这条评论吗？");
        tvCancel.setText("取消");
        tvSure.setText("举报");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Api proxy is created on each tap, and each confirm sends exactly one
                // request.
                Api api = RetrofitManager.getInstance().getRetrofit().create(Api.class);
                Call<BaseCallEntity<String>> call = "riji".equals(mType) ? api.diaryadd(mId) : api.discussadd(mId);
                call.enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        if (response.code() == 200) {
                            // Success needs both HTTP 200 and body status 10000. A success that
                            // carries no message shows 举报成功 instead.
                            if (response.body().getStatus() == 10000) {
                                String msg = response.body().getMessage();
                                ToastUtils.showLong(TextUtils.isEmpty(msg) ? "举报成功" : msg);
                            } else {
                                onError(response.body().getMessage());
                            }
                        } else {
                            // A non-200 code reports the HTTP reason phrase.
                            onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A network or conversion failure reports the throwable's message.
                        onError(t.getMessage());
                    }
                });
                // The result comes back as a toast, so the dialog closes at once.
                dismiss();
            }
        });
    }

    /**
     * Shows a generic message when msg is null or empty.
     */
    public void onError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        } else {
            ToastUtils.showLong("未知错误");
        }
    }
}
