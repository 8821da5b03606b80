/*
 * Describes a device-info query carried entirely in the request path, together with a Bean for its
 * reply. The reply holds a comma-separated channel list and the current id, and getNextCurid steps
 * circularly through that list.
 */
package tortenia.com.geek.net.allwinner10;

import android.text.TextUtils;

/**
 * desc   : 获取摄像头状态配置
 */
public class Allwinner10CamStatusApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        // The whole query lives in the path, and the class declares no fields to send as
        // parameters.
        return "api/getdeviceinfo/?custom=1&cmd=2006";
    }

    public final static class Bean {
        private int AHDStatus;
        private int camnum;
        private String channel;
        private String curid;

        public int getAHDStatus() {
            return AHDStatus;
        }

        public void setAHDStatus(int AHDStatus) {
            this.AHDStatus = AHDStatus;
        }

        public int getCamnum() {
            return camnum;
        }

        public void setCamnum(int camnum) {
            this.camnum = camnum;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCurid() {
            return curid;
        }

        public void setCurid(String curid) {
            this.curid = curid;
        }
        
        /**
         * 计算下一个摄像头ID
         */
        public String getNextCurid() {
            // Empty or null channel or curid returns curid unchanged, and so does a list with a
            // single entry.
            if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(curid)) return curid;
            // The split does not trim, so "1, 2" yields " 2", which never equals "2".
            String[] channels = channel.split(",");
            if (channels.length <= 1) return curid;
            
            // Find current index
            for (int i = 0; i < channels.length; i++) {
                // With channel "1,2,3" and curid "3", the match is at index 2 and (2 + 1) % 3 = 0,
                // so the result is "1"; an id not in the list gets the first entry.
                if (curid.equals(channels[i])) {
                    // Return next index (circular)
                    return channels[(i + 1) % channels.length];
                }
            }
            // If curid not found in list, return first available
            return channels[0];
        }
    }
}
