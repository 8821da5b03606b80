// Stand-in for com.hjq.http.request.HttpRequest (getActivity EasyHttp library): one request sent through OkHttp to getHost() + getApi(), with the api's fields as parameters.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds one OkHttp call from the api: the url is the server's host followed by getApi(), and the
 * api's fields become the parameters that GetRequest or PostRequest places. The call is enqueued,
 * and its response or failure goes through the configured handler's requestSuccess or requestFail.
 * The listener is then told on the main thread. Unlike the library, this stub has no retries and
 * no configured headers.
 */
@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;
    private long mDelayMillis;
    private Call mCall;

    public HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public T delay(long delayMillis) {
        mDelayMillis = delayMillis;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    /** The api's own server when it is one, else the configured one. */
    public IRequestServer getRequestServer() {
        if (mRequestApi instanceof IRequestServer) {
            return (IRequestServer) mRequestApi;
        }
        return EasyConfig.getInstance().getServer();
    }

    /** Builds the OkHttp request for this url and parameters. */
    protected abstract Request createRequest(String url, Map<String, Object> params);

    /** The api's instance fields, except static ones, @HttpIgnore ones and null values. */
    protected Map<String, Object> collectParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> type = mRequestApi.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class) || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(mRequestApi);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    /** Calls add for each value, once per element of a collection. */
    protected static void forEachValue(Map<String, Object> params, ValueConsumer add) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof Collection) {
                for (Object item : (Collection<?>) entry.getValue()) {
                    add.accept(entry.getKey(), String.valueOf(item));
                }
            } else {
                add.accept(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    protected interface ValueConsumer {
        void accept(String key, String value);
    }

    public void request(OnHttpListener<?> listener) {
        if (mDelayMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> send(listener), mDelayMillis);
        } else {
            send(listener);
        }
    }

    /** Cancels the call in flight; no callback follows. */
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * The library cancels the call when the owner is destroyed; this stub lets the call run on and
     * only drops the callbacks.
     */
    private boolean isOwnerDestroyed() {
        return mLifecycleOwner != null
                && mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    private void send(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        String url = getRequestServer().getHost() + mRequestApi.getApi();
        EasyLog.print(this, url);
        runOnMain(() -> {
            if (callback != null && !isOwnerDestroyed()) {
                callback.onHttpStart(mRequestApi);
            }
        });
        Type type = resultType(listener);
        try {
            mCall = config.getClient().newCall(createRequest(url, collectParams()));
        } catch (IllegalArgumentException e) {
            deliverFail(callback, handler.requestFail(this, e));
            return;
        }
        mCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    result = handler.requestSuccess(HttpRequest.this, response, type);
                } catch (Throwable throwable) {
                    response.close();
                    deliverFail(callback, handler.requestFail(HttpRequest.this, throwable));
                    return;
                }
                if (result != response && !(result instanceof InputStream)) {
                    response.close();
                }
                runOnMain(() -> {
                    if (callback == null || isOwnerDestroyed()) {
                        return;
                    }
                    callback.onHttpSuccess(result);
                    callback.onHttpEnd(mRequestApi);
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                deliverFail(callback, handler.requestFail(HttpRequest.this, e));
            }
        });
    }

    private void deliverFail(OnHttpListener<Object> callback, Throwable throwable) {
        EasyLog.print(this, String.valueOf(throwable));
        runOnMain(() -> {
            if (callback == null || isOwnerDestroyed()) {
                return;
            }
            callback.onHttpFail(throwable);
            callback.onHttpEnd(mRequestApi);
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** The T of the listener's OnHttpListener<T>, String when it can't be told. */
    private static Type resultType(Object listener) {
        if (listener == null) {
            return Void.class;
        }
        for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass()) {
            for (Type generic : type.getGenericInterfaces()) {
                if (generic instanceof ParameterizedType
                        && ((ParameterizedType) generic).getRawType() == OnHttpListener.class) {
                    return ((ParameterizedType) generic).getActualTypeArguments()[0];
                }
            }
        }
        return String.class;
    }
}
