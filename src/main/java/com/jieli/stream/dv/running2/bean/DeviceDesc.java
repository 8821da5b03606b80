package com.jieli.stream.dv.running2.bean;

/**
 * The Jieli dashcam's description file (firmware version, product type, network mode and OTA
 * state), read once access is granted.
 */
public class DeviceDesc {

    private String firmware_version;
    private String product_type;
    private int net_mode;
    private int ota_step;
    private boolean ota_single_backup;

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public int getNetMode() {
        return net_mode;
    }

    public void setNetMode(int netMode) {
        this.net_mode = netMode;
    }

    public int getOtaStep() {
        return ota_step;
    }

    public void setOtaStep(int otaStep) {
        this.ota_step = otaStep;
    }

    public boolean isOtaSingleBackup() {
        return ota_single_backup;
    }

    public void setOtaSingleBackup(boolean otaSingleBackup) {
        this.ota_single_backup = otaSingleBackup;
    }
}
