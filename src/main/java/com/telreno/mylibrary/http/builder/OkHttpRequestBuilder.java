/*
 * Fluent base for request builders: url and addParams store state and return the subclass through
 * an unchecked cast, so calls chain before build. Params keep insertion order, and a repeated key
 * replaces its value.
 */
package com.telreno.mylibrary.http.builder;

import com.telreno.mylibrary.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> params = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T addParams(String key, String val) {
        params.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
