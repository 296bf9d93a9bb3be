/*
 * Lets the user send a piece of feedback text. Tapping confirm first checks that the box is not
 * empty, then shows the inherited tipDialog and posts the text through the feedback API. On
 * success the server's message is toasted and the screen closes. Otherwise the dialog is dismissed
 * and the error goes to onError, leaving the text in place for another try.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_content)
    public EditText etContent;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("意见反馈");

    }

    @OnClick({R.id.imb_back, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                break;
            case R.id.tv_sure:
                // Only an empty string is refused; whitespace-only text passes and is sent.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.showLong("请输入反馈内容");
                    return;
                }
                // The dialog is dismissed in both callbacks, so it closes on every reply and on
                // every network failure.
                tipDialog.show();

                RetrofitManager.getInstance().getRetrofit().create(Api.class)
                        .feedback(etContent.getText().toString())
                        .enqueue(new MyCallback<BaseCallEntity<String>>() {
                            @Override
                            public void onResponse(Response<BaseCallEntity<String>> response) {
                                tipDialog.dismiss();
                                if (response.code() == 200) {
                                    // The screen closes only when the reply is HTTP 200 with body
                                    // status 10000; any other reply keeps it open.
                                    if (response.body().getStatus() == 10000) {
                                        ToastUtils.showLong(response.body().getMessage());
                                        finish();
                                    } else {
                                        onError(response.body().getMessage());
                                    }
                                } else {
                                    onError(response.message());
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                tipDialog.dismiss();
                                onError(t.getMessage());
                            }
                        });
                break;

            default:
                break;
        }
    }
}
