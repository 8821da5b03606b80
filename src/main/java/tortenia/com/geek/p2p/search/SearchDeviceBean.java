/*
 * Holder for one discovered device. LanSearchDeviceHelper fills it with an empty name, the parsed
 * DID, the sender IP, port 0 and the P2PDeviceStore added flag, and toString formats it for logs.
 * Without equals, list lookups compare identity.
 */
package tortenia.com.geek.p2p.search;

/**
 * 搜索到的设备信息
 */
public class SearchDeviceBean {

    public String name;      // 设备名称
    public String did;       // 设备DID
    public String ip;        // 设备IP地址
    public int port;         // 设备端口
    /**
     * A snapshot taken when the device is discovered; it is not updated afterwards.
     */
    public boolean isAdd;    // 是否已添加

    public SearchDeviceBean() {
    }

    public SearchDeviceBean(String name, String did, String ip, int port, boolean isAdd) {
        this.name = name;
        this.did = did;
        this.ip = ip;
        this.port = port;
        this.isAdd = isAdd;
    }

    @Override
    public String toString() {
        return "SearchDeviceBean{" +
                "name='" + name + '\'' +
                ", did='" + did + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", isAdd=" + isAdd +
                '}';
    }
}
