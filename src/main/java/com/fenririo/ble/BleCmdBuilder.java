/*
 * Builds the byte frames sent to the device over BLE. A caller gets a BleSendCommand from
 * createSendCommand, sets the type, function and data through chained setters, then calls create.
 * The frame is header, type, function, data length, data, checksum and footer, where the header
 * and footer come from BleCmdConfig.
 */
package com.fenririo.ble;

import com.elvishew.xlog.XLog;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 和设备通讯的命令协议
 */
public class BleCmdBuilder {

    /**
     * Private so the class is used only through its static factory.
     */
    private BleCmdBuilder() {

    }

    public static BleSendCommand createSendCommand() {
        return new BleSendCommand();
    }

    public static class BleSendCommand {
        private byte cmdType;
        private byte cmdFunction;
        private byte[] cmdData;

        private BleSendCommand() {

        }

        /**
         * 累加和
         */
        private byte checkSum(byte[] bArrays, byte... bytes) {
            // The sum is kept in a byte, so it wraps modulo 256; for example, 0xFF plus 0x02 gives
            // 0x01.
            byte sumByte = 0;
            if (bArrays != null && bArrays.length > 0) {
                for (byte temp : bArrays) {
                    sumByte += temp;
                }
            }
            for (byte temp : bytes) {
                sumByte += temp;
            }
            return sumByte;
        }

        public byte[] concatBytes(byte[] firstByteArr, byte[]... byteArrs) {
            int length = firstByteArr.length;
            for (byte[] byteArr : byteArrs) {
                length += byteArr.length;
            }
            // copyOf fills the tail with zeros, and the loop below overwrites it with each further
            // array in order.
            byte[] result = Arrays.copyOf(firstByteArr, length);

            int offset = firstByteArr.length;
            for (byte[] byteArr : byteArrs) {
                System.arraycopy(byteArr, 0, result, offset, byteArr.length);
                offset += byteArr.length;
            }
            return result;
        }

        /**
         * cmdData must be set before this call, even if only to an empty array, because its length
         * is read straight away. With no data the frame is six bytes; for example, type 0x01 and
         * function 0x01 give 0B 01 01 00 02 55, since the checksum is 1+1+0.
         */
        public byte[] create() {
            boolean hasData = true;
            int len = 6;
            if (cmdData.length == 0) {
                hasData = false;
            } else {
                len = len + cmdData.length;
            }
            ByteBuffer buffer = ByteBuffer.allocate(len);
            byte[] bleCmd = buffer.array();
            //帧头
            bleCmd[0] = BleCmdConfig.CMD_HEADER;
            //命令类型
            bleCmd[1] = cmdType;
            //命令功能
            bleCmd[2] = cmdFunction;
            if (hasData) {
                //数据域长度
                bleCmd[3] = (byte) (cmdData.length & 0xff);
                // 数据域、累加和、帧尾
                byte[] totalBytes = concatBytes(cmdData, new byte[]{checkSum(cmdData, cmdType, cmdFunction, bleCmd[3]), BleCmdConfig.CMD_FOOTER});
                System.arraycopy(totalBytes, 0, bleCmd, 4, totalBytes.length);
            } else {
                //数据域长度
                bleCmd[3] = (byte) 0x00;
                //累加和
                bleCmd[4] = checkSum(null, cmdType, cmdFunction, bleCmd[3]);
                //帧尾
                bleCmd[5] = BleCmdConfig.CMD_FOOTER;
            }
            XLog.i("bleCmd-->" + Hex.printStringDivision(Hex.encodeHexStr(bleCmd).toUpperCase(), 2));
            return bleCmd;
        }

        public void testCheckSum() {
            byte[] sumByte = new byte[1];
            // An empty array adds nothing, so this logs the same checksum as the no-data frame:
            // 02.
            sumByte[0] = checkSum(new byte[]{}, (byte) 0x01, (byte) 0x01, (byte) 0x00);
            XLog.i("sumByte-->" + Hex.printStringDivision(Hex.encodeHexStr(sumByte).toUpperCase(), 2));
        }

        public byte[] subBytes(byte[] src, int begin, int count) {
            byte[] bs = new byte[count];
            // Throws if begin plus count runs past the end of src.
            System.arraycopy(src, begin, bs, 0, count);
            return bs;
        }

        public BleSendCommand setCmdType(byte cmdType) {
            this.cmdType = cmdType;
            return this;
        }

        public BleSendCommand setCmdFunction(byte cmdFunction) {
            this.cmdFunction = cmdFunction;
            return this;
        }

        public BleSendCommand setCmdData(byte[] cmdData) {
            this.cmdData = cmdData;
            return this;
        }
    }
}
