/*
 * Starts and stops the CommunicationService. When the "log_settings" preference is true, the start
 * intent also carries a "service_command" extra of 3.
 */
package tortenia.com.geek.ui.jieli;

import android.content.Intent;

import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.Utils;
import com.jieli.stream.dv.running2.ui.service.CommunicationService;
import com.jieli.stream.dv.running2.util.PreferencesHelper;

public class JieliHelper {
    public static void startService() {
        // 启动服务
        Intent service = new Intent(Utils.getApp(), CommunicationService.class);
        if (PreferencesHelper.getSharedPreferences(Utils.getApp()).getBoolean("log_settings", false)) {
            service.putExtra("service_command", 3);
        }
        ServiceUtils.startService(service);
    }

    public static void stopService(){
        ServiceUtils.stopService(CommunicationService.class);
    }

}
