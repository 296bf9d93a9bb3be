/*
 * Runs the phone-code login request and turns its outcome into view callbacks. getUserData signals
 * onLoading, then enqueues an asynchronous Retrofit call built from RetrofitManager. The response
 * handler sorts the result into onUserData, onEmpty, onUserFail or onError. The view is held in
 * mCallback, so registerViewCallback must run before getUserData for any callback to reach it, and
 * unregistering drops it so late responses are ignored.
 */
package com.garravel.quitsmoking.presenter.impl;

import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Loginindex;
import com.garravel.quitsmoking.presenter.IPhoneLoginPresenter;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.garravel.quitsmoking.view.IPhoneLoginCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PhoneLoginPresenterImpl implements IPhoneLoginPresenter {

    /**
     * Holds one view at a time; a second registration replaces the first.
     */
    private IPhoneLoginCallback mCallback = null;


    @Override
    public void getUserData(String phone, String code) {
        if (mCallback != null) {
            mCallback.onLoading();

        }
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        Call<BaseCallEntity<Loginindex>> task = api.codelogin(phone, code);
        task.enqueue(new MyCallback<BaseCallEntity<Loginindex>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<Loginindex>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // The view may have been unregistered while the request was in flight, and the
                    // response is then dropped.
                    if (mCallback == null) {
                        return;
                    }
                    // A 200 reply whose status is not 10000 goes to onUserFail with the whole
                    // body; a null data field goes to onEmpty.
                    BaseCallEntity<Loginindex> body = response.body();
                    //处理数据
                    if (body.getStatus() ==10000) {
                        Loginindex users = body.getData();
                        //数据回调出去
                        if (users == null) {
                            mCallback.onEmpty();
                        } else {
                            mCallback.onUserData(users);
                        }
                    } else {
                        //错误
                        mCallback.onUserFail(response.body());
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onError();
                    }

                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }


        });
    }


    @Override
    public void registerViewCallback(IPhoneLoginCallback iPhoneLoginCallback) {
        mCallback = iPhoneLoginCallback;
    }

    @Override
    public void unregisterViewCallback(IPhoneLoginCallback iPhoneLoginCallback) {
        // The argument is not compared with the registered view, so any call clears it.
        mCallback = null;

    }
}
