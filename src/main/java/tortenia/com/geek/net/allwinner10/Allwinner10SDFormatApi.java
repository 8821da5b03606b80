/*
 * Sends a fixed set command with par 0 and reads back Cmd and Value.
 */
package tortenia.com.geek.net.allwinner10;

public class Allwinner10SDFormatApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        return "api/setdeviceinfo/?custom=1&cmd=1013&par=0";
    }

    public final static class Bean {
        /**
         * With no setters and default zeros, an unfilled Bean reports isSuccess as true, so it
         * must be filled from the reply before it is checked.
         */
        private int Cmd;
        private int Value;

        public int getCmd() {
            return Cmd;
        }

        public int getValue() {
            return Value;
        }

        /**
         * 根据 Value 判断格式化是否成功
         *
         * @return true if success (Value == 0)
         */
        public boolean isSuccess() {
            return Value == 0;
        }
    }
}
