/*
 * Wraps one camera's HTTP interface at a fixed ip and port, with every URL built on baseUrl. Most
 * methods pass three things to HttpRequestUtil.requestHttp: a URL from a HttpRequestUtil builder,
 * the caller's callback, and a Gson Type that describes the reply. The numbered commands build
 * custom getdeviceinfo or setdeviceinfo URLs instead and go through the private request method.
 * That method runs the call on the shared OkHttp client, unwraps an errcode/content envelope and
 * delivers every outcome on the main thread. The nested classes are the Gson targets for those
 * numbered commands.
 */
package tortenia.com.geek.ui.allwinner10;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.viidure.model.CameraFolderModel;
import tortenia.com.viidure.model.CameraMediaInfoModel;
import tortenia.com.viidure.model.CameraParamValueModel;
import tortenia.com.viidure.model.CameraProductInfoModel;
import tortenia.com.viidure.model.CameraSettingModel;
import tortenia.com.viidure.network.HttpRequestUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Api client for the Allwinner firmware profile.
 */
public class Allwinner10Api {

    private final OkHttpClient client;
    private final Gson gson;
    private final String ip;
    private final int port;
    private final String baseUrl;

    public Allwinner10Api(String ip, int port) {
        this.client = HttpRequestUtil.getSharedOkHttpClient();
        this.gson = new Gson();
        this.ip = ip;
        this.port = port;
        this.baseUrl = "http://" + ip + ":" + port;
    }

    /**
     * Copies this instance's address into the static CamWrapper command fields, so code reading
     * those fields targets the same device; the port is stored as a string.
     */
    public void applyDeviceAddress() {
        CamWrapper.COMMAND_URL = ip;
        CamWrapper.COMMAND_PORT = String.valueOf(port);
    }

    /**
     * Each helper from here to getSdInfo follows one pattern: the URL comes from a HttpRequestUtil
     * builder using baseUrl, and the Type tells requestHttp how to deserialize the reply handed to
     * the callback.
     */
    public void getProductInfo(HttpRequestUtil.RequestCallBack<CameraProductInfoModel> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.getProductInfo(baseUrl),
                callBack,
                TypeToken.getParameterized(CameraProductInfoModel.class).getType()
        );
    }

    public void getMediaInfo(HttpRequestUtil.RequestCallBack<CameraMediaInfoModel> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.getMediaInfo(baseUrl),
                callBack,
                TypeToken.getParameterized(CameraMediaInfoModel.class).getType()
        );
    }

    public void getFileList(HttpRequestUtil.RequestCallBack<CameraFolderModel> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.getFileList(baseUrl),
                callBack,
                TypeToken.getParameterized(CameraFolderModel.class).getType()
        );
    }

    public void getFileList(String folder, int from, int to,
                            HttpRequestUtil.RequestCallBack<CameraFolderModel> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.getFileList(baseUrl, folder, from, to),
                callBack,
                TypeToken.getParameterized(CameraFolderModel.class).getType()
        );
    }

    /**
     * The reply is a JSON array, so the Type is List parameterized with the element class; a raw
     * List would leave Gson producing untyped map elements.
     */
    public void getParamItems(String param, HttpRequestUtil.RequestCallBack<List<CameraSettingModel>> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.getParamItems(baseUrl, param),
                callBack,
                TypeToken.getParameterized(List.class, CameraSettingModel.class).getType()
        );
    }

    public void getParamValue(String param, HttpRequestUtil.RequestCallBack<List<CameraParamValueModel>> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.getParamValue(baseUrl, param),
                callBack,
                TypeToken.getParameterized(List.class, CameraParamValueModel.class).getType()
        );
    }

    public void setParamValue(String key, int value, HttpRequestUtil.RequestCallBack<String> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.setParamValue(baseUrl, key, value),
                callBack,
                TypeToken.getParameterized(String.class).getType()
        );
    }

    public void setWifi(String ssid, String password, HttpRequestUtil.RequestCallBack<String> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.setWifi(baseUrl, ssid, password),
                callBack,
                TypeToken.getParameterized(String.class).getType()
        );
    }

    public void snapshot(HttpRequestUtil.RequestCallBack<String> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.snapshot(baseUrl),
                callBack,
                TypeToken.getParameterized(String.class).getType()
        );
    }

    public void setCameraMode(int modeValue, HttpRequestUtil.RequestCallBack<String> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.setCameraMode(baseUrl, modeValue),
                callBack,
                TypeToken.getParameterized(String.class).getType()
        );
    }

    public void getCameraMode(HttpRequestUtil.RequestCallBack<Integer> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.getCameraMode(baseUrl),
                callBack,
                TypeToken.getParameterized(Integer.class).getType()
        );
    }

    /**
     * Values are typed as Object, so Gson fills them with its default types, e.g. numbers arrive
     * as Double.
     */
    public void getSdInfo(HttpRequestUtil.RequestCallBack<Map<String, Object>> callBack) {
        HttpRequestUtil.requestHttp(
                HttpRequestUtil.getSdInfo(baseUrl),
                callBack,
                TypeToken.getParameterized(Map.class, String.class, Object.class).getType()
        );
    }

    /**
     * Only returns a URL string; no request is made.
     */
    public String getThumbnailPath(String fileName) {
        return HttpRequestUtil.getThumbnail(baseUrl, fileName);
    }

    /**
     * fileName is appended with no separator, so a device path such as /DCIM/a.jpg must keep its
     * leading slash.
     */
    public String getFilePath(String fileName) {
        return baseUrl + fileName;
    }

    /**
     * The numbered getters differ only in cmd value and target class; getCmd builds the query and
     * request handles the envelope and threading.
     */
    public void getDeviceInfo2001(HttpRequestUtil.RequestCallBack<DeviceInfo> cb) {
        getCmd(2001, TypeToken.getParameterized(DeviceInfo.class).getType(), cb);
    }

    public void getCameraInfo2006(HttpRequestUtil.RequestCallBack<CameraInfo> cb) {
        getCmd(2006, TypeToken.getParameterized(CameraInfo.class).getType(), cb);
    }

    public void getStorage2004(HttpRequestUtil.RequestCallBack<StorageInfo> cb) {
        getCmd(2004, TypeToken.getParameterized(StorageInfo.class).getType(), cb);
    }

    public void getRecordStatus2005(HttpRequestUtil.RequestCallBack<RecordStatus> cb) {
        getCmd(2005, TypeToken.getParameterized(RecordStatus.class).getType(), cb);
    }

    public void getRecordTime2003(HttpRequestUtil.RequestCallBack<RecordTime> cb) {
        getCmd(2003, TypeToken.getParameterized(RecordTime.class).getType(), cb);
    }

    /**
     * The par value is concatenated into the query as a decimal integer, and the reply is read as
     * SimpleRsp, as in the other set commands.
     */
    public void setFlag4900(int en, HttpRequestUtil.RequestCallBack<SimpleRsp> cb) {
        String url = baseUrl + "/api/setdeviceinfo/?custom=1&cmd=4900&par=" + en;
        request(url, TypeToken.getParameterized(SimpleRsp.class).getType(), cb);
    }

    public void setMenuSwitch3033(int cmd3033, HttpRequestUtil.RequestCallBack<SimpleRsp> cb) {
        String url = baseUrl + "/api/setdeviceinfo/?custom=1&cmd=3033&par=" + cmd3033;
        request(url, TypeToken.getParameterized(SimpleRsp.class).getType(), cb);
    }

    /**
     * strDate goes into the str parameter exactly as passed; setTime3006 does the same with
     * strTime.
     */
    public void setDate3005(String strDate, HttpRequestUtil.RequestCallBack<SimpleRsp> cb) {
        String url = baseUrl + "/api/setdeviceinfo/?custom=1&cmd=3005&str=" + strDate;
        request(url, TypeToken.getParameterized(SimpleRsp.class).getType(), cb);
    }

    public void setTime3006(String strTime, HttpRequestUtil.RequestCallBack<SimpleRsp> cb) {
        String url = baseUrl + "/api/setdeviceinfo/?custom=1&cmd=3006&str=" + strTime;
        request(url, TypeToken.getParameterized(SimpleRsp.class).getType(), cb);
    }

    /**
     * Builds the read form of a custom command, e.g. cmd 2004 gives baseUrl +
     * /api/getdeviceinfo/?custom=1&cmd=2004.
     */
    private <T> void getCmd(int cmd, Type type, HttpRequestUtil.RequestCallBack<T> cb) {
        String url = baseUrl + "/api/getdeviceinfo/?custom=1&cmd=" + cmd;
        request(url, type, cb);
    }

    /**
     * The Type must match T, since the Gson result is handed to cb without a further check.
     */
    private <T> void request(String url, Type type, HttpRequestUtil.RequestCallBack<T> cb) {
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the call asynchronously and OkHttp invokes both callbacks on its own
        // threads, so each outcome is posted to the main handler before cb sees it.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.getMainHandler().post(() -> cb.failed("request error: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result;
                try {
                    // The body is read here, off the main thread, because string() does blocking
                    // I/O and can be read only once; a null body becomes an empty string, which
                    // later fails the object parse.
                    result = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    ThreadUtils.getMainHandler().post(() -> cb.failed("request error: " + e.getMessage()));
                    return;
                }
                ThreadUtils.getMainHandler().post(() -> {
                    // The HTTP status is checked only after the body has been read, so a non-2xx
                    // reply still consumes the body but is reported as response failed.
                    if (!response.isSuccessful()) {
                        cb.failed("response failed");
                        return;
                    }
                    try {
                        JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                        // {errcode:3} goes to succeedButStatusNotZero(3);
                        // {errcode:0,content:{RecodStatus:1}} deserializes only content; errcode 0
                        // without content, or no errcode at all, deserializes the whole reply.
                        if (json.has("errcode")) {
                            int status = json.get("errcode").getAsInt();
                            if (status != 0) {
                                cb.succeedButStatusNotZero(status);
                                return;
                            }
                            if (json.has("content")) {
                                cb.success(gson.fromJson(json.get("content"), type));
                                return;
                            }
                        }
                        cb.success(gson.fromJson(result, type));
                    } catch (Exception e) {
                        // Reached for non-object JSON, a non-numeric errcode or a reply that does
                        // not fit the Type.
                        cb.failed("parse json failed");
                    }
                });
            }
        });
    }

    /**
     * Gson matches fields to JSON keys by exact name, so the field names in these classes,
     * spelling and case included, must stay as the device sends them.
     */
    public static class CameraInfo {
        public String curid;
        public int AHDStatus;
        public int camnum;
        public String channel;
    }

    public static class StorageInfo {
        public int capacity;
        public int free_space;
        public int disk_id;
        public int disk_num;
        public int disk_status;
        public int disk_type;
    }

    public static class RecordStatus {
        public int RecodStatus;
    }

    public static class SimpleRsp {
        public int Cmd;
        public int Value;
    }

    public static class RecordTime {
        public int RecodTime;
    }

    public static class DeviceInfo {
        public String wifi_ssid;
        public String sp;
        public String product;
        public String Version;
        public String mac;
        public String otaversion;
    }
}
