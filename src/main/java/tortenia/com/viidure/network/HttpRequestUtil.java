/*
 * Builds device endpoint URLs by adding fixed paths and query strings to a caller-supplied base,
 * and runs asynchronous GET and POST calls through one shared OkHttp client that has a
 * body-logging interceptor. Each call reads the response body once and logs the request, the
 * response and the outcome through AppLog. The wrapped variants then parse the JSON into
 * L9BaseResponse or CocheerBaseResponse, parameterized by the caller's Type. A zero result or
 * status sends the payload to success, a non-zero one goes to succeedButStatusNotZero, and
 * transport, HTTP or parse errors go to failed with a short message. The wrapped variants post
 * every callback to the main thread through ThreadUtils, while the raw string variant calls back
 * on OkHttp's dispatcher thread.
 */
package tortenia.com.viidure.network;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpRequestUtil {
    private static final String TAG = "HttpRequestUtil";
    /**
     * Media type for every POST body here; its explicit utf-8 charset makes RequestBody.create
     * encode the Gson string as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * All three timeout defaults are 10 seconds, and createOkHttpClient compares against them to
     * decide whether the shared client can be returned as is.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT_SECONDS = 10;
    private static final long DEFAULT_READ_TIMEOUT_SECONDS = 10;
    private static final long DEFAULT_WRITE_TIMEOUT_SECONDS = 10;
    /**
     * This field must stay declared above BASE_CLIENT: static fields initialize in textual order,
     * so moving it below would hand addInterceptor a null while the client is built.
     */
    private static final HttpLoggingInterceptor LOGGING_INTERCEPTOR = createLoggingInterceptor();
    /**
     * A single client shared by most calls, so they reuse one connection pool and dispatcher;
     * clients derived from it with newBuilder keep its interceptor.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .addInterceptor(LOGGING_INTERCEPTOR)
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    /**
     * For the wrapped variants, each request ends in success, succeedButStatusNotZero or failed;
     * failed can also follow one of the first two if that handler throws.
     */
    public interface RequestCallBack<T> {
        /**
         * Receives the info or data field, or the raw body string, through an unchecked cast to T,
         * so a Type that does not match T only shows up where the value is used.
         */
        void success(T data);

        /**
         * Gets the non-zero result or status after HTTP succeeded and the JSON parsed; the raw
         * string variant never calls it.
         */
        void succeedButStatusNotZero(int status);

        /**
         * Receives a ready-made text: request error for transport faults, response failed with the
         * code and message for non-2xx replies, or parse json model failed.
         */
        void failed(String errorMessage);
    }

    /**
     * Every URL helper concatenates its path onto baseUrl, so baseUrl must hold scheme, host and
     * any port without a trailing slash, or the result contains a double slash; arguments go into
     * the query exactly as given.
     */
    public static String getMediaInfo(String baseUrl) {
        return baseUrl + "/app/getmediainfo";
    }

    public static String getBatteryInfo(String baseUrl) {
        return baseUrl + "/app/getbatteryinfo";
    }

    /**
     * timeStr is appended after date= unchanged, so it must already be in query-ready form.
     */
    public static String setSystime(String baseUrl, String timeStr) {
        return baseUrl + "/app/setsystime?date=" + timeStr;
    }

    /**
     * The offset is written as a decimal int, for example -5 gives settimezone?timezone=-5.
     */
    public static String setTimeZone(String baseUrl, int timeZone) {
        return baseUrl + "/app/settimezone?timezone=" + timeZone;
    }

    public static String getRecDuration(String baseUrl) {
        return baseUrl + "/app/getrecduration";
    }

    /**
     * url becomes the param value as given, so any & inside it would start a new query parameter
     * unless the caller encodes it first.
     */
    public static String playBack(String baseUrl, String url) {
        return baseUrl + "/app/playback?param=" + url;
    }

    public static String deleteFile(String baseUrl, String fileName) {
        return baseUrl + "/app/deletefile?file=" + fileName;
    }

    public static String enterRecorder(String baseUrl) {
        return baseUrl + "/app/enterrecorder";
    }

    public static String exitRecorder(String baseUrl) {
        return baseUrl + "/app/exitrecorder";
    }

    /**
     * The index is fixed at 1; this helper cannot request any other index.
     */
    public static String sdFormat(String baseUrl) {
        return baseUrl + "/app/sdformat?index=1";
    }

    public static String getCameraInfo(String baseUrl) {
        return baseUrl + "/app/getcamerainfo";
    }

    /**
     * inFileName goes into the file parameter as given, the same way as in deleteFile.
     */
    public static String getThumbnail(String baseUrl, String inFileName) {
        return baseUrl + "/app/getthumbnail?file=" + inFileName;
    }

    /**
     * Example: param "x" with value 3 yields baseUrl + "/app/setparamvalue?param=x&value=3".
     */
    public static String setParamValue(String baseUrl, String param, int value) {
        return baseUrl + "/app/setparamvalue?param=" + param
                + "&value=" + value;
    }

    /**
     * type becomes the query key itself, so setWifi(b, "k", "v") yields b + "/app/setwifi?k=v".
     */
    public static String setWifi(String baseUrl, String type, String newValue) {
        return baseUrl + "/app/setwifi?" + type + "=" + newValue;
    }

    public static String snapshot(String baseUrl) {
        return baseUrl + "/app/snapshot";
    }

    public static String capability(String baseUrl) {
        return baseUrl + "/app/capability";
    }

    public static String getProductInfo(String baseUrl) {
        return baseUrl + "/app/getproductinfo";
    }

    /**
     * Produces the same URL as getAllFileList; neither adds folder or paging parameters.
     */
    public static String getFileList(String baseUrl) {
        return baseUrl + "/app/getfilelist";
    }

    /**
     * num is sent under the key end, so getFileList(b, "f", 0, 20) yields b +
     * "/app/getfilelist?folder=f&start=0&end=20".
     */
    public static String getFileList(String baseUrl, String type, int start, int num) {
        return baseUrl + "/app/getfilelist?folder=" + type + "&start=" + start + "&end=" + num;
    }

    public static String getAllFileList(String baseUrl) {
        return baseUrl + "/app/getfilelist";
    }

    public static String getParamValue(String baseUrl, String param) {
        return baseUrl + "/app/getparamvalue?param=" + param;
    }

    public static String getParamItems(String baseUrl, String param) {
        return baseUrl + "/app/getparamitems?param=" + param;
    }

    public static String getCameraMode(String baseUrl) {
        return baseUrl + "/app/getcameramode";
    }

    /**
     * The mode is written as a decimal int after value=.
     */
    public static String setCameraMode(String baseUrl, int newValue) {
        return baseUrl + "/app/setcameramode?value=" + newValue;
    }

    public static String getDeviceAttr(String baseUrl) {
        return baseUrl + "/app/getdeviceattr";
    }

    public static String getLockVideoStatus(String baseUrl) {
        return baseUrl + "/app/getlockvideostatus";
    }

    public static String getAdasItems(String baseUrl, String param) {

        return baseUrl + "/app/getadasitems?param=" + param;
    }

    public static String getAdasValue(String baseUrl, String param) {
        return baseUrl + "/app/getadasvalue?param=" + param;
    }

    public static String reset(String baseUrl) {
        return baseUrl + "/app/reset";
    }

    public static String getStorageInfo(String baseUrl) {
        return baseUrl + "/app/getstorageinfo";
    }

    /**
     * action is sent as the param value of the /app/setting path.
     */
    public static String dealSetting(String baseUrl, String action) {
        return baseUrl + "/app/setting?param=" + action;
    }

    public static String getSdInfo(String baseUrl) {
        return baseUrl + "/app/getsdinfo";
    }

    /**
     * Unlike the other helpers this one targets /api/ instead of /app/, puts a slash before the
     * query and uses a fixed query string.
     */
    public static String confirmProtocols(String baseUrl) {
        return baseUrl + "/api/getdeviceinfo/?custom=1&cmd=2001";
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs the request and response lines, the headers and the full bodies for every call
        // made through BASE_CLIENT or a client derived from it.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Keep bearer tokens out of the logs
        loggingInterceptor.redactHeader("Authorization");
        return loggingInterceptor;
    }

    /**
     * Returns the one static client; shutting down its dispatcher or pool would stop every request
     * that this class makes.
     */
    public static OkHttpClient getSharedOkHttpClient() {
        return BASE_CLIENT;
    }

    /**
     * Returns BASE_CLIENT only when all three values equal the 10-second defaults; otherwise
     * newBuilder derives a client that keeps the interceptor and shares the pool and dispatcher.
     * Example: (10, 30, 10) fails the check and returns a client with a 30-second read timeout.
     */
    public static OkHttpClient createOkHttpClient(long connectTimeoutSeconds,
                                                  long readTimeoutSeconds,
                                                  long writeTimeoutSeconds) {
        if (connectTimeoutSeconds == DEFAULT_CONNECT_TIMEOUT_SECONDS
                && readTimeoutSeconds == DEFAULT_READ_TIMEOUT_SECONDS
                && writeTimeoutSeconds == DEFAULT_WRITE_TIMEOUT_SECONDS) {
            return BASE_CLIENT;
        }
        return BASE_CLIENT.newBuilder()
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The null token selects the four-argument overload, so no Authorization header is sent and
     * all timeouts stay at their defaults.
     */
    public static <T> void requestHttp(final String url, final RequestCallBack<T> callBack, final Type clazz) {
        requestHttp(url, null, callBack, clazz);
    }

    /**
     * Only the read timeout can be set here; connect and write stay at 10 seconds.
     */
    public static <T> void requestHttp(final String url,
                                       final RequestCallBack<T> callBack,
                                       final Type clazz,
                                       long readTimeoutSeconds) {
        requestHttp(url, null, callBack, clazz,
                DEFAULT_CONNECT_TIMEOUT_SECONDS,
                readTimeoutSeconds,
                DEFAULT_WRITE_TIMEOUT_SECONDS);
    }

    public static <T> void requestHttp(final String url,
                                       final String token,
                                       final RequestCallBack<T> callBack,
                                       final Type clazz) {
        requestHttp(url, token, callBack, clazz,
                DEFAULT_CONNECT_TIMEOUT_SECONDS,
                DEFAULT_READ_TIMEOUT_SECONDS,
                DEFAULT_WRITE_TIMEOUT_SECONDS);
    }

    /**
     * This is the only path that applies custom timeouts; postHttp, requestCocheer, postCocheer
     * and the raw variant always use the shared client.
     */
    public static <T> void requestHttp(final String url,
                                       final String token,
                                       final RequestCallBack<T> callBack,
                                       final Type clazz,
                                       long connectTimeoutSeconds,
                                       long readTimeoutSeconds,
                                       long writeTimeoutSeconds) {
        // GET requests are logged without a body.
        logHttpRequest("GET", url, null);
        OkHttpClient client = createOkHttpClient(connectTimeoutSeconds,
                readTimeoutSeconds,
                writeTimeoutSeconds);
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // A null or empty token sends no header; any other token is sent as a Bearer credential,
        // which the interceptor redacts and logHttpRequest never prints.
        if (token != null && !token.isEmpty()) {
            requestBuilder.addHeader("Authorization", "Bearer " + token);
        }
        Request request = requestBuilder.build();
        // enqueue returns at once; both callbacks below run on an OkHttp dispatcher thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logHttpFailure("GET", url, e);
                // Posted to the main looper so that failed always runs on the main thread, like
                // the other callbacks of this variant.
                ThreadUtils.getMainHandler().post(() -> callBack.failed(buildRequestErrorMessage(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body can be read only once, so it is captured here and reused for logging
                // and parsing; a missing body or a read error gives an empty string.
                String responseBody = readResponseBody(response);
                int httpCode = response.code();
                String httpMessage = response.message();
                boolean isSuccessful = response.isSuccessful();
                logHttpResponse("GET", url, httpCode, httpMessage, responseBody);
                // Only 2xx codes are parsed; any other code goes straight to failed with the HTTP
                // code and message.
                if (isSuccessful) {
                    try {
                        // Wraps clazz in L9BaseResponse so that Gson deserializes info as clazz;
                        // for example String.class gives L9BaseResponse<String>.
                        Type type = TypeToken.getParameterized(L9BaseResponse.class, clazz).getType();
                        // Parsing runs on the OkHttp thread. An empty body makes Gson return null,
                        // which is only caught when the posted block reads result.
                        Object object = new Gson().fromJson(responseBody, type);
                        L9BaseResponse baseRep = (L9BaseResponse) object;
                        ThreadUtils.getMainHandler().post(() -> {
                            try {
                                // A JSON object without a result field leaves the int at 0, so a
                                // body of {} counts as success and calls success(null).
                                if (baseRep.result == 0) {
                                    logHttpBusinessResult("GET", url, "L9", baseRep.result, true);
                                    callBack.success((T) baseRep.info);
                                } else {
                                    logHttpBusinessResult("GET", url, "L9", baseRep.result, false);
                                    callBack.succeedButStatusNotZero(baseRep.result);
                                }
                            } catch (Exception e) {
                                logHttpParseFailure("GET", url, responseBody, e);
                                callBack.failed(buildParseErrorMessage());
                            }
                        });
                    } catch (Exception e) {
                        logHttpParseFailure("GET", url, responseBody, e);
                        ThreadUtils.getMainHandler().post(() -> {
                            callBack.failed(buildParseErrorMessage());
                        });
                    }
                } else {
                    // Non-2xx replies carry the HTTP code and reason phrase, for example response
                    // failed: code=404, message=Not Found.
                    ThreadUtils.getMainHandler().post(() -> callBack.failed(buildResponseErrorMessage(httpCode, httpMessage)));
                }
            }
        });
    }

    /**
     * Sends body as JSON and handles the reply exactly like the GET path, using L9BaseResponse and
     * result; it always runs with the shared client's 10-second timeouts.
     */
    public static <T> void postHttp(final String url,
                                    final String token,
                                    final Object body,
                                    final RequestCallBack<T> callBack,
                                    final Type clazz) {
        // Gson turns a null body into the text null, which is still sent as the payload.
        String requestBodyString = new Gson().toJson(body);
        logHttpRequest("POST", url, requestBodyString);
        OkHttpClient client = getSharedOkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON, requestBodyString);
        Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
        if (token != null && !token.isEmpty()) {
            requestBuilder.addHeader("Authorization", "Bearer " + token);
        }
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logHttpFailure("POST", url, e);
                ThreadUtils.getMainHandler().post(() -> callBack.failed(buildRequestErrorMessage(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseBody = readResponseBody(response);
                int httpCode = response.code();
                String httpMessage = response.message();
                boolean isSuccessful = response.isSuccessful();
                logHttpResponse("POST", url, httpCode, httpMessage, responseBody);
                if (isSuccessful) {
                    try {
                        Type type = TypeToken.getParameterized(L9BaseResponse.class, clazz).getType();
                        Object object = new Gson().fromJson(responseBody, type);
                        L9BaseResponse baseRep = (L9BaseResponse) object;
                        ThreadUtils.getMainHandler().post(() -> {
                            try {
                                if (baseRep.result == 0) {
                                    logHttpBusinessResult("POST", url, "L9", baseRep.result, true);
                                    callBack.success((T) baseRep.info);
                                } else {
                                    logHttpBusinessResult("POST", url, "L9", baseRep.result, false);
                                    callBack.succeedButStatusNotZero(baseRep.result);
                                }
                            } catch (Exception e) {
                                logHttpParseFailure("POST", url, responseBody, e);
                                callBack.failed(buildParseErrorMessage());
                            }
                        });
                    } catch (Exception e) {
                        logHttpParseFailure("POST", url, responseBody, e);
                        ThreadUtils.getMainHandler().post(() -> {
                            callBack.failed(buildParseErrorMessage());
                        });
                    }
                } else {
                    ThreadUtils.getMainHandler().post(() -> callBack.failed(buildResponseErrorMessage(httpCode, httpMessage)));
                }
            }
        });
    }

    /**
     * Same flow as the wrapped GET, but it parses into CocheerBaseResponse, tests status instead
     * of result and hands data to success; it always uses the shared client.
     */
    public static <T> void requestCocheer(String url, String token, RequestCallBack<T> callBack, Type clazz) {
        logHttpRequest("GET", url, null);
        OkHttpClient client = getSharedOkHttpClient();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (token != null && !token.isEmpty()) {
            requestBuilder.addHeader("Authorization", "Bearer " + token);
        }
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logHttpFailure("GET", url, e);
                ThreadUtils.getMainHandler().post(() -> callBack.failed(buildRequestErrorMessage(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseBody = readResponseBody(response);
                int httpCode = response.code();
                String httpMessage = response.message();
                boolean isSuccessful = response.isSuccessful();
                logHttpResponse("GET", url, httpCode, httpMessage, responseBody);
                if (isSuccessful) {
                    try {
                        // clazz becomes the type of the data field; msg is parsed but never passed
                        // to any callback.
                        Type type = TypeToken.getParameterized(CocheerBaseResponse.class, clazz).getType();
                        Object object = new Gson().fromJson(responseBody, type);
                        CocheerBaseResponse baseRep = (CocheerBaseResponse) object;
                        ThreadUtils.getMainHandler().post(() -> {
                            try {
                                // A body without a status field leaves it at 0, so {"data":null}
                                // calls success(null).
                                if (baseRep.status == 0) {
                                    logHttpBusinessResult("GET", url, "Cocheer", baseRep.status, true);
                                    callBack.success((T) baseRep.data);
                                } else {
                                    logHttpBusinessResult("GET", url, "Cocheer", baseRep.status, false);
                                    callBack.succeedButStatusNotZero(baseRep.status);
                                }
                            } catch (Exception e) {
                                logHttpParseFailure("GET", url, responseBody, e);
                                callBack.failed(buildParseErrorMessage());
                            }
                        });
                    } catch (Exception e) {
                        logHttpParseFailure("GET", url, responseBody, e);
                        ThreadUtils.getMainHandler().post(() -> {
                            callBack.failed(buildParseErrorMessage());
                        });
                    }
                } else {
                    ThreadUtils.getMainHandler().post(() -> callBack.failed(buildResponseErrorMessage(httpCode, httpMessage)));
                }
            }
        });
    }

    /**
     * Combines postHttp's JSON body handling with requestCocheer's status check and data payload.
     */
    public static <T> void postCocheer(String url, String token, Object body, RequestCallBack<T> callBack, Type clazz) {
        OkHttpClient client = getSharedOkHttpClient();
        String requestBodyString = new Gson().toJson(body);
        logHttpRequest("POST", url, requestBodyString);
        RequestBody requestBody = RequestBody.create(JSON, requestBodyString);
        Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
        if (token != null && !token.isEmpty()) {
            requestBuilder.addHeader("Authorization", "Bearer " + token);
        }
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logHttpFailure("POST", url, e);
                ThreadUtils.getMainHandler().post(() -> callBack.failed(buildRequestErrorMessage(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseBody = readResponseBody(response);
                int httpCode = response.code();
                String httpMessage = response.message();
                boolean isSuccessful = response.isSuccessful();
                logHttpResponse("POST", url, httpCode, httpMessage, responseBody);
                if (isSuccessful) {
                    try {
                        // Same CocheerBaseResponse wrapping as requestCocheer, so data is
                        // deserialized as clazz.
                        Type type = TypeToken.getParameterized(CocheerBaseResponse.class, clazz).getType();

                        Object object = new Gson().fromJson(responseBody, type);
                        CocheerBaseResponse baseRep = (CocheerBaseResponse) object;
                        ThreadUtils.getMainHandler().post(() -> {
                            try {
                                if (baseRep.status == 0) {
                                    logHttpBusinessResult("POST", url, "Cocheer", baseRep.status, true);
                                    callBack.success((T) baseRep.data);
                                } else {
                                    logHttpBusinessResult("POST", url, "Cocheer", baseRep.status, false);
                                    callBack.succeedButStatusNotZero(baseRep.status);
                                }
                            } catch (Exception e) {
                                logHttpParseFailure("POST", url, responseBody, e);
                                callBack.failed(buildParseErrorMessage());
                            }
                        });
                    } catch (Exception e) {
                        logHttpParseFailure("POST", url, responseBody, e);
                        ThreadUtils.getMainHandler().post(() -> {
                            callBack.failed(buildParseErrorMessage());
                        });
                    }
                } else {
                    ThreadUtils.getMainHandler().post(() -> callBack.failed(buildResponseErrorMessage(httpCode, httpMessage)));
                }
            }


        });
    }

    /**
     * The null argument resolves to the raw string overload below, so no header is sent.
     */
    public static <T> void requestHttp(String url, RequestCallBack<T> callBack) {
        requestHttp(url, null, callBack);
    }

    /**
     * Hands over the raw body string instead of a parsed envelope, and calls the callback directly
     * on the OkHttp thread rather than posting to the main thread, so the caller must switch
     * threads itself for any UI work.
     */
    public static <T> void requestHttp(String url, String token, RequestCallBack<T> callBack) {
        logHttpRequest("GET", url, null);
        OkHttpClient client = getSharedOkHttpClient();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if(token!=null && !token.isEmpty()){
            requestBuilder.addHeader("Authorization", "Bearer " + token);
        }
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logHttpFailure("GET", url, e);
                // Runs on the dispatcher thread, unlike the failure path of the wrapped variants.
                callBack.failed(buildRequestErrorMessage(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseBody = readResponseBody(response);
                int httpCode = response.code();
                String httpMessage = response.message();
                boolean isSuccessful = response.isSuccessful();
                logHttpResponse("GET", url, httpCode, httpMessage, responseBody);
                if (isSuccessful) {
                    // Logs the HTTP code in the status slot, because no business field is parsed
                    // here.
                    logHttpBusinessResult("GET", url, "RAW", httpCode, true);
                    // A 2xx reply whose body could not be read still reaches success, with an
                    // empty string.
                    callBack.success(castRawResponse(responseBody));
                } else {
                    // Non-2xx replies never reach success here; the body appears only in the log
                    // above.
                    callBack.failed(buildResponseErrorMessage(httpCode, httpMessage));
                }
            }
        });
    }

    /**
     * The body is flattened to one line and cut to 200 characters; a null or empty body is left
     * out of the message.
     */
    private static void logHttpRequest(String method, String url, String body) {
        String message = "request method=" + method + ", url=" + url;
        if (body != null && !body.isEmpty()) {
            message += ", body=" + compactText(body);
        }
        AppLog.i(LogScene.HTTP, TAG, message);
    }

    private static void logHttpResponse(String method,
                                        String url,
                                        int httpCode,
                                        String httpMessage,
                                        String responseBody) {
        // The body part comes from formatResponseBodyForLog, so HTML replies are logged only by
        // size.
        AppLog.i(LogScene.HTTP, TAG, "response method=" + method
                + ", url=" + url
                + ", code=" + httpCode
                + ", message=" + httpMessage
                + formatResponseBodyForLog(httpCode, responseBody));
    }

    /**
     * Logged through AppLog.e with the exception's class and message.
     */
    private static void logHttpFailure(String method, String url, IOException e) {
        AppLog.e(LogScene.HTTP, TAG, "request failed method=" + method
                + ", url=" + url
                + ", error=" + buildExceptionSummary(e));
    }

    private static void logHttpBusinessResult(String method,
                                              String url,
                                              String protocol,
                                              int statusCode,
                                              boolean success) {
        // AppLog.i is used for a zero status and AppLog.w otherwise; protocol is only a label such
        // as L9, Cocheer or RAW.
        if (success) {
            AppLog.i(LogScene.HTTP, TAG, "business success method=" + method
                    + ", protocol=" + protocol
                    + ", url=" + url
                    + ", status=" + statusCode);
        } else {
            AppLog.w(LogScene.HTTP, TAG, "business failed method=" + method
                    + ", protocol=" + protocol
                    + ", url=" + url
                    + ", status=" + statusCode);
        }
    }

    private static void logHttpParseFailure(String method,
                                            String url,
                                            String responseBody,
                                            Exception e) {
        // Passing 0 as the code means the full-JSON branch of formatResponseBodyForLog never
        // applies here, so the body is cut to 200 characters unless it is HTML.
        AppLog.e(LogScene.HTTP, TAG, "parse response failed method=" + method
                + ", url=" + url
                + ", error=" + buildExceptionSummary(e)
                + formatResponseBodyForLog(0, responseBody));
    }

    private static String buildRequestErrorMessage(IOException e) {
        // A null exception gives request error: unknown, while a null message is appended as the
        // text null.
        return "request error: " + (e == null ? "unknown" : e.getMessage());
    }

    private static String buildResponseErrorMessage(int httpCode, String httpMessage) {
        // Example: code 500 with message Internal Server Error gives response failed: code=500,
        // message=Internal Server Error.
        return "response failed: code=" + httpCode + ", message=" + httpMessage;
    }

    private static String buildParseErrorMessage() {
        return "parse json model failed";
    }

    /**
     * Response.body().string() reads the whole stream and closes it, so this must be the only read
     * of the body. Failures are logged and turned into an empty string, which Gson later parses as
     * null.
     */
    private static String readResponseBody(Response response) {
        if (response == null || response.body() == null) {
            return "";
        }
        try {
            return response.body().string();
        } catch (IOException e) {
            AppLog.e(LogScene.HTTP, TAG, "read response body failed, error="
                    + buildExceptionSummary(e));
            return "";
        }
    }

    /**
     * Chooses how much of the body to log: HTML pages only by length, 2xx JSON objects or arrays
     * in full, and anything else compacted. Example: a 500-character JSON body with code 200 is
     * logged whole, but with code 404 it is cut to 200 characters plus three dots.
     */
    private static String formatResponseBodyForLog(int httpCode, String responseBody) {
        if (responseBody == null) {
            return ", body=";
        }
        String trimmed = responseBody.trim();
        if (trimmed.startsWith("<!DOCTYPE html") || trimmed.startsWith("<html")) {
            return ", bodyType=html, bodySize=" + (responseBody == null ? 0 : responseBody.length());
        }
        // The JSON check runs on the trimmed text, so leading whitespace does not stop a JSON body
        // from being logged in full.
        if (httpCode >= 200 && httpCode < 300 && (trimmed.startsWith("{") || trimmed.startsWith("["))) {
            return ", body=" + responseBody;
        }
        return ", body=" + compactText(responseBody);
    }

    /**
     * CR and LF are replaced with spaces so the text fits on one log line, then it is truncated: a
     * 250-character text becomes its first 200 characters plus three dots, 203 in all, and 200 or
     * fewer pass unchanged.
     */
    private static String compactText(String text) {
        if (text == null) {
            return "";
        }
        String compact = text.replace('\n', ' ').replace('\r', ' ');
        if (compact.length() <= 200) {
            return compact;
        }
        return compact.substring(0, 200) + "...";
    }

    /**
     * Example: an IOException with message x gives IOException: x, one with a null or empty
     * message gives IOException alone, and null gives unknown.
     */
    private static String buildExceptionSummary(Exception e) {
        if (e == null) {
            return "unknown";
        }
        String exceptionName = e.getClass().getSimpleName();
        String message = e.getMessage();
        if (message == null || message.isEmpty()) {
            return exceptionName;
        }
        return exceptionName + ": " + message;
    }

    @SuppressWarnings("unchecked")
    private static <T> T castRawResponse(String responseBody) {
        return (T) responseBody;
    }
}
