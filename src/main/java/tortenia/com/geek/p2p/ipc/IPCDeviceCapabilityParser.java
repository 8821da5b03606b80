/*
 * Reads the login reply byte array: byte 0 is the result code, bytes 8 to 10 are capability
 * bitfields and byte 11 is a single flag. applyLoginResponse acts only on a successful reply,
 * resets the device's capabilities to their defaults, stamps the online time and then sets flags
 * from whichever of those bytes the reply is long enough to contain.
 */
package tortenia.com.geek.p2p.ipc;

/**
 * 登录响应能力位解析，结果直接写入 {@link IPCDeviceInfo}。
 */
public final class IPCDeviceCapabilityParser {

    private IPCDeviceCapabilityParser() {
    }

    /**
     * 登录返回码：{@code 0} 成功，非 {@code 0} 失败。
     */
    public static boolean isLoginSuccess(byte[] outdata) {
        // The mask reads the byte as unsigned 0 to 255 before comparing with 0.
        return outdata != null && outdata.length > 0 && (outdata[0] & 0xFF) == 0;
    }

    /**
     * 取登录返回码；无数据时返回 {@code -1}。
     */
    public static int getLoginResult(byte[] outdata) {
        if (outdata == null || outdata.length == 0) {
            return -1;
        }
        return outdata[0] & 0xFF;
    }

    /**
     * 根据登录响应报文写入设备能力。
     */
    public static void applyLoginResponse(IPCDeviceInfo device, byte[] outdata) {
        if (device == null || !isLoginSuccess(outdata)) {
            return;
        }
        // Resetting first keeps flags from an earlier login from surviving when this reply is
        // shorter.
        device.resetCapabilities();
        device.setLastOnlineTime(System.currentTimeMillis());
        // Each byte is read only when the array reaches it; index 11 needs a length of at least
        // 12. Byte 11 counts only when exactly 1.
        if (outdata.length > 11) {
            device.setSupportMonthFlag((outdata[11] & 0xFF) == 1);
        }
        if (outdata.length > 8) {
            device.setSupportPlanFlag(isBitEnabled(outdata[8], 0));
            device.setSupportResetFlag(isBitEnabled(outdata[8], 1));
            device.setSupportTimelinePlayback(isBitEnabled(outdata[8], 2));
            device.setSupportCloudRecord(isBitEnabled(outdata[8], 3));
            device.setSupportPrivacyMode(isBitEnabled(outdata[8], 4));
            device.setSupportPtz(isBitEnabled(outdata[8], 5));
            device.setSupportLedStatus(isBitEnabled(outdata[8], 6));
            device.setSupportPeopleTrack(isBitEnabled(outdata[8], 7));
        }
        if (outdata.length > 9) {
            device.setSupportVideoEffect(isBitEnabled(outdata[9], 0));
            device.setSupportManualAlarm(isBitEnabled(outdata[9], 1));
            device.setSupportPreset(isBitEnabled(outdata[9], 2));
            device.setSupport4G(isBitEnabled(outdata[9], 3));
            device.setSupportSoundDetect(isBitEnabled(outdata[9], 4));
            // This bit can only clear supportFlipMirror; with the bit unset the reset default true
            // stays.
            if (isBitEnabled(outdata[9], 5)) {
                device.setSupportFlipMirror(false);
            }
            device.setSupportH265CloudVideo(isBitEnabled(outdata[9], 6));
            device.setSupportRecordTimeSet(isBitEnabled(outdata[9], 7));
        }
        if (outdata.length > 10) {
            device.setSupportPowerStatus(isBitEnabled(outdata[10], 0));
            device.setSupportHumanDetect(isBitEnabled(outdata[10], 1));
            device.setSupportMic(isBitEnabled(outdata[10], 2));
            device.setSupportDoubleLight(isBitEnabled(outdata[10], 3));
            device.setSupportSpeedPlayback(isBitEnabled(outdata[10], 4));
        }
    }

    private static boolean isBitEnabled(byte value, int bitIndex) {
        // Example: bitIndex 3 gives mask 0x08, and 0x0C & 0x08 equals 0x08, so true. For bit 7 a
        // negative byte such as 0x80 still matches, because sign extension keeps the low eight
        // bits.
        int mask = 1 << bitIndex;
        return (value & mask) == mask;
    }
}
