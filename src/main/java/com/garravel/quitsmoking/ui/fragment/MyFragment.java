/*
 * Shows the user's profile screen: nickname, a round avatar, and rows that open other screens, the
 * store page or a certificate check. On resume, unless the "customer" preference is set, user info
 * is taken from the JSON cached under "info". If that is empty, it comes from the userinfo API,
 * whose answer is then cached. setData copies the current userinfo into the views. The certificate
 * row asks the discussindex API and opens CertificateActivity only when the answer says it can be
 * received.
 */
package com.garravel.quitsmoking.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseFragment;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Discussindex;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.ui.activiy.AboutActivity;
import com.garravel.quitsmoking.ui.activiy.CertificateActivity;
import com.garravel.quitsmoking.ui.activiy.FeedBackActivity;
import com.garravel.quitsmoking.ui.activiy.MyInfoActivity;
import com.garravel.quitsmoking.ui.activiy.MyPinlunActivity;
import com.garravel.quitsmoking.ui.activiy.SettingActivity;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

public class MyFragment extends BaseFragment {

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.imv_head)
    public ImageView imvHead;
    /**
     * Starts as an empty object, so setData and the certificate row always have a non-null value.
     * A load replaces it.
     */
    Userinfo userinfo = new Userinfo();


    public static MyFragment newInstance() {
        return new MyFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    /**
     * Glide crops the avatar to a circle and shows the launcher icon while loading, when the URL
     * is null and when loading fails. Using the application context means the request is not tied
     * to this fragment's lifecycle.
     */
    private void setData() {
        tvName.setText(userinfo.getNickname());
        RequestOptions myOptions = RequestOptions
                .circleCropTransform()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);
        Glide.with(Utils.getApp()).load(userinfo.getAvatar()).apply(myOptions).into(imvHead);
    }

    /**
     * One handler serves all eight bound views and picks the action by view id.
     */
    @OnClick({R.id.click_faceback, R.id.click_pinlun, R.id.click_haopin, R.id.click_about, R.id.click_set, R.id.llo_zs, R.id.tv_myinfo, R.id.imv_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_head:
                break;
            case R.id.click_faceback:
                FeedBackActivity.start(_mActivity);
                break;
            case R.id.click_pinlun:
                MyPinlunActivity.start(_mActivity);
                break;
            case R.id.click_haopin:
                Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.click_about:
                AboutActivity.start(_mActivity);
                break;
            case R.id.click_set:
                SettingActivity.start(_mActivity);
                break;
            case R.id.llo_zs:
                // Uses the same two-level check as elsewhere: HTTP 200, then body status 10000.
                // Both the answer and the current userinfo are passed on as fastjson strings. If
                // the user info has not loaded yet, that is the empty default object.
                RetrofitManager.getInstance().getRetrofit().create(Api.class).discussindex().enqueue(new MyCallback<BaseCallEntity<Discussindex>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Discussindex>> response) {
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                Discussindex data = response.body().getData();
                                // The server's flag decides between opening the certificate screen
                                // and a fixed toast message.
                                if (data.isCanReceived()) {
                                    CertificateActivity.start(_mActivity, JSON.toJSONString(data), JSON.toJSONString(userinfo));
                                } else {
                                    ToastUtils.showLong("真实戒烟满30天领取");
                                }
                            } else {

                                onError(response.body().getMessage());
                            }
                        } else {
                            onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        onError(e.getMessage());
                    }
                });

                break;
            case R.id.tv_myinfo:
                MyInfoActivity.start(_mActivity);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the "customer" flag is true, nothing is loaded or shown. A missing key reads as
        // false.
        if (SPUtils.getInstance().getBoolean("customer"))
            return;

        if (AppUtils.isAppForeground()) {
            // A missing or empty cached string triggers the network call. Otherwise the cached
            // JSON is parsed. Once cached, later resumes no longer ask the server.
            if (TextUtils.isEmpty(SPUtils.getInstance().getString("info"))) {
                RetrofitManager.getInstance().getRetrofit().create(Api.class).userinfo().enqueue(new MyCallback<BaseCallEntity<Userinfo>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Userinfo>> response) {
                        if (response.code() == 200) {
                            if (10000 == response.body().getStatus()) {
                                // The field is set before setData reads it. It is then cached so
                                // the next resume takes the cached branch.
                                userinfo = response.body().getData();
                                setData();
                                SPUtils.getInstance().put("info", JSON.toJSONString(userinfo));
                            } else {
                                ToastUtils.showLong(response.body().getMessage());
                            }
                        } else {
                            ToastUtils.showLong(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtils.showLong(e.getMessage());
                    }
                });
            } else {
                userinfo = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
                setData();
            }
        }
    }

    /**
     * Same rule as the list screen: a null or empty message is replaced by a fixed fallback text.
     */
    public void onError(String s) {
        if (!TextUtils.isEmpty(s))
            ToastUtils.showLong(s);
        else
            ToastUtils.showLong("未知错误");
    }

    @Override
    protected void init(View view) {

    }
}
