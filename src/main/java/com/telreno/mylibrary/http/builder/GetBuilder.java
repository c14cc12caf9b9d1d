/*
 * Builds a GET RequestCall from the url and params kept in OkHttpRequestBuilder.
 */
package com.telreno.mylibrary.http.builder;

import com.telreno.mylibrary.http.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    /**
     * Params, if any, are appended to the query of the url.
     */
    @Override
    public RequestCall build() {
        Request.Builder builder = new Request.Builder();
        // With no params the url string is used as it is.
        if (params.isEmpty()) {
            builder.url(url);
        } else {
            // Any query already in the url is kept, and addQueryParameter percent-encodes each key
            // and value, so q=a b is appended as q=a%20b.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build());
        }
        // builder.get() sets the method explicitly before the Request is built and wrapped.
        return new RequestCall(builder.get().build());
    }
}
