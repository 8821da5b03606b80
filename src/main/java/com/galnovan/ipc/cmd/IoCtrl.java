/*
 * Builds request payloads and parses reply records for IPC control commands. Each builder returns
 * a fixed-size little-endian array: ints go in through intsOf, text and raw times through
 * putFixed, which zero-pads or cuts to the field width, and times through STimeDay, which converts
 * between UTC milliseconds and its 8-byte form. The record classes read from the start of the
 * array they are given, so a caller walking a reply of several records steps by each class's
 * getTotalSize. The string helpers cut device text at its first zero byte.
 */
package com.galnovan.ipc.cmd;

import android.content.Context;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * AVIOCTRL command payloads exchanged with the IPC over the P2P session: builders for the
 * requests the app sends and parsers for the records the device answers with. All multi-byte
 * values are little-endian; times travel as an 8-byte STimeDay in UTC.
 */
public class IoCtrl {

    /**
     * Command type numbers that go with the payloads below; the _RESP values identify the device's
     * replies.
     */
    public static final int IOTYPE_USER_IPCAM_START = 1;
    public static final int IOTYPE_USER_IPCAM_STOP = 3;
    public static final int IOTYPE_USER_IPCAM_AUDIOSTART = 4;
    public static final int IOTYPE_USER_IPCAM_AUDIOSTOP = 5;
    public static final int IOTYPE_USER_IPCAM_SPEAKERSTART = 6;
    public static final int IOTYPE_USER_IPCAM_SPEAKERSTOP = 7;
    public static final int IOTYPE_USER_IPCAM_LOGIN = 16;
    public static final int IOTYPE_USER_IPCAM_CALL_HANGUP = 96;
    public static final int IOTYPE_USER_IPCAM_CALL_END = 97;
    public static final int IOTYPE_USER_IPCAM_CALL_ANSWER = 98;
    public static final int IOTYPE_USER_IPCAM_GETRECORD_REQ = 786;
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 792;
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 793;
    public static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL = 794;
    public static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP = 795;
    public static final int IOTYPE_USER_IPCAM_DEVINFO_REQ = 816;
    public static final int IOTYPE_USER_IPCAM_DEVINFO_RESP = 817;
    public static final int IOTYPE_USER_IPCAM_SETPASSWORD_REQ = 818;
    public static final int IOTYPE_USER_IPCAM_SETPASSWORD_RESP = 819;
    public static final int IOTYPE_USER_IPCAM_LISTWIFIAP_REQ = 832;
    public static final int IOTYPE_USER_IPCAM_LISTWIFIAP_RESP = 833;
    public static final int IOTYPE_USER_IPCAM_SETWIFI_REQ = 834;
    public static final int IOTYPE_USER_IPCAM_SETWIFI_RESP = 835;
    public static final int IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ = 880;
    public static final int IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ = 896;
    public static final int IOTYPE_USER_IPCAM_GET_CAMERANAME_REQ = 1105;
    public static final int IOTYPE_USER_IPCAM_SET_CAMERANAME_REQ = 1107;
    public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ = 1137;
    public static final int IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ = 1139;
    public static final int IOTYPE_USER_IPCAM_GET_MONTH_RECORD_FLAG_REQ = 1287;
    public static final int IOTYPE_USER_IPCAM_DOWNLOAD_FILE_REQ = 33068;
    public static final int IOTYPE_USER_IPCAM_DOWNLOAD_FILE_RESP = 33069;
    public static final int IOTYPE_USER_IPCAM_STOP_DOWNLOAD_FILE_REQ = 33070;
    public static final int IOTYPE_USER_IPCAM_RESET_REQ = 33044;
    public static final int IOTYPE_USER_IPCAM_UPGRADE_REQ = 33046;
    public static final int IOTYPE_USER_IPCAM_GET_VOLUME_REQ = 33048;
    public static final int IOTYPE_USER_IPCAM_SET_VOLUME_REQ = 33050;

    /**
     * Values for the command field of SMsgAVIoctrlPlayRecord.
     */
    public static final int AVIOCTRL_RECORD_PLAY_PAUSE = 0;
    public static final int AVIOCTRL_RECORD_PLAY_STOP = 1;
    public static final int AVIOCTRL_RECORD_PLAY_SPEED = 2;
    public static final int AVIOCTRL_RECORD_PLAY_SEEKTIME_ACK = 6;
    public static final int AVIOCTRL_RECORD_PLAY_START = 16;

    /**
     * The value goes into the first int of the start-live request; the live page asks for
     * STREAM_SECOND (1).
     */
    public enum ENUM_STREAM_RESOLUTION {
        STREAM_MAIN(0), STREAM_SECOND(1), STREAM_THIRD(2);

        private final int value;

        ENUM_STREAM_RESOLUTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The value goes into the second int of the start-live request.
     */
    public enum ENUM_STREAM_TYPE {
        SIO_TYPE_VIDEO_AUDIO(0), SIO_TYPE_VIDEO(1), SIO_TYPE_AUDIO(2);

        private final int value;

        ENUM_STREAM_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Does nothing on a null context.
     */
    public static void showMesg(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Length up to but not including the first zero byte, or the whole array when there is none;
     * {'a','b',0,'c'} gives 2.
     */
    private static int zeroEnd(byte[] data) {
        int len = 0;
        while (len < data.length && data[len] != 0) {
            len++;
        }
        return len;
    }

    /** The text up to the first zero byte, in the platform charset. */
    public static String getString(byte[] data) {
        if (data == null) {
            return "";
        }
        // Uses the platform default charset, so non-ASCII bytes can decode differently than in
        // getUtf8String.
        return new String(data, 0, zeroEnd(data));
    }

    /** The ASCII text up to the first zero byte, without surrounding blanks. */
    public static String getTrimmedAsciiString(byte[] data) {
        if (data == null) {
            return "";
        }
        // trim drops leading and trailing characters up to and including the space.
        return new String(data, 0, zeroEnd(data), StandardCharsets.US_ASCII).trim();
    }

    /** The UTF-8 text up to the first zero byte (names and times the device sends). */
    public static String getUtf8String(byte[] data) {
        if (data == null) {
            return "";
        }
        return new String(data, 0, zeroEnd(data), StandardCharsets.UTF_8);
    }

    /**
     * Walks code points, not chars, so a surrogate pair is tested as one value. Any point in one
     * of the listed ranges returns true; U+1F600 does, and plain letters do not.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D || (cp >= 0x2B00 && cp <= 0x2BFF)) {
                return true;
            }
            // charCount is 2 for a supplementary code point, which keeps i on the start of each
            // code point.
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * buffer and reader both set little-endian order; a ByteBuffer's default is big-endian, which
     * would reverse every multi-byte field.
     */
    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer reader(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Copies src into a zero-filled field of the given size (cut when longer). */
    private static void putFixed(ByteBuffer buffer, byte[] src, int size) {
        // A null src gives an all-zero field. A longer src is cut, so a 40-byte ssid in a 32-byte
        // field keeps its first 32 bytes and has no zero end.
        byte[] field = new byte[size];
        if (src != null) {
            System.arraycopy(src, 0, field, 0, Math.min(src.length, size));
        }
        buffer.put(field);
    }

    /**
     * Each value takes 4 bytes: intsOf(1, 2) gives 01 00 00 00 02 00 00 00.
     */
    private static byte[] intsOf(int... values) {
        ByteBuffer buffer = buffer(values.length * 4);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    /** A calendar time of 8 bytes: year (short), month 1..12, day, weekday, hour, minute, second. */
    public static class STimeDay {
        public int year;
        public int month;
        public int day;
        public int wday;
        public int hour;
        public int minute;
        public int second;

        public STimeDay(byte[] data) {
            ByteBuffer buffer = reader(data);
            // The year is two little-endian bytes read unsigned; the other six fields are single
            // signed bytes taken from offsets 2 to 7.
            year = buffer.getShort() & 0xFFFF;
            month = data[2];
            day = data[3];
            wday = data[4];
            hour = data[5];
            minute = data[6];
            second = data[7];
        }

        /**
         * Fields come from a UTC calendar. Month shifts from Calendar's 0-based value to 1..12,
         * and wday from Sunday = 1 to Sunday = 0.
         */
        public STimeDay(long timeInMillis) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(timeInMillis);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            wday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
        }

        public long getTimeInMillis() {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // clear zeroes the milliseconds, so the result is a whole second. wday is not used.
            calendar.clear();
            calendar.set(year, month - 1, day, hour, minute, second);
            return calendar.getTimeInMillis();
        }

        public byte[] toByteArray() {
            return toByteArray(year, month, day, wday, hour, minute, second);
        }

        public static byte[] toByteArray(int year, int month, int day, int wday, int hour, int minute, int second) {
            ByteBuffer buffer = buffer(8);
            // The year is cut to a short and every other field to one byte.
            buffer.putShort((short) year);
            buffer.put((byte) month).put((byte) day).put((byte) wday);
            buffer.put((byte) hour).put((byte) minute).put((byte) second);
            return buffer.array();
        }

        public static int getTotalSize() {
            return 8;
        }
    }

    /**
     * One recording in a 792 reply: utctime (8), event, status, reserved (2), duration in seconds
     * (int), timescale in UTC seconds (int). The other fields are the app's own bookkeeping.
     */
    public static class SAvEvent {
        public byte[] utctime = new byte[8];
        public byte event;
        public byte status;
        public byte[] reserved = new byte[2];
        public int duration;
        public int timescale;

        /**
         * The constructor fills timeDay from utctime; the fields after it are not set here and
         * start at 0 or null.
         */
        public STimeDay timeDay;
        public int size;
        public int totalSize;
        public int moveindex;
        public int download_status;
        public String event_file_download_path;
        public int event_file_download_size;
        public int event_file_all_size;

        /**
         * Reads one 20-byte record from the start of data: bytes 0 to 7 time, 8 event, 9 status,
         * 10 and 11 reserved, 12 to 15 duration, 16 to 19 timescale. data must hold at least 20
         * bytes, or the copies and reads throw.
         */
        public SAvEvent(byte[] data) {
            System.arraycopy(data, 0, utctime, 0, 8);
            event = data[8];
            status = data[9];
            System.arraycopy(data, 10, reserved, 0, 2);
            ByteBuffer buffer = reader(data);
            duration = buffer.getInt(12);
            timescale = buffer.getInt(16);
            timeDay = new STimeDay(utctime);
        }

        /**
         * Matches the offsets read by the constructor; consecutive records in a reply sit 20 bytes
         * apart.
         */
        public static int getTotalSize() {
            return 20;
        }
    }

    /** One access point in an 833 reply: ssid (32), mode, enctype, signal, status. */
    public static class SWifiAp {
        public byte[] ssid = new byte[32];
        public byte mode;
        public byte enctype;
        public byte signal;
        public byte status;

        /**
         * Reads 36 bytes: the ssid at 0 to 31 (zero-padded text, see getUtf8String), then four
         * single bytes at 32 to 35.
         */
        public SWifiAp(byte[] data) {
            System.arraycopy(data, 0, ssid, 0, 32);
            mode = data[32];
            enctype = data[33];
            signal = data[34];
            status = data[35];
        }

        public static int getTotalSize() {
            return 36;
        }
    }

    /** One record plan: index (int, 0 = empty slot), start hour/minute, end hour/minute, 4 reserved. */
    public static class stTimerPlan {
        public int index;
        public byte starthour;
        public byte startminute;
        public byte endhour;
        public byte endminute;

        /**
         * Reads only the first 8 of the 12 bytes; the last 4 are skipped.
         */
        public stTimerPlan(byte[] data) {
            index = reader(data).getInt(0);
            starthour = data[4];
            startminute = data[5];
            endhour = data[6];
            endminute = data[7];
        }

        /**
         * The index and the four times fill 8 bytes of a 12-byte buffer, and the last 4 bytes stay
         * zero.
         */
        public static byte[] toByteArray(int index, int starthour, int startminute, int endhour, int endminute) {
            ByteBuffer buffer = buffer(getTotalSize());
            buffer.putInt(index);
            buffer.put((byte) starthour).put((byte) startminute).put((byte) endhour).put((byte) endminute);
            return buffer.array();
        }

        /**
         * 12, although the constructor reads only 8; plans are spaced by this size.
         */
        public static int getTotalSize() {
            return 12;
        }
    }

    /** 16: user "admin" (32) and password (32), then the client type (int). */
    public static class SLOGINReq {
        public static byte[] createBuff(byte[] password) {
            return createBuff(password, 0);
        }

        /**
         * 68 bytes: "admin" zero-padded to 32, then the password cut or padded to 32, then type.
         * The one-argument form sends type 0.
         */
        public static byte[] createBuff(byte[] password, int type) {
            ByteBuffer buffer = buffer(68);
            putFixed(buffer, "admin".getBytes(StandardCharsets.US_ASCII), 32);
            putFixed(buffer, password, 32);
            buffer.putInt(type);
            return buffer.array();
        }
    }

    /** 1: stream (resolution), stream type, channel and quality as ints. */
    public static class SIoctrlStartLiveReq {
        /**
         * Each form gives 16 bytes; the three-argument form sends quality 0.
         */
        public static byte[] createBuff(int eFormat, int streamType, int channel) {
            return intsOf(eFormat, streamType, channel, 0);
        }

        public static byte[] createBuff(int eFormat, int streamType, int channel, int quality) {
            return intsOf(eFormat, streamType, channel, quality);
        }
    }

    /**
     * Like many requests below, this is one value followed by a zero int, 8 bytes in all.
     */
    public static class SIoctrlStopLiveReq {
        public static byte[] createBuff(int value) {
            return intsOf(value, 0);
        }
    }

    public static class SIoctrlStartAudioReq {
        public static byte[] createBuff(int chnNo) {
            return intsOf(chnNo, 0);
        }
    }

    public static class SIoctrlStopAudioReq {
        public static byte[] createBuff(int chnNo) {
            return intsOf(chnNo, 0);
        }
    }

    public static class SIoctrlTalkStartReq {
        public static byte[] createBuff(int chnNo, int eFormat, int sampleBit) {
            return intsOf(chnNo, eFormat, sampleBit, 0);
        }
    }

    public static class SIoctrlTalkStopReq {
        public static byte[] createBuff(int chnNo) {
            return intsOf(chnNo, 0);
        }
    }

    /** 33068: channel (int) and the recording's start time (8). */
    public static class SIoctrlDownloadFileReq {
        /**
         * 12 bytes; a null utctime sends 8 zero bytes.
         */
        public static byte[] createBuff(int channel, byte[] utctime) {
            ByteBuffer buffer = buffer(12);
            buffer.putInt(channel);
            putFixed(buffer, utctime, 8);
            return buffer.array();
        }
    }

    public static class SIoctrlStopDownloadFileReq {
        public static byte[] createBuff(int channel) {
            return intsOf(channel, 0);
        }
    }

    /** 1287: record type, year, month, record id as ints. */
    public static class SIoctrlGetEverydayExistedRecordFlagReq {
        /**
         * 16 bytes in the order of the arguments.
         */
        public static byte[] createBuff(int type, int year, int month, int recordId) {
            return intsOf(type, year, month, recordId);
        }
    }

    /** 792: channel (int), start and end (8 each, UTC), event type, status, 2 reserved. */
    public static class SMsgAVIoctrlListEventReq {
        /**
         * 24 bytes: channel at 0 to 3, the start time at 4 to 11, the end time at 12 to 19, event
         * at 20, status at 21, zeros at 22 and 23. Both times are converted in UTC.
         */
        public static byte[] parseConent(int channel, long startTime, long endTime, byte event, byte status) {
            ByteBuffer buffer = buffer(24);
            buffer.putInt(channel);
            buffer.put(new STimeDay(startTime).toByteArray());
            buffer.put(new STimeDay(endTime).toByteArray());
            buffer.put(event).put(status).put(new byte[2]);
            return buffer.array();
        }
    }

    /** 794: channel (int), command (int), param (int), the recording's time (8), speed, 3 reserved. */
    public static class SMsgAVIoctrlPlayRecord {
        /**
         * 24 bytes: three ints, the time at 12 to 19 (zeros when null), speed at 20, and zeros at
         * 21 to 23.
         */
        public static byte[] parseContent(int channel, int command, int param, byte[] utctime, byte speed) {
            ByteBuffer buffer = buffer(24);
            buffer.putInt(channel).putInt(command).putInt(param);
            putFixed(buffer, utctime, 8);
            buffer.put(speed).put(new byte[3]);
            return buffer.array();
        }

        /**
         * Short form with param 0 and no time.
         */
        public static byte[] parseContent(int channel, short command, byte speed) {
            return parseContent(channel, command, 0, null, speed);
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        /**
         * The whole payload is four zero bytes.
         */
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return intsOf(storage, 0);
        }
    }

    public static class SMsgAVIoctrlGetCameraNameReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetHumanDetectReq {
        public static byte[] createBuff(int channel) {
            return intsOf(channel, 0);
        }
    }

    /**
     * The Set forms here put channel 0 first and the value second; the Get forms put the channel
     * first and 0 second.
     */
    public static class SMsgAVIoctrlSetHumanDetectReq {
        public static byte[] createBuff(int value) {
            return intsOf(0, value);
        }
    }

    public static class SMsgAVIoctrlGetSoundDetectReq {
        public static byte[] createBuff(int channel) {
            return intsOf(channel, 0);
        }
    }

    public static class SMsgAVIoctrlSetSoundDetectReq {
        public static byte[] createBuff(int value) {
            return intsOf(0, value);
        }
    }

    public static class SMsgAVIoctrlGetLedStatusReq {
        public static byte[] parseContent(int channel) {
            return intsOf(channel, 0);
        }
    }

    public static class SMsgAVIoctrlSetLedStatusReq {
        public static byte[] createBuff(int value) {
            return intsOf(0, value);
        }
    }

    public static class SMsgAVIoctrlGetMotionDetectReq {
        public static byte[] parseContent(int channel) {
            return intsOf(channel, 0);
        }
    }

    /** Motion detection: channel 0, plan type and sensitivity. */
    public static class SMsgAVIoctrlSetMotionDetectReq {
        /**
         * 12 bytes: 0, planType, level.
         */
        public static byte[] parseContent(int planType, int level) {
            return intsOf(0, planType, level);
        }
    }

    public static class SMsgAVIoctrlGetPrivacyModeReq {
        public static byte[] createBuff(int channel) {
            return intsOf(channel, 0);
        }
    }

    public static class SMsgAVIoctrlSetPrivacyModeReq {
        public static byte[] createBuff(int value) {
            return intsOf(0, value);
        }
    }

    /** 786: channel and whether the device supports plans. */
    public static class SMsgAVIoctrlGetRecordReq {
        /**
         * 8 bytes: the channel, supportPlan at byte 4, then three zeros.
         */
        public static byte[] parseContent(int channel, byte supportPlan) {
            ByteBuffer buffer = buffer(8);
            buffer.putInt(channel).put(supportPlan).put(new byte[3]);
            return buffer.array();
        }
    }

    /** Record mode: channel, mode, plan support flag. */
    public static class SMsgAVIoctrlSetRecordReq {
        /**
         * 12 bytes: channel, mode, supportPlan at byte 8, then three zeros.
         */
        public static byte[] parseContentNew(int channel, int mode, byte supportPlan) {
            ByteBuffer buffer = buffer(12);
            buffer.putInt(channel).putInt(mode).put(supportPlan).put(new byte[3]);
            return buffer.array();
        }
    }

    public static class SMsgAVIoctrlSetRecordTimeReq {
        public static byte[] createBuff(int seconds) {
            return intsOf(0, seconds);
        }
    }

    public static class SMsgAVIoctrlGetVideoModeReq {
        public static byte[] parseContent(int channel) {
            return intsOf(channel, 0);
        }
    }

    /** 880: channel (int), mode (0 normal, 1 flip, 2 mirror, 3 both), 3 reserved. */
    public static class SMsgAVIoctrlSetVideoModeReq {
        /**
         * 8 bytes with mode at byte 4; createBuff uses channel 0.
         */
        public static byte[] parseContent(int channel, byte mode) {
            ByteBuffer buffer = buffer(8);
            buffer.putInt(channel).put(mode).put(new byte[3]);
            return buffer.array();
        }

        public static byte[] createBuff(byte mode) {
            return parseContent(0, mode);
        }
    }

    public static class SMsgAVIoctrlGetVolumeReq {
        /**
         * The whole payload is eight zero bytes.
         */
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    /** Microphone and speaker volume. */
    public static class SMsgAVIoctrlSetVolumeReq {
        public static byte[] parseContent(int micVolume, int speakerVolume) {
            return intsOf(micVolume, speakerVolume);
        }
    }

    public static class SMsgAVIoctrlListWifiApReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** 834: ssid (32), password (64), mode, enctype, 2 reserved. */
    public static class SMsgAVIoctrlSetWifiReq {
        /**
         * 100 bytes: ssid at 0 to 31, password at 32 to 95, mode at 96, enctype at 97, zeros at 98
         * and 99. Over-long text is cut to its field.
         */
        public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
            ByteBuffer buffer = buffer(100);
            putFixed(buffer, ssid, 32);
            putFixed(buffer, password, 64);
            buffer.put(mode).put(enctype).put(new byte[2]);
            return buffer.array();
        }
    }

    /** 818: old password (32), new password (32). */
    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPassword, String newPassword) {
            ByteBuffer buffer = buffer(64);
            // A null password leaves its 32 bytes zero; one of 32 UTF-8 bytes or more fills the
            // field with no zero end.
            putFixed(buffer, oldPassword == null ? null : oldPassword.getBytes(StandardCharsets.UTF_8), 32);
            putFixed(buffer, newPassword == null ? null : newPassword.getBytes(StandardCharsets.UTF_8), 32);
            return buffer.array();
        }
    }

    /** 33044: 0 reboot, 1 factory reset. */
    public static class SMsgAVIoctrlSetResetReq {
        public static byte[] parseContent(int type) {
            return intsOf(type, 0);
        }
    }

    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            // A zero-filled buffer the size of the 1139 layout, 280 bytes.
            return new byte[SMsgAVIoctrlTimeZoneExt.SIZE];
        }
    }

    /**
     * 1139: struct size (int), supported flag (int), GMT offset (int), zone name (256),
     * local time in UTC seconds (long), daylight saving (int).
     */
    public static class SMsgAVIoctrlTimeZoneExt {
        /**
         * 4 + 4 + 4 + 256 + 8 + 4 = 280 bytes.
         */
        static final int SIZE = 4 + 4 + 4 + 256 + 8 + 4;

        public static byte[] parseContent(int size, int supported, int gmtDiff, byte[] zoneName, long utcSeconds, int daylightSaving) {
            ByteBuffer buffer = buffer(SIZE);
            // Offsets: size 0, supported 4, gmtDiff 8, zone name 12 to 267, seconds 268 to 275,
            // daylight saving 276 to 279.
            buffer.putInt(size).putInt(supported).putInt(gmtDiff);
            putFixed(buffer, zoneName, 256);
            buffer.putLong(utcSeconds).putInt(daylightSaving);
            return buffer.array();
        }
    }

    public static class SMsgAVIoctrlUpgradeReq {
        public static byte[] parseContent(int type) {
            return intsOf(type, 0);
        }
    }

    /** 1107: the new name, UTF-8 in 128 bytes. */
    public static class SNeoCamRenameReq {
        public static byte[] parseContent(String name) {
            // A null name sends 128 zero bytes. UTF-8 longer than 128 bytes is cut, which can
            // split a multi-byte character.
            return parseContent(name == null ? null : name.getBytes(StandardCharsets.UTF_8));
        }

        public static byte[] parseContent(byte[] name) {
            ByteBuffer buffer = buffer(128);
            putFixed(buffer, name, 128);
            return buffer.array();
        }
    }

    public static class SMsgIoctrlGetTimerPlanReq {
        public static byte[] createBuff(int channel) {
            return intsOf(channel, 0);
        }
    }

    public static class SMsgIoctrlDelTimerPlanReq {
        public static byte[] createBuff(int index, int starthour, int startminute, int endhour, int endminute) {
            // Reuses the 12-byte stTimerPlan layout.
            return stTimerPlan.toByteArray(index, starthour, startminute, endhour, endminute);
        }
    }

    public static class SMsgIoctrlGetFlowMotionStatusReq {
        public static byte[] createBuff(int channel) {
            return intsOf(channel, 0);
        }
    }

    public static class SMsgIoctrlSetFlowMotionStatusReq {
        public static byte[] createBuff(int value) {
            return intsOf(0, value);
        }
    }

    public static class SMsgIoctrlGetNetworkInfoReq {
        public static byte[] createBuff(int channel) {
            return intsOf(channel, 0);
        }
    }

    /**
     * The Wi-Fi packet sent over BLE: command (short), total length (short), timeout in seconds
     * (int), ssid (64) and password (64).
     */
    public static class wifi_connect_req {
        public static byte[] create(short command, short length, int timeout, String ssid, String password) {
            // The buffer is exactly length bytes, and length must be at least 72 or the ssid put
            // throws BufferOverflowException. The password field takes what is left after the
            // 8-byte header and the 64-byte ssid, so a length of 136 gives a 64-byte password
            // field.
            ByteBuffer buffer = buffer(length);
            buffer.putShort(command).putShort(length).putInt(timeout);
            putFixed(buffer, ssid == null ? null : ssid.getBytes(StandardCharsets.UTF_8), 64);
            putFixed(buffer, password == null ? null : password.getBytes(StandardCharsets.UTF_8), Math.max(0, length - 72));
            return buffer.array();
        }
    }
}
