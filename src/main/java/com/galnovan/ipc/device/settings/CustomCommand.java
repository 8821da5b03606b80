/*
 * Defines command codes for querying and setting a double-light mode, and builds their request
 * payloads. Each nested builder writes one int in little-endian order into a heap ByteBuffer,
 * rewinds it to position 0, and copies every remaining byte into a new array for sending.
 */
package com.galnovan.ipc.device.settings;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 双光模式查询与设置命令
 */
public class CustomCommand {

	/**
	 * 双光模式查询命令
	 */
	public static final int IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_REQ = 0x8164;

	public static final class SIoctrlGetdDoubleLightModeReq {
		public static byte[] createBuff(int bAlarmMode) {
			ByteBuffer buffer = ByteBuffer.allocate(4);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.putInt(bAlarmMode);
			buffer.position(0);
			byte[] buff = new byte[buffer.remaining()];
			buffer.get(buff);
			return buff;
		}
	}



	/**
	 * 双光模式查询命令回应
	 */
	public static final int IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP = 0x8165;


	/**
	 * 双光模式设置命令  SIoctrlSetdDoubleLightModeReq
	 */
	public static final int IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE_REQ = 0x8166;

	public static final class SIoctrlSetdDoubleLightModeReq {
		public static byte[] createBuff(int bAlarmMode) {
			// Eight bytes are allocated but only the first four are written, so the payload is the
			// int followed by four zero bytes.
			ByteBuffer buffer = ByteBuffer.allocate(8);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.putInt(bAlarmMode);
			buffer.position(0);
			byte[] buff = new byte[buffer.remaining()];
			buffer.get(buff);
			return buff;
		}
	}

	/**
	 * 双光模式设置命令回应
	 */
	public static final int IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE_RESP = 0x8167;

}
