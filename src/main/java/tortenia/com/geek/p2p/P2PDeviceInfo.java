package tortenia.com.geek.p2p;

import tortenia.com.geek.p2p.ipc.IPCDeviceStore;

/**
 * A P2P device the user added (alarm clock, or IPC through IPCDeviceInfo), kept as JSON by the
 * device stores. status is one of P2PDeviceStatus.
 */
public class P2PDeviceInfo {
    /**
     * Identifies the device in the stores.
     */
    private String did;
    private String name;
    /** Devices come with the factory password the login falls back to; LAN search and QR add none. */
    private String pwd = IPCDeviceStore.DEFAULT_IPC_PASSWORD;
    /**
     * Null unless set.
     */
    private String user;
    /**
     * An Integer, so an unknown type stays null rather than 0.
     */
    private Integer devType;
    /**
     * 0 until set.
     */
    private int status;

    public P2PDeviceInfo(String did) {
        this.did = did;
    }

    public P2PDeviceInfo(String did, String name) {
        this.did = did;
        this.name = name;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Integer getDevType() {
        return devType;
    }

    public void setDevType(Integer devType) {
        this.devType = devType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
