/*
 * Sends the login check as a GET through PackInitHttp's shared Retrofit, so it uses the same base
 * URL, the "appToken" header and main-thread callbacks; the answer arrives parsed as
 * TokenCheckModelBean.
 */
package com.jaldetix.http;

import android.content.Context;

import com.jaldetix.bean.TokenCheckModelBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's game login: checks the user's token for the app id.
 */
public class GameHttp {
    interface Api {
        @GET("api/login/appid")
        Call<TokenCheckModelBean> loginByAppId(@Query("appId") String appId, @Query("platform") String platform,
                                               @Query("gameId") long gameId, @Query("version") String version,
                                               @Query("deviceId") String deviceId, @Query("token") String token);
    }

    private static final GameHttp sInstance = new GameHttp();

    public static GameHttp getInstance() {
        return sInstance;
    }

    public void loginByAppId(Context context, String appId, String platform, long gameId, String version, String deviceId,
                             String token, Callback<TokenCheckModelBean> callback) {
        // A new Api proxy is created on each call; enqueue runs the request asynchronously and the
        // callback gets either the response or the failure.
        PackInitHttp.retrofit().create(GameHttp.Api.class)
                .loginByAppId(appId, platform, gameId, version, deviceId, token).enqueue(callback);
    }
}
