/*
 * Asks the user whether to keep quitting, reusing dialog_jubao_layout with its title hidden and
 * its texts set in code. The keep-quitting button just closes. The give-up button sends
 * usersavesmokeday with an empty string and closes at once. If the reply has HTTP 200 and status
 * 10000, it clears quit_smoke_day in the user info cached under "info" and opens TimeFailDialog.
 * Other outcomes go through onError as a toast. Tapping outside does not close the dialog.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

public class TimeThinkDialog extends Dialog {
    private TextView tvTitle, tvCancel, tvSure;
    private TextView tvDec;
    /**
     * Held so the network callback, which fires after this dialog has been dismissed, still has a
     * context for opening TimeFailDialog.
     */
    private Context mContext;


    public TimeThinkDialog(@NonNull Context context) {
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
        tvTitle.setVisibility(View.GONE);
        tvDec.setText("没关系，如果是意外复吸一支可以继续戒烟");
        tvCancel.setText("我不戒烟了");
        tvSure.setText("继续戒烟");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrofitManager.getInstance().getRetrofit()
                        .create(Api.class)
                        .usersavesmokeday("")
                        .enqueue(new MyCallback<BaseCallEntity<String>>() {
                            @Override
                            public void onResponse(Response<BaseCallEntity<String>> response) {
                                // Both checks must pass: the HTTP status must be 200, and the
                                // body's own status must be 10000.
                                if(response.code()== 200){
                                    if (response.body().getStatus() == 10000) {
                                        ToastUtils.showLong(response.body().getMessage());
                                        // Read-modify-write of the cached JSON: it parses the
                                        // stored Userinfo, blanks its quit day and stores it back,
                                        // so the local copy matches the empty value just sent.
                                        Userinfo info = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
                                        info.setQuit_smoke_day("");
                                        SPUtils.getInstance().put("info",JSON.toJSONString(info));
                                        new TimeFailDialog(mContext).show();
                                    }else{
                                        onError(response.body().getMessage());
                                    }
                                }else {
                                    onError(response.message());
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                onError(t.getMessage());
                            }
                        });
                // Runs right after the request is enqueued, so the dialog closes before the reply
                // arrives; the callback then works only through mContext and toasts.
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null or empty message falls back to a generic unknown-error toast, so the user always sees
     * some feedback.
     */
    public void onError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        } else {
            ToastUtils.showLong("未知错误");
        }
    }


}
