package tortenia.com.geek.ui.cocheer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.ble.BaseBleConfigWifiActivity;
import tortenia.com.geek.ui.ble.BleHelper;
import tortenia.com.geek.utils.MMKVManager;

import java.nio.charset.StandardCharsets;

/**
 * CoCheer AI camera 蓝牙配网页.
 * The home Wi-Fi goes to the camera's write characteristic as UTF-8 JSON {"ssid":..,"pwd":..}.
 * The camera answers on its notify characteristic with {"status":0,"appKey":..,"uuid":..} once it
 * is on that network; the app then keeps the camera as an AI device. A non-zero status is a failure.
 */
public class CoCheerBleConfigWifiActivity extends BaseBleConfigWifiActivity {

    private static final String TAG = "CoCheerBleConfigWifi";

    private final Gson mGson = new Gson();

    @Override
    public void initView() {
        // super.initView() runs first, so the base page is set up before the MTU request.
        super.initView();
        // The JSON is longer than the default 20-byte payload, so the larger MTU is asked for early.
        BleHelper.getInstance().requestMtu(512, (status, mtu) -> AppLog.i(LogScene.WIFI_CONFIG, TAG, "requestMtu result=" + status + ", mtu=" + mtu));
    }

    @Override
    protected void handleSendWifiConfig() {
        String ssid = getInputWifiName();
        // Only the SSID is checked; the password goes as given.
        if (TextUtils.isEmpty(ssid)) {
            toast(R.string.wifi_name);
            return;
        }
        JsonObject config = new JsonObject();
        config.addProperty("ssid", ssid);
        config.addProperty("pwd", getInputWifiPwd());
        // A failing write below undoes what this starts: the timeout and the progress dialog.
        beginWifiConfig();
        BleHelper.getInstance().writeData(config.toString().getBytes(StandardCharsets.UTF_8), status -> post(() -> {
            // Status 0 only means the bytes were written. Success waits for the reply on the
            // notify characteristic.
            if (status != 0) {
                clearWifiConfigTimeout();
                hideDialog();
                toast(R.string.fail);
            }
        }));
    }

    @Override
    public void onNotifyData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        String text = new String(data, StandardCharsets.UTF_8);
        // Parsing and the checks run on the main thread, where mHasSuccess is read, so later
        // replies see the flag once it is set.
        post(() -> {
            ConfigReply reply;
            try {
                reply = mGson.fromJson(text, ConfigReply.class);
            } catch (Exception e) {
                AppLog.w(LogScene.WIFI_CONFIG, TAG, "reply ignored: " + text);
                return;
            }
            // After the first success, any further reply is dropped.
            if (reply == null || mHasSuccess) {
                return;
            }
            // Status 0 without a uuid also fails, since the device is stored and removed by its
            // uuid.
            if (reply.status != 0 || TextUtils.isEmpty(reply.uuid)) {
                handleWifiConfigFail();
                return;
            }
            // Success is marked before anything is saved, so a reply that arrives meanwhile is
            // ignored.
            markWifiConfigSuccess();
            persistCurrentWifiInput();
            CoCheerDataStore.addOrUpdateDevice(reply.appKey, reply.uuid, null, null);
            // The AI camera family becomes the selected mode before the page closes.
            MMKVManager.setSelectedDeviceMode(2);
            finishWifiConfigSuccess();
        });
    }

    private static class ConfigReply {
        /**
         * Starts at -1, so a reply without a status field counts as a failure.
         */
        int status = -1;
        String appKey;
        String uuid;
    }
}
