/*
 * Shows a certificate dialog and lets the user close it, share it to WeChat friends or moments, or
 * save it as an image. onCreate sets the layout, then initView finds the views and starts a
 * request for certificate data, then initEvent sets the button listeners. Only a successful
 * response calls set(), which fills the avatar, nickname, QR code and certificate texts. Until
 * then the views show what the layout gives them. Each share and save button draws the certificate
 * layout into a white-filled bitmap and passes it on. Request errors are shown as long toasts
 * through onError.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Discussindex;
import com.garravel.quitsmoking.model.domain.Sharecertificate;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.utils.ImageUtil;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.garravel.quitsmoking.utils.WxShareAndLoginUtils;
import com.garravel.quitsmoking.utils.ZXingUtils;

import retrofit2.Response;

public class CertificateDialog extends Dialog {
    private ImageView imvCode;
    private ImageView imvWx;
    private ImageView imvPyq;
    private ImageView imvDownlaod;
    private ImageView imvHead;
    private ImageView imvFinish;
    private TextView tvNumber;
    private TextView tvName;
    private TextView tvContents;
    private TextView tvTime;
    private TextView tvDsc;
    LinearLayout lloZhegnshu;
    Discussindex discuss=new Discussindex();
    Userinfo userinfo=new Userinfo();
    /**
     * Starts as an empty object and is replaced by the response data before set() reads it.
     */
    Sharecertificate sharecertificate=new Sharecertificate();
    Context mContext;
    public CertificateDialog(Context context, Userinfo userinfo , Discussindex discuss) {
        // The dialog uses the CustomDialog theme. Its content is set later in onCreate.
        super(context, R.style.CustomDialog);
        this.discuss=discuss;
        this.userinfo=userinfo;
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_dialog_layout);
        // A touch outside the dialog does not close it. The buttons in initEvent call dismiss().
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        lloZhegnshu=findViewById(R.id.llo_zhegnshu);
        imvCode=findViewById(R.id.imv_code);
        imvWx=findViewById(R.id.imv_wx);
        imvPyq=findViewById(R.id.imv_pyq);
        imvDownlaod=findViewById(R.id.imv_downlaod);
        imvHead=findViewById(R.id.imv_head);
        imvFinish=findViewById(R.id.imv_finish);
        tvNumber=findViewById(R.id.tv_number);
        tvName=findViewById(R.id.tv_name);
        tvContents=findViewById(R.id.tv_contents);
        tvTime=findViewById(R.id.tv_time);
        tvDsc=findViewById(R.id.tv_dsc);

        // The request starts as soon as the views are found. The callback fills them in later, so
        // set() runs only after initView has assigned every view.
        RetrofitManager.getInstance().getRetrofit().create(Api.class)
                .sharecertificate()
                .enqueue(new MyCallback<BaseCallEntity<Sharecertificate>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Sharecertificate>> response) {
                        // Failures are checked at two levels. A non-200 HTTP code reports the HTTP
                        // message. A 200 whose body status is not 10000 reports the body's
                        // message. Only status 10000 reaches set().
                        if (response.code()==200){
                            if (response.body().getStatus()==10000){
                                sharecertificate=response.body().getData();
                              set();
                            }else { onError(response.body().getMessage());}
                        }else { onError(response.message());}
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // t.getMessage() can be null. onError then shows its fallback text.
                        onError(t.getMessage());
                    }
                });
    }

    private void set() {
        // Crops the avatar to a circle. The launcher icon shows while it loads, when the avatar
        // URL is null, and when loading fails.
        RequestOptions options= RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);
        Glide.with(mContext).load(userinfo.getAvatar()).apply(options).into(imvHead);
        // Encodes the certificate URL as a 140 by 140 QR bitmap.
        imvCode.setImageBitmap(ZXingUtils.createQRImage(sharecertificate.getUrl(),140,140));
        tvName.setText(userinfo.getNickname());
        tvNumber.setText("编号："+sharecertificate.getNumber());
        tvContents.setText(sharecertificate.getContent());
        // An empty signing time is shown as "0". Any other value, including null, is passed to
        // setText unchanged.
        tvTime.setText("".equals(sharecertificate.getSigning_time())? "0" : sharecertificate.getSigning_time());
        tvDsc.setText(sharecertificate.getSubtitle());
    }

    private void initEvent() {
        imvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             dismiss();
            }
        });
        imvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler and the moments handler dismiss before taking the snapshot. The
                // download handler dismisses after saving.
                dismiss();
                // The bitmap has the certificate layout's current width and height.
                // Bitmap.createBitmap throws if either is 0.
                Bitmap bitmap = Bitmap.createBitmap(lloZhegnshu.getWidth(), lloZhegnshu.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Every pixel is painted white first, so transparent parts of the layout come out
                // white in the shared image. A 300 by 400 layout takes 120,000 setPixel calls.
                for (int i = 0; i < bitmap.getWidth(); i++) {
                    for (int j = 0; j < bitmap.getHeight(); j++) {
                        bitmap.setPixel(i, j, Color.WHITE);
                    }
                }
                // Draws the layout and its children over the white background.
                lloZhegnshu.draw(canvas);
                // WECHAT_FRIEND and WECHAT_MOMENT are the only difference between this handler and
                // the next.
                WxShareAndLoginUtils.WxBitmapShare(mContext,bitmap,WxShareAndLoginUtils.WECHAT_FRIEND);
            }
        });
        imvPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Bitmap bitmap = Bitmap.createBitmap(lloZhegnshu.getWidth(), lloZhegnshu.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                for (int i = 0; i < bitmap.getWidth(); i++) {
                    for (int j = 0; j < bitmap.getHeight(); j++) {
                        bitmap.setPixel(i, j, Color.WHITE);
                    }
                }
                lloZhegnshu.draw(canvas);
                WxShareAndLoginUtils.WxBitmapShare(mContext,bitmap,WxShareAndLoginUtils.WECHAT_MOMENT);
            }
        });
        imvDownlaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = Bitmap.createBitmap(lloZhegnshu.getWidth(), lloZhegnshu.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                for (int i = 0; i < bitmap.getWidth(); i++) {
                    for (int j = 0; j < bitmap.getHeight(); j++) {
                        bitmap.setPixel(i, j, Color.WHITE);
                    }
                }
                lloZhegnshu.draw(canvas);
                // Saves the same kind of snapshot under the app's external files directory and
                // closes the dialog afterwards.
                ImageUtil.SavaImage(mContext,bitmap,mContext.getExternalFilesDir(null).getAbsolutePath());
                dismiss();
            }
        });
    }
    /**
     * A null or empty message is replaced by a fixed fallback text, so a toast always appears.
     */
    public void onError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showLong(errorMsg);
        } else {
            ToastUtils.showLong("未知错误");
        }
    }
}
