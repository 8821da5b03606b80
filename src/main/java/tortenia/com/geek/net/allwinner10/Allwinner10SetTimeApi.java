/*
 * Sends the phone's current clock time to the device in the request path and holds the reply.
 */
package tortenia.com.geek.net.allwinner10;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Allwinner10SetTimeApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        // HH gives a 24-hour clock, so 3 pm goes out as "15:00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        String time = sdf.format(new Date());
        return "api/setdeviceinfo/?custom=1&cmd=3006&str=" + time;
    }

    public final static class Bean {

        /**
         * Cmd and Value are strings here, unlike the integer fields of the other replies.
         */
        private String Cmd;
        private String Value;

        public String getCmd() {
            return Cmd;
        }

        public String getValue() {
            return Value;
        }

    }
}
