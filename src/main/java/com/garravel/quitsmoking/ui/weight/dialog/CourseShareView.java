/*
 * Builds the share sheet, loads its data, and sizes its window as a full-width panel at the bottom
 * of the screen. onCreateView binds the three rows and requests share data for the id in the
 * arguments. Only a successful response calls set(), which attaches the row listeners, so taps
 * before that do nothing. The two WeChat handlers load the chapter image through the application
 * context. Each shrinks it to a thumbnail, shortens the description and passes both to
 * WxShareAndLoginUtils. onStart reapplies the window settings each time the sheet starts.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Sharechapter;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.garravel.quitsmoking.utils.WxShareAndLoginUtils;

import retrofit2.Response;

/**
 * Bottom sheet for sharing a course chapter. It loads share data for the chapter id in its
 * arguments, then offers WeChat moments, WeChat friends and copying the link.
 */
public class CourseShareView extends DialogFragment {
    @BindView(R.id.llo_pyq)
    LinearLayout llo_pyq;
    @BindView(R.id.llo_wx)
    LinearLayout llo_wx;
    @BindView(R.id.llo_copy)
    LinearLayout llo_copy;
    /**
     * Starts empty and is replaced when the request succeeds. The click handlers read it only
     * after that.
     */
    Sharechapter sharechapter=new Sharechapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_course_share, container, false);
        ButterKnife.bind(this, view);
        RetrofitManager.getInstance().getRetrofit().create(Api.class)
                .sharechapter(getArguments().getInt("id"))
                .enqueue(new MyCallback<BaseCallEntity<Sharechapter>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Sharechapter>> response) {
                        // A non-200 HTTP code reports the HTTP message. A 200 whose body status is
                        // not 10000 reports the body's message. Only status 10000 attaches the
                        // listeners.
                        if (response.code()==200){
                            if (response.body().getStatus()==10000){
                                sharechapter=response.body().getData();
                              set();
                            }else { onError(response.body().getMessage());}
                        }else { onError(response.message());}
                    }

                    @Override
                    public void onFailure(Throwable t) {
                     // A null message falls back to the default text in onError.
                     onError(t.getMessage());
                    }
                });
        return view;
    }

    private void set() {
        // Listeners are attached only here, once data has arrived, so no handler ever runs with
        // the empty initial sharechapter.
        llo_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss closes the sheet even after its state has been saved.
                // The moments handler closes the sheet before the image load starts. The friends
                // handler closes it after.
                dismissAllowingStateLoss();
                // Glide is tied to the application, not this fragment, so dismissing the sheet
                // does not cancel the load.
                Glide.with(Utils.getApp())
                        .asBitmap()
                        .load(sharechapter.getImage())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Bitmap thumb;
                                // Only images wider and taller than 100 pixels are scaled, and the
                                // result is always 100 by 100, whatever the aspect ratio. A 640 by
                                // 480 image becomes 100 by 100. A 100 by 200 image fails the test
                                // and is replaced by the launcher icon.
                                if (resource.getHeight() > 100 && resource.getWidth() > 100) {
                                    thumb = Bitmap.createScaledBitmap(resource, 100, 100, true);
                                } else {
                                    // The fragment is already dismissed here, so use the app's resources
                                    thumb = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_launcher, null);
                                }
                                // The toast only reports the missing thumbnail. The share call
                                // below still runs.
                                if (thumb == null) {
                                    ToastUtils.showShort("获取分享图片失败");
                                }
                                String message;
                                // The length test uses the raw text, but the cut is made on the
                                // rendered HTML, and Math.min keeps the end in range. For example,
                                // a 50-character raw string that renders to 20 characters is kept
                                // whole. Text of 35 characters or fewer is rendered whole, as it
                                // renders to no more characters than it has.
                                if (sharechapter.getDescribe().length() > 35) {
                                    CharSequence text = Html.fromHtml(sharechapter.getDescribe());
                                    message = text.subSequence(0, Math.min(35, text.length())).toString();
                                } else {
                                    message = Html.fromHtml(sharechapter.getDescribe()).toString();
                                }
                                // Shares the chapter URL, title, trimmed description and thumbnail
                                // to WeChat moments.
                                WxShareAndLoginUtils.WxUrlShare(Utils.getApp(), sharechapter.getUrl(), sharechapter.getTitle(), message, thumb, WxShareAndLoginUtils.WECHAT_MOMENT);
                            }
                        });
            }


        });
        llo_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the moments handler, with the WECHAT_FRIEND target.
                Glide.with(Utils.getApp())
                        .asBitmap()
                        .load(sharechapter.getImage())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Bitmap thumb;
                                if (resource.getHeight() > 100 && resource.getWidth() > 100) {
                                    thumb = Bitmap.createScaledBitmap(resource, 100, 100, true);
                                } else {
                                    // The fragment is already dismissed here, so use the app's resources
                                    thumb = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_launcher, null);
                                }
                                if (thumb == null) {
                                    ToastUtils.showShort("获取分享图片失败");
                                }
                                String message;
                                // Uses the same 35-character cut as the moments handler.
                                if (sharechapter.getDescribe().length() > 35) {
                                    CharSequence text = Html.fromHtml(sharechapter.getDescribe());
                                    message = text.subSequence(0, Math.min(35, text.length())).toString();
                                } else {
                                    message = Html.fromHtml(sharechapter.getDescribe()).toString();
                                }
                                WxShareAndLoginUtils.WxUrlShare(Utils.getApp(), sharechapter.getUrl(), sharechapter.getTitle(), message, thumb, WxShareAndLoginUtils.WECHAT_FRIEND);
                            }
                        });
                // The callback above uses only the app context and the sharechapter field, so it
                // can still finish after the sheet is closed here.
                dismiss();
            }
        });
        llo_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clipboard is reached through the application context. It receives the
                // chapter URL as plain text.
                ClipboardManager cmb = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", sharechapter.getUrl()));
                dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle saveInstanceState) {
        // The dialog itself is empty and uses the DialogTheme style. Its content comes from
        // onCreateView.
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window settings are applied in onStart, when the dialog's window exists. They are
        // applied again each time the sheet restarts.
        initDialogParams();
    }

    private void initDialogParams() {
        Dialog dialog = getDialog();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // If the activity, its window manager or the dialog's window is missing, size, gravity and
        // animation are left as they are. Closing on an outside touch is still enabled below.
        if (getActivity() != null && getActivity().getWindowManager() != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // The width becomes the full screen width, for example 1080 on a 1080-pixel-wide
            // display. The height stays at its current value.
            dialog.getWindow().setLayout(outMetrics.widthPixels, dialog.getWindow().getAttributes().height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Keeps mId in the arguments, which onCreateView reads, so a sheet the system recreates asks
     * for the same chapter. Then removes any fragment already under tag in the same transaction,
     * so only one sheet is shown per tag.
     */
    public void showReplyView(String tag, FragmentManager fragmentManager,int mId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", mId);
        setArguments(bundle);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prevFragment = fragmentManager.findFragmentByTag(tag);
        if (prevFragment != null) {
            ft.remove(prevFragment);
        }
        // show(ft, tag) commits the removal and the new sheet in one transaction.
        show(ft, tag);
    }

    /**
     * A null or empty message is replaced by the fallback text.
     */
    public void onError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showLong(errorMsg);
        } else {
            ToastUtils.showLong("未知错误");
        }
    }
}
