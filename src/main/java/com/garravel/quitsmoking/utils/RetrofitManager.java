package com.garravel.quitsmoking.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.blankj.utilcode.util.SPUtils;
import com.garravel.quitsmoking.model.log.XLog;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Holds the one Retrofit of the app. Every request carries the stored "token" in the header
 * TOKEN_HEADER and is logged, and answers are handed to the main thread. The server is the one
 * named by the system property BASE_URL_KEY, which defaults to this machine.
 */
public class RetrofitManager {
    public static final String BASE_URL_KEY = "quitsmoking.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    public static final String TOKEN_HEADER = "token";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final RetrofitManager sInstance = new RetrofitManager();
    private Retrofit mRetrofit;

    private RetrofitManager() {
    }

    public static RetrofitManager getInstance() {
        return sInstance;
    }

    public synchronized Retrofit getRetrofit() {
        String baseUrl = System.getProperty(BASE_URL_KEY, DEFAULT_BASE_URL);
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request().newBuilder()
                                    .header(TOKEN_HEADER, SPUtils.getInstance().getString("token"))
                                    .build();
                            XLog.d("%s %s", request.method(), request.url());
                            try {
                                Response response = chain.proceed(request);
                                XLog.json(response.peekBody(64 * 1024).string());
                                return response;
                            } catch (IOException e) {
                                XLog.error(e);
                                throw e;
                            }
                        }
                    })
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // Answers arrive on the main thread, as Retrofit does on Android by itself.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            MAIN.post(command);
                        }
                    })
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .build();
        }
        return mRetrofit;
    }
}
