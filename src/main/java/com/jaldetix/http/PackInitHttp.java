/*
 * One lazily built Retrofit serves these calls and GameHttp's. An OkHttp interceptor stamps each
 * request with the current app token, and answers are delivered through a handler on the main
 * looper. Callers set the token with setAppToken; requests sent before that carry an empty header.
 */
package com.jaldetix.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaldetix.bean.InitBean;
import com.jaldetix.bean.UserinfoBean;
import com.lorriria.util.DomainOverrideUtil;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's app config and game info. Once set, the app token goes with every call as the
 * header "appToken"; callbacks run on the main thread.
 */
public class PackInitHttp {
    interface Api {
        @GET("api/app/config")
        Call<ResponseBody> queryAppConfig(@Query("appKey") String appKey, @Query("channel") String channel);

        @GET("api/game/info")
        Call<InitBean> queryGameInfo(@Query("platform") String platform, @Query("token") String token);
    }

    private static final PackInitHttp sInstance = new PackInitHttp();
    private static Retrofit sRetrofit;
    /**
     * Volatile because the interceptor reads it on OkHttp's threads while setAppToken runs on the
     * caller's.
     */
    private volatile String mAppToken = "";

    public static PackInitHttp getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the base URL is read from
     * DomainOverrideUtil just once, at that first build.
     */
    static synchronized Retrofit retrofit() {
        if (sRetrofit == null) {
            // The interceptor reads the token per request rather than at build time, so a token
            // set later still reaches every later call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("appToken", sInstance.mAppToken).build()))
                    .build();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(DomainOverrideUtil.getInstance().getDomain())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return sRetrofit;
    }

    public void setAppToken(String appToken) {
        mAppToken = appToken;
    }

    /**
     * The answer is left as a raw ResponseBody for the caller to parse.
     */
    public void queryAppConfig(Context context, String appKey, String channel, Callback<ResponseBody> callback) {
        retrofit().create(Api.class).queryAppConfig(appKey, channel).enqueue(callback);
    }

    public void queryGameInfo(Context context, UserinfoBean userinfo, Callback<InitBean> callback) {
        retrofit().create(Api.class).queryGameInfo(userinfo.getPlatform(), userinfo.getToken()).enqueue(callback);
    }
}
