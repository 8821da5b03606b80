// Stand-in for com.hjq.http.config.IRequestServer (getActivity EasyHttp library): the host that a request's path is resolved against.
package com.hjq.http.config;

public interface IRequestServer {

    String getHost();
}
