// Stand-in for com.hjq.http.request.PostRequest (getActivity EasyHttp library): parameters go into a form body.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public final class PostRequest extends HttpRequest<PostRequest> {

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected Request createRequest(String url, Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        forEachValue(params, builder::add);
        return new Request.Builder().url(url).post(builder.build()).build();
    }
}
