/*
 * The request parameters sit in private fields. fillCommonParams fills the app's identity from the
 * activity and AppUtils, and setChannel adds the channel. Both return this, so they chain. The
 * reply maps onto Response, which holds Data, which holds LatestVersion.
 */
package tortenia.com.geek.net.server;

import com.blankj.utilcode.util.AppUtils;

import tortenia.com.geek.app.AppActivity;

/**
 * Asks the update server whether a newer app version exists for this package, version and
 * channel.
 */
public final class AppCheckApi extends BaseServerApi {

    private String package_name;
    private String version_name;
    private int version_code;
    /**
     * Always "android" once fillCommonParams has run; null before that.
     */
    private String platform;
    /**
     * Stays null unless setChannel is called; fillCommonParams does not touch it.
     */
    private String channel;

    @Override
    public String getApi() {
        return "api/app/check";
    }

    public AppCheckApi fillCommonParams(AppActivity activity) {
        package_name = activity.getPackageName();
        // Name and code are read from AppUtils when the method is called, so they describe the
        // running build.
        version_name = AppUtils.getAppVersionName();
        version_code = AppUtils.getAppVersionCode();
        platform = "android";
        return this;
    }

    public AppCheckApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public static final class Response {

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

    public static final class Data {

        private boolean has_update;
        private LatestVersion latest_version;

        /**
         * Response.getData or getLatest_version can be null, so callers check before reading
         * force_upgrade.
         */
        public boolean isHas_update() {
            return has_update;
        }

        public LatestVersion getLatest_version() {
            return latest_version;
        }
    }

    public static final class LatestVersion {

        private String version_name;
        private int version_code;
        private String description;
        private boolean force_upgrade;

        public boolean isForce_upgrade() {
            return force_upgrade;
        }
    }
}
