/*
 * Plain holder for device identity, software and hardware versions, Wi-Fi SSID and BSSID, camera
 * count and current camera id. toString lists every field, quoting strings and printing unset ones
 * as null.
 */
package tortenia.com.viidure.model;

public class CameraDeviceModel {
    public String uuid;
    public String softver;
    public String otaver;
    public String hwver;
    public String ssid;
    public String bssid;
    public int camnum;
    public int curcamid;
    public int wifireboot;

    @Override
    public String toString() {
        return "CameraDeviceModel{" +
                "uuid='" + uuid + '\'' +
                ", softver='" + softver + '\'' +
                ", otaver='" + otaver + '\'' +
                ", hwver='" + hwver + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", camnum=" + camnum +
                ", curcamid=" + curcamid +
                ", wifireboot=" + wifireboot +
                '}';
    }
}
