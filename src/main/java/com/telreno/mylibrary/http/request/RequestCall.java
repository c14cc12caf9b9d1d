/*
 * Wraps one OkHttp Request and runs it asynchronously, delivering the string body or an error to a
 * StringCallback on the main thread. Optional timeouts, set by chained calls before execute,
 * derive a client from the shared one in OkHttpUtils; otherwise the shared client is used as is.
 * Each outcome posts either onResponse or onError, then onAfter.
 */
package com.telreno.mylibrary.http.request;

import android.os.Handler;
import android.os.Looper;

import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.http.utils.L;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    /**
     * Zero, the default, keeps the shared client's timeout; see execute.
     */
    private long readTimeOut;
    private long connTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Milliseconds; only this request uses it.
     */
    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    /**
     * Milliseconds; only this request uses it.
     */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /**
     * Runs the request in the background. On the main thread the callback gets onBefore, then
     * onResponse with the body (2xx) or onError (failure or any other code), then onAfter.
     */
    public void execute(final StringCallback callback) {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        // Only a positive value changes anything: e.g. readTimeOut 5000 with connTimeOut 0 alters
        // just the read timeout on a derived client.
        if (readTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        final Call call = client.newCall(request);
        final Handler handler = new Handler(Looper.getMainLooper());
        // The id passed to every callback method here is 0.
        final int id = 0;
        // onBefore must run on the main thread and before enqueue, so the start is wrapped to run
        // now or be posted.
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        sendError(handler, call, e, callback, id);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A non-2xx code, e.g. 404, becomes an IOException carrying the code,
                            // so the callback sees onError.
                            if (!response.isSuccessful()) {
                                sendError(handler, call, new IOException("request failed , response's code is : " + response.code()), callback, id);
                                return;
                            }
                            // Read on OkHttp's background thread; only the String crosses to the
                            // main thread, because the response is closed in finally.
                            final String body = response.body().string();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(body, id);
                                    callback.onAfter(id);
                                }
                            });
                        } catch (Exception e) {
                            sendError(handler, call, e, callback, id);
                        } finally {
                            // Releases the response on every branch here, including the early
                            // return for a failed code.
                            response.close();
                        }
                    }
                });
            }
        };
        // Already on the main thread: run at once so onBefore happens before execute returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            handler.post(start);
        }
    }

    /**
     * Shared by onFailure, non-2xx codes and read errors: logs the url with the exception, then
     * posts onError and onAfter.
     */
    private static void sendError(Handler handler, final Call call, final Exception e, final StringCallback callback, final int id) {
        L.e(call.request().url() + " : " + e);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
