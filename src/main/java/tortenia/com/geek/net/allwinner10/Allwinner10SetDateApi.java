/*
 * Sends the phone's current date to the device in the request path, and reads back Cmd and Value,
 * with a zero Value counting as success.
 */
package tortenia.com.geek.net.allwinner10;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Allwinner10SetDateApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        // Locale.US keeps ASCII digits whatever the phone's language; the device time zone decides
        // the day, and the date is read each time getApi is called.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);        //定义固定日期格式
        String time = sdf.format(new Date());                //获取当前时间
        return "api/setdeviceinfo/?custom=1&cmd=3005&str=" + time;
    }

    public final static class Bean {
        private int Cmd;
        private int Value;

        public int getCmd() {
            return Cmd;
        }

        public int getValue() {
            return Value;
        }

        /**
         * 根据 Value 判断设置是否成功
         *
         * @return true if success (Value == 0)
         */
        public boolean isSuccess() {
            return Value == 0;
        }
    }
}
