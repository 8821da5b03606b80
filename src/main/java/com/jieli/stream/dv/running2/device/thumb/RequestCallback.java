package com.jieli.stream.dv.running2.device.thumb;

public interface RequestCallback<T> {
    /** @return true when the request was sent */
    boolean onRequest(T request);
}
