// Stand-in for com.hjq.http.config.IRequestHandler (getActivity EasyHttp library): turns responses into results and failures into exceptions.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Throwable;

    Throwable requestFail(HttpRequest<?> httpRequest, Throwable throwable);

    default Throwable downloadFail(HttpRequest<?> httpRequest, Throwable throwable) {
        return requestFail(httpRequest, throwable);
    }
}
