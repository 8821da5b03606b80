package tortenia.com.geek.net.server;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;

/**
 * Asks the update server whether a newer app version is out for this package and channel.
 */
public class AppCheckApi extends BaseServerApi {

    private String package_name;
    private String version_name;
    private int version_code;
    private String platform;
    private String os_version;
    private String channel;

    @Override
    public String getApi() {
        return "api/app/check";
    }

    /**
     * Fills what every request of this app carries: package, version and platform.
     */
    public AppCheckApi fillCommonParams(Context context) {
        package_name = context.getPackageName();
        version_name = AppUtils.getAppVersionName();
        version_code = AppUtils.getAppVersionCode();
        platform = "android";
        os_version = Build.VERSION.RELEASE;
        return this;
    }

    public AppCheckApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public static class Response {
        private int code;
        private String message;
        private Data data;

        public int getCode() {
            return code;
        }

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private boolean has_update;
        private LatestVersion latest_version;

        public boolean isHas_update() {
            return has_update;
        }

        public LatestVersion getLatest_version() {
            return latest_version;
        }
    }

    public static class LatestVersion {
        private String version_name;
        private boolean force_upgrade;

        public boolean isForce_upgrade() {
            return force_upgrade;
        }
    }
}
