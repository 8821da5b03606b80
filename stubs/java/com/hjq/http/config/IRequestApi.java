// Stand-in for com.hjq.http.config.IRequestApi (getActivity EasyHttp library): the path of a request; its fields are the parameters.
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
