/*
 * Asks the update server whether new OTA firmware is available for a given current version.
 * checkUpdate refuses an empty version up front. Otherwise it sends an OtaCheckApi GET through
 * EasyHttp, parses the returned string with Gson into OtaCheckApi.Response and passes it to the
 * listener. isRequestSuccess and hasUpdate then read that response to decide whether a download is
 * offered.
 */
package tortenia.com.geek.net.server;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import tortenia.com.geek.app.AppActivity;

public final class OtaRequestManager {

    private static volatile OtaRequestManager sInstance;

    private OtaRequestManager() {
    }

    /**
     * Double-checked locking on the volatile field gives one shared instance.
     */
    public static OtaRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (OtaRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new OtaRequestManager();
                }
            }
        }
        return sInstance;
    }

    public void checkUpdate(AppActivity activity, String currentVersion, OnHttpListener<OtaCheckApi.Response> listener) {
        // Empty or null version fails at once through the listener and sends nothing.
        if (TextUtils.isEmpty(currentVersion)) {
            if (listener != null) {
                listener.onHttpFail(new IllegalArgumentException("current_version is empty"));
            }
            return;
        }
        // Only the current version is set on this request; no common activity parameters are
        // filled in.
        OtaCheckApi api = new OtaCheckApi().setCurrentVersion(currentVersion);
        EasyHttp.get(activity)
                .api(api)
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onHttpSuccess(String result) {
                        if (listener == null) {
                            return;
                        }
                        OtaCheckApi.Response response = GsonUtils.fromJson(result, OtaCheckApi.Response.class);
                        listener.onHttpSuccess(response);
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                        if (listener != null) {
                            listener.onHttpFail(throwable);
                        }
                    }
                });
    }

    public boolean isRequestSuccess(OtaCheckApi.Response response) {
        return response != null && response.getCode() == 200;
    }

    /**
     * An update counts only with a usable link. Example: code 200 and has_update true but an empty
     * download_url gives false.
     */
    public boolean hasUpdate(OtaCheckApi.Response response) {
        return isRequestSuccess(response)
                && response.getData() != null
                && response.getData().isHas_update()
                && !TextUtils.isEmpty(response.getData().getDownload_url());
    }
}
