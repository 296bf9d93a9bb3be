/*
 * Loads a paged list for an id and passes the results to one registered IRijiCallback view.
 * getrijiContent and reLoad fetch from offset 0 with the value 10, and loaderMore uses the same
 * value with an offset the caller gives. Both paths share mIsLoading, so a call made while any
 * request is in flight returns at once without notifying the view. First-page results map to
 * onContentLoadedSuccess, onEmpty or onError. Later pages map to onMoreLoaded, onMoreLoadedEmpty
 * or onMoreLoadedError with a message.
 */
package com.garravel.quitsmoking.presenter.impl;

import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.PageData;
import com.garravel.quitsmoking.model.domain.RijiData;
import com.garravel.quitsmoking.presenter.IRijiPresenter;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.garravel.quitsmoking.view.IRijiCallback;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RijiPresenterImpl implements IRijiPresenter {

    private IRijiCallback miRijiCallback = null;
    /**
     * Set before each enqueue and cleared on every response and failure path, it keeps first-page
     * and more-page requests from overlapping.
     */
    private boolean mIsLoading = false;

    @Override
    public void getrijiContent(String id) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (miRijiCallback != null) {
            miRijiCallback.onLoading();
        }
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        // The same values, 10 and offset 0, are sent on every first-page request, so reLoad
        // repeats the initial fetch rather than continuing.
        int page = 10;
        int offset = 0;
        Call<BaseCallEntity<PageData>> task = api.getdiarylist(id, page, offset);
        task.enqueue(new MyCallback<BaseCallEntity<PageData>>() {

            @Override
            public void onResponse(Response<BaseCallEntity<PageData>> response) {
                mIsLoading = false;
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // A 200 reply with any other status is reported as a plain error; unlike
                    // loaderMore, the server message is not passed on.
                    if (response.body().getStatus() == 10000) {
                        List<RijiData> rijiData = response.body().getData().getPageData();
                        onSuccess(rijiData);
                    } else {


                        onError();
                    }
                } else {
                    onError();

                }

            }
            @Override
            public void onFailure(Throwable e) {
                onError();
            }
        });

    }


    private void onSuccess(List<RijiData> rijiData) {
        if (miRijiCallback != null) {
            // A missing list, and any exception thrown by the view, is reported as empty.
            try {
                if (isEmpty(rijiData)) {
                    onEmpty();
                } else {
                    miRijiCallback.onContentLoadedSuccess(rijiData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onEmpty();
            }
        }
    }
    /**
     * A missing list counts as empty.
     */
    private boolean isEmpty(List<RijiData> rijiData) {
        return rijiData == null || rijiData.size() == 0;
    }
    private void onEmpty() {
        if (miRijiCallback != null) {
            miRijiCallback.onEmpty();
        }
    }

    /**
     * Also clears mIsLoading, so onFailure, which does not reset it itself, leaves the presenter
     * ready for the next call.
     */
    private void onError() {
        mIsLoading = false;
        if (miRijiCallback != null) {
            miRijiCallback.onError();
        }
    }

    @Override
    public void reLoad(String id) {

        // Passes through the same busy check, so a reload requested while any request is pending
        // is ignored.
        getrijiContent(id);
    }

    @Override
    public void loaderMore(String id,int offset) {
        //去加载更多内容
        if (mIsLoading) {
            return;
        }
        // Unlike getrijiContent, the view gets no onLoading call before a more-page request.
        mIsLoading = true;
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        int page =10;
        // The offset is passed through unchanged; the presenter keeps no count of items already
        // loaded, so the caller must track it.
        Call<BaseCallEntity<PageData>> task = api.getdiarylist(id,page,offset);
        task.enqueue(new MyCallback<BaseCallEntity<PageData>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<PageData>> response) {
                mIsLoading = false;
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getStatus() == 10000) {
                        List<RijiData> rijiData = response.body().getData().getPageData();
                        onMoreLoaded(rijiData);
                    } else {

                        // For a 200 reply with another status, the message from the body is handed
                        // to the view.
                        onMoreLoadedError(response.body().getMessage());

                    }
                } else {
                    // 非 200 响应时 body 为空
                    onMoreLoadedError(response.body() != null ? response.body().getMessage() : response.message());
                }

            }

            @Override
            public void onFailure(Throwable e) {
                onMoreLoadedError(e.getMessage());
            }
        });

    }







    private void onMoreLoaded(List<RijiData> rijiData) {
        if (miRijiCallback != null) {
            // An empty or missing page goes to onMoreLoadedEmpty, kept apart from errors.
            if (isEmpty(rijiData)) {
                miRijiCallback.onMoreLoadedEmpty();
            } else {
                miRijiCallback.onMoreLoaded(rijiData);
            }
        }
    }

    private void onMoreLoadedError(String message) {
        mIsLoading = false;
        if (miRijiCallback != null) {
            miRijiCallback.onMoreLoadedError(message);
        }
    }

    @Override
    public void registerViewCallback(IRijiCallback iRijiCallback) {
        miRijiCallback = iRijiCallback;
    }

    @Override
    public void unregisterViewCallback(IRijiCallback iRijiCallback) {
        // Clears the view whatever argument is passed; later responses reach no view, though
        // mIsLoading is still reset.
        miRijiCallback = null;
    }
    
}
