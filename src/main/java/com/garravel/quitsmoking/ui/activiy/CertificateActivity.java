/*
 * Shows the quit certificate described by two JSON strings in the launching Intent, one for the
 * certificate and one for the user, parsed with fastjson in initView. The button's label and
 * action follow isReceived: a received certificate opens CertificateDialog. Otherwise gain() calls
 * the server, and on status 10000 it marks the local copy received, relabels the button and shows
 * the dialog. An HTTP error or failed call sends its message to onError and leaves the certificate
 * unclaimed, so the button can be pressed again.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Discussindex;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.ui.weight.dialog.CertificateDialog;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

/**
 * The quit certificate (certificate/index data passed in as JSON). Claiming it calls
 * Certificate/gain once; a certificate already received opens the certificate card directly.
 */
public class CertificateActivity extends BaseActivity {
    public TextView tvTitle;
    public TextView tvNumber;
    public TextView tvTime;
    public TextView tvContent;
    public TextView tvSure;
    /**
     * The default instances are replaced by the parsed extras at the start of initView, before any
     * view reads them.
     */
    Discussindex discussindex = new Discussindex();
    Userinfo userinfo = new Userinfo();

    /**
     * Both objects travel as JSON text, which initView turns back into Discussindex and Userinfo.
     */
    public static void start(Context context, String discussindex, String userinfo) {
        Intent intent = new Intent(context, CertificateActivity.class);
        intent.putExtra("discussindex", discussindex);
        intent.putExtra("userinfo", userinfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_certificate;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        discussindex = JSON.parseObject(getIntent().getStringExtra("discussindex"), Discussindex.class);
        userinfo = JSON.parseObject(getIntent().getStringExtra("userinfo"), Userinfo.class);
        tvTitle = findViewById(R.id.tv_title);
        tvNumber = findViewById(R.id.tv_number);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        tvSure = findViewById(R.id.tv_sure);
        tvTitle.setText("戒烟证书");
        tvNumber.setText("编号：" + discussindex.getNumber());
        tvTime.setText(discussindex.getSigning_time());
        tvContent.setText(discussindex.getContent());
        // The label follows the received flag; gain() changes it once a claim succeeds, keeping
        // the label and the click branch in step.
        tvSure.setText(discussindex.isReceived() ? "查看证书" : "领取证书");
        findViewById(R.id.imb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read on each click rather than at setup, so after a successful gain
                // the same button opens the certificate.
                if (discussindex.isReceived()) {
                    new CertificateDialog(CertificateActivity.this, userinfo, discussindex).show();
                } else {
                    gain();
                }
            }
        });
    }

    private void gain() {
        // The progress dialog is closed on every callback path: success, server rejection, HTTP
        // error or failure.
        tipDialog.show();
        RetrofitManager.getInstance().getRetrofit().create(Api.class)
                .certificategain()
                .enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        tipDialog.dismiss();
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                ToastUtils.showLong(response.body().getMessage());
                                // Only this screen's parsed copy changes; the JSON the launching
                                // screen passed is unaffected.
                                discussindex.setReceived(true);
                                tvSure.setText("查看证书");
                                new CertificateDialog(CertificateActivity.this, userinfo, discussindex).show();
                            } else {
                                // On a server rejection the message goes to onError and received
                                // stays false, so the user may try again.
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
    }
}
