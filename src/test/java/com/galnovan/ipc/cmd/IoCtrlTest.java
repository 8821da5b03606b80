/*
 * Checks the byte layouts of the camera protocol structures in IoCtrl without a device. Time
 * records round-trip through their 8-byte form. Device replies built by hand are parsed at fixed
 * offsets, and request builders must place their fields where the assertions expect them. The text
 * helpers must stop at the first zero byte. The multi-byte numbers checked here are little-endian.
 */
package com.galnovan.ipc.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovan.ipc.commutil.DataTransUtil;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class IoCtrlTest {

    private static final long TIME = 1700000000000L; // 2023-11-14 22:13:20 UTC, a Tuesday

    @Test
    public void timeDayTravelsAsUtcFieldsAndComesBack() {
        IoCtrl.STimeDay day = new IoCtrl.STimeDay(TIME);
        byte[] bytes = day.toByteArray();
        assertEquals(8, bytes.length);
        // Layout for TIME: the year as a 2-byte integer, then one byte each for month 11, day 14,
        // weekday 2 (Tuesday, counting Sunday as 0), hour 22, minute 13 and second 20.
        assertEquals(2023, DataTransUtil.byteArrayToShort_Little(bytes, 0));
        assertArrayEquals(new byte[]{11, 14, 2, 22, 13, 20}, Arrays.copyOfRange(bytes, 2, 8));
        IoCtrl.STimeDay parsed = new IoCtrl.STimeDay(bytes);
        // TIME has no milliseconds, so the round trip returns it exactly.
        assertEquals(TIME, parsed.getTimeInMillis());
        assertEquals(22, parsed.hour);
    }

    @Test
    public void recordsOfTheDeviceRepliesAreParsedAtTheirOffsets() {
        ByteBuffer event = ByteBuffer.allocate(IoCtrl.SAvEvent.getTotalSize()).order(ByteOrder.LITTLE_ENDIAN);
        // Event layout: an 8-byte time, an event byte, a status byte, 2 spare bytes, then duration
        // and timescale as 4-byte integers, 20 bytes in all.
        event.put(new IoCtrl.STimeDay(TIME).toByteArray()).put((byte) 2).put((byte) 1).putShort((short) 0).putInt(60).putInt(1700000000);
        IoCtrl.SAvEvent parsed = new IoCtrl.SAvEvent(event.array());
        assertEquals(2, parsed.event);
        assertEquals(1, parsed.status);
        assertEquals(60, parsed.duration);
        assertEquals(1700000000, parsed.timescale);
        assertEquals(13, parsed.timeDay.minute);

        byte[] ap = new byte[IoCtrl.SWifiAp.getTotalSize()];
        System.arraycopy("home".getBytes(StandardCharsets.US_ASCII), 0, ap, 0, 4);
        ap[32] = 1;
        ap[33] = 4;
        ap[34] = (byte) 200;
        ap[35] = 1;
        IoCtrl.SWifiAp wifi = new IoCtrl.SWifiAp(ap);
        assertEquals("home", IoCtrl.getString(wifi.ssid));
        // The signal byte is signed, so 200 would read as -56 unless masked.
        assertEquals(200, wifi.signal & 0xFF);
        assertEquals(4, wifi.enctype);

        // The delete request shares stTimerPlan's layout, so parsing it gives back index 3, start
        // minute 30 and end hour 18 from the arguments.
        byte[] plan = IoCtrl.SMsgIoctrlDelTimerPlanReq.createBuff(3, 8, 30, 18, 0);
        IoCtrl.stTimerPlan timerPlan = new IoCtrl.stTimerPlan(plan);
        assertEquals(3, timerPlan.index);
        assertEquals(30, timerPlan.startminute);
        assertEquals(18, timerPlan.endhour);
    }

    @Test
    public void requestsPutTheirFieldsWhereTheDeviceReadsThem() {
        byte[] login = IoCtrl.SLOGINReq.createBuff("888888".getBytes());
        // Login places the fixed user name in bytes 0 to 31 and the password in bytes 32 to 63.
        assertEquals("admin", IoCtrl.getString(Arrays.copyOfRange(login, 0, 32)));
        assertEquals("888888", IoCtrl.getString(Arrays.copyOfRange(login, 32, 64)));

        // a password longer than its 32-byte field is cut, the new one starts at 32 all the same
        String longPassword = "0123456789012345678901234567890123456789";
        byte[] passwords = IoCtrl.SMsgAVIoctrlSetPasswdReq.parseContent(longPassword, "new");
        assertEquals(longPassword.substring(0, 32), new String(passwords, 0, 32, StandardCharsets.UTF_8));
        assertEquals("new", IoCtrl.getString(Arrays.copyOfRange(passwords, 32, 64)));

        byte[] list = IoCtrl.SMsgAVIoctrlListEventReq.parseConent(0, TIME, TIME + 3600000, (byte) 0, (byte) 0);
        // The search start and end times sit as 8-byte time records at offsets 4 and 12.
        assertEquals(TIME, new IoCtrl.STimeDay(Arrays.copyOfRange(list, 4, 12)).getTimeInMillis());
        assertEquals(TIME + 3600000, new IoCtrl.STimeDay(Arrays.copyOfRange(list, 12, 20)).getTimeInMillis());

        // the time-zone screens read the zone at 8 and the device time at 268 of the same layout
        byte[] zone = IoCtrl.SMsgAVIoctrlTimeZoneExt.parseContent(276, 0, 8, null, 1700000000L, 1);
        assertEquals(8, DataTransUtil.byteArrayToInt_Little(zone, 8));
        assertEquals(1700000000, DataTransUtil.byteArrayToInt_Little(zone, 268));

        byte[] seek = IoCtrl.SMsgAVIoctrlPlayRecord.parseContent(0, 16, 42, new IoCtrl.STimeDay(TIME).toByteArray(), (byte) 1);
        // The ints at 4 and 8 carry the second and third arguments; byte 20 carries the last one.
        assertEquals(16, DataTransUtil.byteArrayToInt_Little(seek, 4));
        assertEquals(42, DataTransUtil.byteArrayToInt_Little(seek, 8));
        assertEquals(1, seek[20]);
    }

    @Test
    public void textFieldsEndAtTheFirstZeroByte() {
        byte[] field = new byte[16];
        byte[] name = "Cam 客厅".getBytes(StandardCharsets.UTF_8);
        // "Cam " plus two CJK characters is 10 UTF-8 bytes; the 6 zero bytes after it end the
        // text.
        System.arraycopy(name, 0, field, 0, name.length);
        assertEquals("Cam 客厅", IoCtrl.getUtf8String(field));
        // Reading stops at the zero, so the trailing x is dropped, and the leading space is
        // trimmed.
        assertEquals("V1.2", IoCtrl.getTrimmedAsciiString(new byte[]{' ', 'V', '1', '.', '2', 0, 'x'}));
        assertEquals("", IoCtrl.getString(new byte[]{0, 'a'}));

        // The surrogate pair is an emoji outside the Basic Multilingual Plane; CJK letters, digits
        // and a hyphen are not emoji.
        assertTrue(IoCtrl.containsEmoji("door\uD83D\uDE00"));
        assertFalse(IoCtrl.containsEmoji("门口 camera-2"));
    }
}
