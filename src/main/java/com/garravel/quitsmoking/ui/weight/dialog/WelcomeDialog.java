/*
 * Shows a welcome popup that greets the user by the nickname passed to the constructor, plus a
 * prompt text and a byline fetched from the server once the dialog is created. The request runs
 * asynchronously from initView. The greeting therefore appears at once, and the other two texts
 * fill in when the reply arrives. A failure only shows a toast and leaves the layout's default
 * texts. The single button dismisses the dialog.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Promptinfo;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

public class WelcomeDialog extends Dialog {

    private Button positive;
    private TextView tvName, tvBy, tvContent;

    private String mNickname;

    public WelcomeDialog(Context context, String mNickname) {
        super(context, R.style.CustomDialog);
        this.mNickname = mNickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_dialog_layout);
        // Tapping outside closes the dialog as well as the button.
        setCanceledOnTouchOutside(true);

        initView();
        initEvent();
    }

    private void initView() {
        positive = findViewById(R.id.positive);
        tvName = findViewById(R.id.tv_name);
        tvBy = findViewById(R.id.tv_by);
        tvContent = findViewById(R.id.tv_content);
        requestData();
    }

    private void requestData() {
        RetrofitManager.getInstance().getRetrofit().create(Api.class).promptinfo().enqueue(new MyCallback<BaseCallEntity<Promptinfo>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<Promptinfo>> response) {
                if (response.code() == 200) {
                    // Only an HTTP 200 reply whose status is 10000 fills the texts; any other
                    // reply toasts the server's message instead.
                    if (10000 == response.body().getStatus()) {
                        Promptinfo promptinfo = response.body().getData();
                        // The byline is the literal prefix BY joined directly to the returned
                        // value, with no space between them.
                        tvBy.setText("BY" + promptinfo.getFavorableComments());
                        tvContent.setText(promptinfo.getPopUpPrompt());
                        // Lets a long prompt text scroll inside its view instead of being cut off.
                        tvContent.setMovementMethod(new ScrollingMovementMethod());
                    } else {
                        ToastUtils.showLong(response.body().getMessage());
                    }
                } else {
                    ToastUtils.showLong(response.message());
                }

            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(t.getMessage());
            }
        });
    }

    private void initEvent() {
        tvName.setText(mNickname);

        //Click event monitoring
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
