/*
 * Shows a shareable statistics card. On creation it binds the views and requests share statistics
 * from the server, and when a successful reply arrives set() fills the card with the returned day,
 * hour and minute figures, the text, a QR code of the returned URL and the user's avatar and
 * nickname. Each of the three action icons renders the card layout into an off-screen bitmap. Two
 * of them hand that bitmap to WxShareAndLoginUtils, one for a friend and one for moments, and the
 * third saves it to the app's external files directory. Failures are reported through onError as a
 * long toast.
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
import com.garravel.quitsmoking.model.domain.Sharestatistics;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.utils.ImageUtil;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.garravel.quitsmoking.utils.WxShareAndLoginUtils;
import com.garravel.quitsmoking.utils.ZXingUtils;

import retrofit2.Response;

public class TongjiShareDialog extends Dialog {

    Context mContext;
    /**
     * Overwritten by the constructor argument; set() reads the avatar and nickname from it.
     */
    Userinfo userinfo = new Userinfo();

    public TongjiShareDialog(Context context,Userinfo userinfo) {
        super(context, R.style.CustomDialog);
        this.userinfo=userinfo;
        mContext = context;
    }

    private ImageView imvCode,imvWx,imvPyq,imvDownlaod,imvHead;
    private TextView tvName,tvContent,tvDay,tvHours,tvMinute;
    /**
     * Holds an empty instance until the statistics reply arrives; set() runs only after this has
     * been replaced with the returned data.
     */
    Sharestatistics sharestatistics = new Sharestatistics();
    LinearLayout lloTongji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongjishare_dialog_layout);
        setCanceledOnTouchOutside(true);

        initView();
        initEvent();
    }

    private void initView() {
        lloTongji=findViewById(R.id.llo_tongji);
        imvCode = findViewById(R.id.imv_code);
        imvWx = findViewById(R.id.imv_wx);
        imvPyq = findViewById(R.id.imv_pyq);
        imvDownlaod = findViewById(R.id.imv_downlaod);
        imvHead = findViewById(R.id.imv_head);
        tvName = findViewById(R.id.tv_name);
        tvContent = findViewById(R.id.tv_content);
        tvDay = findViewById(R.id.tv_day);
        tvHours = findViewById(R.id.tv_hours);
        tvMinute = findViewById(R.id.tv_minute);
        // The request is asynchronous, so the dialog first shows the layout's own texts until
        // onResponse runs. The views are bound above first because set() writes to them from this
        // callback.
        RetrofitManager.getInstance().getRetrofit().create(Api.class).sharestatistics().enqueue(new MyCallback<BaseCallEntity<Sharestatistics>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<Sharestatistics>> response) {

                // Two checks must both pass: the HTTP code must be 200 and the body's status must
                // be 10000. Otherwise the server or HTTP message goes to onError and the card is
                // not filled.
                if (response.code() == 200) {
                    if (response.body().getStatus() == 10000){
                        sharestatistics = response.body().getData();
                        set();
                    }else {
                        onError(response.body().getMessage());
                    }


                } else {
                    onError(response.message());

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network or conversion failure the throwable's message is toasted, falling
                // back to the fixed text when it is null or empty.
                onError(t.getMessage());

            }
        });
    }

    private void set() {
        tvDay.setText(sharestatistics.getDay());
        tvHours.setText(sharestatistics.getHour());
        tvMinute.setText(sharestatistics.getMini());
        tvContent.setText(sharestatistics.getContent());
        // The avatar is circle-cropped, and the launcher icon is shown while loading, when the
        // avatar URL is null, and when loading fails.
        RequestOptions options = RequestOptions
                .circleCropTransform()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);

// 使用它
        Glide.with(mContext).load(userinfo.getAvatar()).apply(options).into(imvHead);
        // The QR code is generated at 140 by 140 pixels from the URL in the reply.
        imvCode.setImageBitmap(ZXingUtils.createQRImage(sharestatistics.getUrl(), 140, 140));
        tvName.setText(userinfo.getNickname());
    }

    private void initEvent() {

        imvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Uses the card layout's size from its last layout pass, so the bitmap matches the
                // card on screen pixel for pixel.
                Bitmap bitmap = Bitmap.createBitmap(lloTongji.getWidth(), lloTongji.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Painting every pixel white first gives the image an opaque background; otherwise
                // transparent parts of the layout would stay transparent in the shared picture.
                for(int i=0;i<bitmap.getWidth();i++){
                    for(int j=0;j<bitmap.getHeight();j++){
                        bitmap.setPixel(i,j, Color.WHITE);
                    }
                }
                // Draws the whole card view hierarchy on top of the white background.
                lloTongji.draw(canvas);
                WxShareAndLoginUtils.WxBitmapShare(mContext, bitmap, WxShareAndLoginUtils.WECHAT_FRIEND);
            }
        });
        imvPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Bitmap bitmap = Bitmap.createBitmap(lloTongji.getWidth(), lloTongji.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                for(int i=0;i<bitmap.getWidth();i++){
                    for(int j=0;j<bitmap.getHeight();j++){
                        bitmap.setPixel(i,j, Color.WHITE);
                    }
                }
                lloTongji.draw(canvas);
                WxShareAndLoginUtils.WxBitmapShare(mContext, bitmap, WxShareAndLoginUtils.WECHAT_MOMENT);
            }
        });

        imvDownlaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = Bitmap.createBitmap(lloTongji.getWidth(), lloTongji.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                for(int i=0;i<bitmap.getWidth();i++){
                    for(int j=0;j<bitmap.getHeight();j++){
                        bitmap.setPixel(i,j, Color.WHITE);
                    }
                }
                lloTongji.draw(canvas);
               // Saves under the app-specific external files directory; unlike the two share
               // buttons, this one dismisses the dialog only after the save call returns.
               ImageUtil.SavaImage(mContext,bitmap, mContext.getExternalFilesDir(null).getAbsolutePath());

                dismiss();

            }
        });
    }


    /**
     * A null or empty message falls back to a fixed text, so the toast is never blank.
     */
    public  void onError(String message){
        if (!TextUtils.isEmpty(message)){
            ToastUtils.showLong(message);
        }else {
            ToastUtils.showLong("未知错误");
        }
    }
}
