// Stand-in for com.hjq.http.request.PostRequest (getActivity EasyHttp library): parameters go into a form body, or a multipart body when a field is a File.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostRequest extends HttpRequest<PostRequest> {

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected Request createRequest(String url, Map<String, Object> params) {
        if (params.values().stream().anyMatch(File.class::isInstance)) {
            // as EasyHttp: a File field makes the request multipart, the file's bytes as a file part
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
            }
            params.values().removeIf(File.class::isInstance);
            forEachValue(params, multipart::addFormDataPart);
            return new Request.Builder().url(url).post(multipart.build()).build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        forEachValue(params, builder::add);
        return new Request.Builder().url(url).post(builder.build()).build();
    }
}
