/*
 * Requests device information through a fixed path and holds the reply in a Bean of six string
 * fields with a getter and setter each.
 */
package tortenia.com.geek.net.allwinner10;

/**
 * desc   : 获取设备信息
 */
public class Allwinner10DeviceInfoApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        return "api/getdeviceinfo/?custom=1&cmd=2001";
    }

    public final static class Bean {
        /**
         * Field names keep their exact spelling, a capitalised Version and underscored wifi_ssid
         * included, and the accessor names copy them.
         */
        private String Version;
        private String mac;
        private String otaversion;
        private String product;
        private String sp;
        private String wifi_ssid;

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getOtaversion() {
            return otaversion;
        }

        public void setOtaversion(String otaversion) {
            this.otaversion = otaversion;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getSp() {
            return sp;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }

        public String getWifi_ssid() {
            return wifi_ssid;
        }

        public void setWifi_ssid(String wifi_ssid) {
            this.wifi_ssid = wifi_ssid;
        }
    }
}
