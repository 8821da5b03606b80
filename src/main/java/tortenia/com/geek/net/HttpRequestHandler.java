/*
 * Turns raw OkHttp responses into the type a request asks for, and maps low-level failures onto
 * the request library's exception types. requestSuccess checks the wanted type in a fixed order: a
 * raw Response is returned before any status check, while headers, a byte stream, text and JSON
 * all require a successful status. requestFail sorts socket timeouts, unknown hosts and other I/O
 * errors into distinct exceptions. downloadFail relabels download-specific exceptions and hands
 * everything else to requestFail.
 */
package tortenia.com.geek.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.FileMd5Exception;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.NullBodyException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.request.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequestHandler implements IRequestHandler {
    @Override
    public Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type)
            throws Throwable {

        // Response is matched before the status check, so a caller asking for it also receives 4xx
        // and 5xx responses and must judge them itself.
        if (Response.class.equals(type)) {
            return response;
        }

        // isSuccessful covers codes 200 through 299, so a 404, for example, is thrown here with
        // its code and message and never reaches the body.
        if (!response.isSuccessful()) {
            throw new ResponseException("responseCode：" + response.code() + "，message：" + response.message(), response);
        }

        if (Headers.class.equals(type)) {
            return response.headers();
        }

        ResponseBody body = response.body();
        // The stream is handed back unread and unclosed, so the caller owns closing the body.
        if (InputStream.class.equals(type)) {
            return body.byteStream();
        }

        // 获取服务器返回的数据
        String text;
        try {
            // string() consumes the body, and it can't be read a second time, which is why both
            // JSON branches parse the already-read text.
            text = body.string();
        } catch (IOException e) {
            throw new DataException("DataException", e);
        }

        // 打印这个 Json 或者文本
        EasyLog.printJson(httpRequest, text);

        if (String.class.equals(type)) {
            return text;
        }

        if (JSONObject.class.equals(type)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new DataException("DataException", e);
            }
        }

        if (JSONArray.class.equals(type)) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                throw new DataException("DataException", e);
            }
        }

        // Any other requested type falls through to here and receives the raw text unchanged.
        return text;
    }

    @Override
    public Throwable requestFail(HttpRequest<?> httpRequest, Throwable e) {
        // Exceptions already in the library's HttpException family pass through untouched, so
        // mapping an already mapped error leaves it as it is.
        if (e instanceof HttpException) {
            return e;
        }

        if (e instanceof SocketTimeoutException) {
            // 超时类型的异常
            return new TimeoutException("TimeoutException", e);
        }

        // SocketTimeoutException and UnknownHostException are both IOExceptions, so they must be
        // tested before the generic IOException branch below or they would end up as
        // CancelException.
        if (e instanceof UnknownHostException) {
            // 没有网络的异常

            // 判断当前有没有连接上网络
            NetworkInfo networkInfo = ((ConnectivityManager) Utils.getApp()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no active network, which is treated
            // the same as a network that exists but is not connected.
            if (networkInfo != null && networkInfo.isConnected()) {
                // 已经连接上网络，却找不到这个主机，应该是 DNS 解析失败或者 Host 地址填写错误
                return new ServerException("ServerException", e);
            } else {
                // 没有连接上网络
                return new NetworkException("NetworkException", e);
            }
        }

        if (e instanceof IOException) {
            return new CancelException("", e);
        }

        // Anything that is not an I/O error is wrapped with its own message kept.
        return new HttpException(e.getMessage(), e);
    }

    @Override
    public Throwable downloadFail(HttpRequest<?> httpRequest, Throwable throwable) {
        // 覆盖掉原有的异常提示

        if (throwable instanceof ResponseException) {
            ResponseException exception = (ResponseException) throwable;
            // 获取错误响应
            exception.getResponse();
            // Replaces the exception's message with a fixed label and returns the same instance;
            // the following two branches do the same for their types.
            exception.setMessage("ResponseException");
            return exception;
        }

        if (throwable instanceof NullBodyException) {
            NullBodyException exception = (NullBodyException) throwable;
            exception.setMessage("NullBodyException");
            return exception;
        }

        if (throwable instanceof FileMd5Exception) {
            FileMd5Exception exception = (FileMd5Exception) throwable;
            exception.setMessage("FileMd5Exception");
            return exception;
        }

        // Everything else is classified by the ordinary request failure rules.
        return requestFail(httpRequest, throwable);
    }
}
