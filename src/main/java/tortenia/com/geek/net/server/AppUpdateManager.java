/*
 * Keeps one shared client that asks the update server whether a newer app version exists.
 * checkUpdate builds an AppCheckApi filled with the activity's common parameters and an optional
 * channel, then sends it as a GET through EasyHttp. The body comes back as a raw string, is parsed
 * with Gson into AppCheckApi.Response and is handed to the caller's listener. The remaining
 * methods read that parsed response: success means code 200, and an update needs a data block
 * whose has_update flag is set and whose latest version is present.
 */
package tortenia.com.geek.net.server;

import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import tortenia.com.geek.app.AppActivity;

public final class AppUpdateManager {

    private static volatile AppUpdateManager sInstance;

    private AppUpdateManager() {
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first callers still share one
     * instance.
     */
    public static AppUpdateManager getInstance() {
        if (sInstance == null) {
            synchronized (AppUpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new AppUpdateManager();
                }
            }
        }
        return sInstance;
    }

    public void checkUpdate(AppActivity activity, OnHttpListener<AppCheckApi.Response> listener) {
        // Passes a null channel to the full overload.
        checkUpdate(activity, null, listener);
    }

    public void checkUpdate(AppActivity activity, String channel, OnHttpListener<AppCheckApi.Response> listener) {
        AppCheckApi api = new AppCheckApi()
                .fillCommonParams(activity)
                .setChannel(channel);
        EasyHttp.get(activity)
                .api(api)
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onHttpSuccess(String result) {
                        if (listener == null) {
                            return;
                        }
                        AppCheckApi.Response response = GsonUtils.fromJson(result, AppCheckApi.Response.class);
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

    public boolean isRequestSuccess(AppCheckApi.Response response) {
        return response != null && response.getCode() == 200;
    }

    public boolean hasUpdate(AppCheckApi.Response response) {
        // Example: code 200 with has_update true but latest_version null gives false, so callers
        // never get a flagged update without version data.
        return isRequestSuccess(response)
                && response.getData() != null
                && response.getData().isHas_update()
                && response.getData().getLatest_version() != null;
    }

    /**
     * Does not check the code or the has_update flag, so call hasUpdate first when only a real
     * update matters.
     */
    public AppCheckApi.LatestVersion getLatestVersion(AppCheckApi.Response response) {
        if (response == null || response.getData() == null) {
            return null;
        }
        return response.getData().getLatest_version();
    }
}
