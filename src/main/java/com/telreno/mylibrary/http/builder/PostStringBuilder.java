/*
 * Builds a POST whose whole body is the string given to content, sent as text/plain in UTF-8, to
 * the url set on the inherited builder.
 */
package com.telreno.mylibrary.http.builder;

import com.telreno.mylibrary.http.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    /**
     * Parsed once and shared by every builder instance.
     */
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    /**
     * Posts the content as the raw body, typed text/plain in UTF-8.
     */
    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(MEDIA_TYPE_PLAIN, content);
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
