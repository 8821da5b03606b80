/*
 * Builds framed byte commands for sending over BLE. A caller gets a BleSendCommand from
 * createSendCommand, sets type, function and payload through chained setters, then calls create.
 * create lays the frame out as 11, type, function, payload length, payload bytes, a one-byte
 * checksum, then 85, so the frame is always six bytes longer than the payload. The checksum is the
 * wrapping byte sum of type, function, length and every payload byte, and create logs the finished
 * frame as spaced hex.
 */
package tortenia.com.GPCamDemo.ble;

import com.fenririo.ble.Hex;
import com.elvishew.xlog.XLog;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class BleCmdBuilder {

    /**
     * Private so the class is reached only through its static factory.
     */
    private BleCmdBuilder() {

    }

    public static BleSendCommand createSendCommand() {
        return new BleSendCommand();
    }

    /**
     * 发送Ble指令创建类
     */
    public static class  BleSendCommand {
        private byte cmdType;
        private byte cmdFunction;
        /**
         * create reads this array's length directly, so it must be set before create is called, to
         * an empty array when there is no payload.
         */
        private byte[] cmdData;

        private BleSendCommand() {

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

        /**
         * 生成指令
         * @return 指令byte数组
         */
        public byte[] create() {
            byte[] bytes;
            boolean hasCmdData = false;
            // An empty payload gives a fixed six-byte frame; ByteBuffer.allocate returns a
            // zero-filled array, so unwritten slots start at 0.
            if (cmdData.length == 0) {
                bytes = ByteBuffer.allocate(6).array();
            } else {
                hasCmdData = true;
                bytes = ByteBuffer.allocate(6 + cmdData.length).array();
            }
            bytes[0] = 11;
            bytes[1] = cmdType;
            bytes[2] = cmdFunction;
            if (hasCmdData) {
                // Only the low 8 bits of the length are kept, so a 300-byte payload is sent with
                // length byte 44.
                bytes[3] = (byte) (cmdData.length & 0xFF);
                // Example: type 2, function 3 and payload {5} give length 1 and checksum 2+3+1+5 =
                // 11, so the frame is 0B 02 03 01 05 0B 55.
                byte sumByte = checkSum(cmdData, bytes[1], bytes[2], bytes[3]);
                byte[] dataArr = concatBytes(cmdData, new byte[]{sumByte}, new byte[]{85});
                System.arraycopy(dataArr, 0, bytes, 4, dataArr.length);
            } else {
                bytes[3] = 0;
                byte sumByte = checkSum(null, bytes[1], bytes[2], bytes[3]);
                bytes[4] = sumByte;
                bytes[5] = 85;
            }
            XLog.i("bleCmd-->" + Hex.printStringDivision(Hex.encodeHexStr(bytes).toUpperCase(), 2));
            return bytes;
        }

        /**
         * 合并 byte[]，可以动态控制合并的byte[]数量，
         * 1.byteFirst:为合并时 最先添加的 Byte数组
         * 2.byteRest:需要动态合并的byte[]，根据需求合并几组，就把几组byte[]依次传入函数即可
         *
         * @return 返回 动态合并byte数组长度的 总和
         */
        public byte[] concatBytes(byte[] byteFirst, byte[]... byteRest) {
            int byteLength = byteFirst.length;
            for (byte[] b : byteRest) {
                byteLength += b.length;
            }
            byte[] result = Arrays.copyOf(byteFirst, byteLength);
            //一定要从第一个数组的长度后，再开始赋值
            int tempLength = byteFirst.length;
            for (byte[] b : byteRest) {
                System.arraycopy(b, 0, result, tempLength, b.length);
                tempLength += b.length;
            }
            return result;
        }

        //byte[]截取长度
        public byte[] subBytes(byte[] b, int pos, int len) {
            byte[] b1 = new byte[len];
            System.arraycopy(b, pos, b1, 0, len);
            return b1;
        }

        /**
         * Adds in byte arithmetic, so sums wrap modulo 256; testCheckSum's type 1, function 1,
         * length 0 yields 02.
         */
        private byte checkSum(byte[] realData, byte... checkData) {
            byte sumByte = 0;
            if (realData != null && realData.length > 0) {
                for (byte b : realData) {
                    sumByte += b;
                }
            }
            for (byte b : checkData) {
                sumByte += b;
            }
            return sumByte;
        }

        //测试checkSum计算
        public void testCheckSum() {
            byte cmdType = 0x01;
            byte cmdFunction = 0x01;
            byte cmdDataLength = 0x00;

            XLog.i("sumByte-->" + Hex.printStringDivision(Hex.encodeHexStr(new byte[]{checkSum(new byte[]{}, cmdType, cmdFunction, cmdDataLength)}).toUpperCase(), 2));

        }

    }

}
