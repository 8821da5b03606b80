// Stand-in for com.hjq.http.request.GetRequest (getActivity EasyHttp library): parameters go into the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Sends the api's fields as query parameters, repeating a key for each collection element.
 */
public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected Request createRequest(String url, Map<String, Object> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        forEachValue(params, builder::addQueryParameter);
        return new Request.Builder().url(builder.build()).get().build();
    }
}
