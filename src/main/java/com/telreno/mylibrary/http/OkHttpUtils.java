/*
 * Creates request builders for GET, form POST and string POST, and holds the one OkHttpClient that
 * the built calls can share.
 */
package com.telreno.mylibrary.http;

import com.telreno.mylibrary.http.builder.GetBuilder;
import com.telreno.mylibrary.http.builder.PostFormBuilder;
import com.telreno.mylibrary.http.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point of every request: OkHttpUtils.get()/post()/postString() .url(...) ... .build()
 * .execute(callback). All requests share one OkHttpClient.
 */
public class OkHttpUtils {
    /**
     * Created once when the class loads, so every caller of getOkHttpClient gets the same client
     * with its connection and thread pools.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Each call returns a new builder, so separate requests never share url or params.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
