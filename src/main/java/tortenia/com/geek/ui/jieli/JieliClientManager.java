/*
 * Sends GET and PUT topic commands to a Jieli camera through the shared DeviceClient, and runs two
 * paced command sequences, init and settings, on one background thread. A SequenceBuilder lambda
 * drives a CommandRunner, which sleeps 50 ms before each delayed command and, before every
 * command, checks that its generation number still matches the shared counter. Starting either
 * sequence cancels whichever one is running, while cancelling by type acts only when that type is
 * the active one. The many small getters and setters each name a topic and, for setters, fill the
 * parameter map passed to tryToPut.
 */
package tortenia.com.geek.ui.jieli;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.DeviceClient;
import com.jieli.lib.dv.control.command.cmd.KeepAliveIntervalCmd;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.RequestCmd;
import com.jieli.lib.dv.control.json.bean.SettingCmd;
import com.jieli.stream.dv.running2.tool.ClientManager;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class JieliClientManager {
    private static final String TAG = "JieliClientManager";
    /**
     * Pause taken before each runDelayed command; the init sequence has ten delayed commands, so
     * it lasts at least 10 × 50 = 500 ms.
     */
    private static final long COMMAND_INTERVAL_MS = 50;
    /**
     * Tags stored in mActiveTaskType so that cancelInitCommands and cancelSettingCommands can each
     * stop only their own sequence.
     */
    private static final String TASK_INIT = "init";
    private static final String TASK_SETTINGS = "settings";
    /** The camera's address on its own Wi-Fi; a run or test points it at a stand-in. */
    public static String DEVICE_IP = "192.168.1.1";

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and once, on first use of getInstance, with
     * class-loading locking making it thread-safe.
     */
    private static class Holder {
        private static final JieliClientManager INSTANCE = new JieliClientManager();
    }

    public static JieliClientManager getInstance() {
        return Holder.INSTANCE;
    }

    private JieliClientManager() {

    }

    /**
     * A single worker thread means sequences never run in parallel; a newly submitted one waits
     * until a cancelled one has actually exited.
     */
    private final ExecutorService mCommandExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bumped by every start and every cancel; a runner holding an older number treats itself as
     * cancelled even if it never sees the interrupt.
     */
    private final AtomicInteger mTaskGeneration = new AtomicInteger(0);
    /**
     * Both fields are volatile because the caller's thread writes them while the executor thread
     * clears them in the task's finally block.
     */
    private volatile Future<?> mActiveCommandFuture;
    private volatile String mActiveTaskType;

    /**
     * Looks up the client from ClientManager on every call, so commands follow whichever client
     * that class holds at the time.
     */
    public static DeviceClient getClient() {
        return ClientManager.getClient();
    }

    public static void release() {
        getClient().release();
    }

    /**
     * A null or empty topic is dropped without sending or calling the response; every caller in
     * this class passes a null response.
     */
    public void tryToGet(String topic, SendResponse sendResponse) {
        if (TextUtils.isEmpty(topic)) return;
        RequestCmd requestCmd = new RequestCmd();
        requestCmd.setOperation("GET");
        requestCmd.setTopic(topic);
        getClient().send(requestCmd, sendResponse);
    }


    public void tryToPut(String topic, ArrayMap<String, String> params, SendResponse response) {
        if (TextUtils.isEmpty(topic)) return;
        SettingCmd settingCmd = new SettingCmd();
        settingCmd.setOperation("PUT");
        settingCmd.setTopic(topic);
        // An empty map is treated like null, so no params field is set on the command.
        if (null != params && !params.isEmpty()) {
            settingCmd.setParams(params);
        }
        getClient().send(settingCmd, response);
    }

    public void tryToPut(String topic, SendResponse response) {
        tryToPut(topic, null, response);
    }

    /**
     * Two keep-alive commands go out at once, then ten reads and writes 50 ms apart, ending with
     * OPENAPP; calling this also cancels a running settings sequence.
     */
    public void sendInitCommands() {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "send init commands");
        startCommandSequence(TASK_INIT, runner -> {
            runner.runImmediately(() -> getClient().send(new KeepAliveIntervalCmd(), null));
            runner.runImmediately(() -> getClient().tryToKeepAlive(null));
            runner.runDelayed(this::putDateTime);
            runner.runDelayed(this::getUuid);
            runner.runDelayed(this::getSdStatus);
            runner.runDelayed(this::getTfCap);
            runner.runDelayed(this::getPullVideoStatus);
            runner.runDelayed(this::getVideoSize);
            runner.runDelayed(this::getVideoParam);
            runner.runDelayed(this::getVideoCtrl);
            runner.runDelayed(this::getVideoMic);
            runner.runDelayed(this::openAppCmd);
        });
    }

    public void sendSettingCommands() {
        sendSettingCommands(true, true);
    }

    public void sendSettingCommands(boolean readVideoSize) {
        sendSettingCommands(readVideoSize, true);
    }

    /**
     * The flags only drop the VIDEO_SIZE and LIGHT_FRE reads; with both true there is one
     * immediate and seventeen delayed commands, at least 850 ms in total.
     */
    public void sendSettingCommands(boolean readVideoSize, boolean readLightFre) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "send setting commands");
        startCommandSequence(TASK_SETTINGS, runner -> {
            runner.runImmediately(this::getSdStatus);
            runner.runDelayed(this::getTfCap);
            runner.runDelayed(this::getPullVideoStatus);
            if (readVideoSize) {
                runner.runDelayed(this::getVideoSize);
            }
            runner.runDelayed(this::getVideoParam);
            runner.runDelayed(this::getVideoCtrl);
            runner.runDelayed(this::getVideoMic);
            runner.runDelayed(this::getVideoLoop);
            runner.runDelayed(this::getVideoDate);
            runner.runDelayed(this::getVideoParCar);
            runner.runDelayed(this::getMonitorTime);
            runner.runDelayed(this::getVideoInv);
            runner.runDelayed(this::getPhotoQuality);
            runner.runDelayed(this::getApSsidInfo);
            runner.runDelayed(this::getKeyVoice);
            if (readLightFre) {
                runner.runDelayed(this::getLightFre);
            }
            runner.runDelayed(this::getScreenPro);
            runner.runDelayed(this::getGraSen);
        });
    }

    public void cancelSettingCommands() {
        cancelCommandSequence(TASK_SETTINGS);
    }

    public void cancelInitCommands() {
        cancelCommandSequence(TASK_INIT);
    }

    /**
     * Cancelling first bumps the counter, then this sequence takes the next value; for example a
     * counter of 3 becomes 4 on cancel and 5 here, and the runner captures 5.
     */
    private void startCommandSequence(String taskType, SequenceBuilder sequenceBuilder) {
        cancelActiveCommandSequence();
        int generation = mTaskGeneration.incrementAndGet();
        mActiveTaskType = taskType;
        mActiveCommandFuture = mCommandExecutor.submit(() -> {
            CommandRunner commandRunner = new CommandRunner(generation);
            try {
                sequenceBuilder.build(commandRunner);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "command sequence interrupted: " + taskType, e);
            } finally {
                // Only clear state if no newer sequence has replaced this one
                if (mTaskGeneration.get() == generation) {
                    mActiveCommandFuture = null;
                    mActiveTaskType = null;
                }
            }
        });
    }

    /**
     * Does nothing when another type, or none, is active, so cancelling settings leaves a running
     * init sequence untouched.
     */
    private void cancelCommandSequence(String taskType) {
        if (taskType == null || !taskType.equals(mActiveTaskType)) {
            return;
        }
        cancelActiveCommandSequence();
    }

    /**
     * Bumping the generation before cancel(true) makes the runner stop at its next check even if
     * the interrupt is cleared inside a command; clearing the fields here also means the cancelled
     * task's finally block, seeing a newer generation, leaves them alone.
     */
    private void cancelActiveCommandSequence() {
        mTaskGeneration.incrementAndGet();
        Future<?> activeFuture = mActiveCommandFuture;
        mActiveCommandFuture = null;
        mActiveTaskType = null;
        if (activeFuture != null) {
            activeFuture.cancel(true);
        }
    }

    private void sleepInterval() throws InterruptedException {
        Thread.sleep(COMMAND_INTERVAL_MS);
    }

    @FunctionalInterface
    private interface SequenceBuilder {
        void build(CommandRunner commandRunner) throws InterruptedException;
    }

    @FunctionalInterface
    private interface CommandAction {
        void run();
    }

    /**
     * Bound to one sequence's generation; the builder runs its commands in call order on the
     * executor thread.
     */
    private class CommandRunner {
        private final int generation;

        CommandRunner(int generation) {
            this.generation = generation;
        }

        /**
         * Exceptions from the action itself are not caught here, so they end the sequence and
         * surface only through the Future.
         */
        void runImmediately(CommandAction action) throws InterruptedException {
            ensureActive();
            action.run();
        }

        /**
         * The sleep comes before the command, so cancel(true) can break a wait in progress and the
         * command then never runs.
         */
        void runDelayed(CommandAction action) throws InterruptedException {
            sleepInterval();
            runImmediately(action);
        }

        private void ensureActive() throws InterruptedException {
            // Two checks: the thread's interrupt flag set by cancel(true), and the generation
            // counter moved by any later start or cancel.
            if (Thread.currentThread().isInterrupted() || mTaskGeneration.get() != generation) {
                throw new InterruptedException("Command sequence cancelled");
            }
        }
    }

    /**
     * These public commands send directly on the caller's thread, outside the executor, so they
     * are neither paced nor cancelled by the sequences.
     */
    public void setAppAccess() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type", "0");
        params.put("ver", "1.0");
        tryToPut("APP_ACCESS", params, null);
    }

    public void openAppCmd() {
        tryToPut("CTP_CMD_OPENAPP", null);
    }

    public void exitAppCmd() {
        tryToPut("CTP_CMD_EXITAPP", null);
    }

    public void keepAlive() {
        tryToPut("CTP_KEEP_ALIVE", null);
    }

    public void getApSsidInfo() {
        tryToGet("AP_SSID_INFO", null);
    }

    public void getVideoInv() {
        tryToGet("VIDEO_INV", null);
    }

    public void getMonitorTime() {
        tryToGet("MONITOR_TIME", null);
    }

    public void getScreenPro() {
        tryToGet("SCREEN_PRO", null);
    }

    public void getProductInfo() {
        tryToGet("PRODUCT_INFO", null);
    }

    public void putDateTime() {
        // A new formatter per call avoids sharing a SimpleDateFormat across threads; the result is
        // 14 digits in the default time zone, and Locale.US keeps them ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String date = format.format(new Date());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("date", date);
        tryToPut("DATE_TIME", params, null);
    }

    public void getUuid() {
        tryToGet("UUID", null);
    }

    public void getVideoCtrl() {
        tryToGet("VIDEO_CTRL", null);
    }

    public void getVideoLoop() {
        tryToGet("VIDEO_LOOP", null);
    }

    public void getVideoMic() {
        tryToGet("VIDEO_MIC", null);
    }

    public void getBoardVoice() {
        tryToGet("BOARD_VOICE", null);
    }

    public void getKeyVoice() {
        tryToGet("KEY_VOICE", null);
    }

    public void getVideoDate() {
        tryToGet("VIDEO_DATE", null);
    }

    public void getPhotoReso() {
        tryToGet("PHOTO_RESO", null);
    }

    public void getPhotoQuality() {
        tryToGet("PHOTO_QUALITY", null);
    }

    public void getVideoSize() {
        tryToGet("VIDEO_SIZE", null);
    }

    public void getLightFre() {
        tryToGet("LIGHT_FRE", null);
    }

    public void setVideoSize(String str, String val) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("str", str);
        params.put("val", val);
        tryToPut("VIDEO_SIZE", params, null);
    }

    /**
     * Booleans are sent to the device as the strings "1" and "0"; the other boolean setters follow
     * the same rule.
     */
    public void setVideoMic(boolean mic) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mic", mic ? "1" : "0");
        tryToPut("VIDEO_MIC", params, null);
    }

    public void setVideoLoop(String cyc) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cyc", cyc);
        tryToPut("VIDEO_LOOP", params, null);
    }

    public void setVideoDate(boolean dat) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("dat", dat ? "1" : "0");
        tryToPut("VIDEO_DATE", params, null);
    }

    public void setKeyVoice(boolean mCamKeyVoice) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("kvo", mCamKeyVoice ? "1" : "0");
        tryToPut("KEY_VOICE", params, null);
    }

    /**
     * The int is sent as its decimal string, unchecked, so any range rule is left to the device.
     */
    public void setPhotoQuality(int qua) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("qua", String.valueOf(qua));
        tryToPut("PHOTO_QUALITY", params, null);
    }

    public void setPhotoReso(int res) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("res", String.valueOf(res));
        tryToPut("PHOTO_RESO", params, null);
    }

    public void setBoardVoice(boolean bvo) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("bvo", bvo ? "1" : "0");
        tryToPut("BOARD_VOICE", params, null);
    }

    public void setLightFre(String fre) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("fre", fre);
        tryToPut("LIGHT_FRE", params, null);
    }

    public void setGraSen(String gra) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("gra", gra);
        tryToPut("GRA_SEN", params, null);
    }

    public void setVideoParCar(boolean par) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("par", par ? "1" : "0");
        tryToPut("VIDEO_PAR_CAR", params, null);
    }

    public void setVideoInv(String gap) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("gap", gap);
        tryToPut("VIDEO_INV", params, null);
    }

    public void setMonitorTime(String gaplen) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("gaplen", gaplen);
        tryToPut("MONITOR_TIME", params, null);
    }

    public void setScreenPro(String pro) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pro", pro);
        tryToPut("SCREEN_PRO", params, null);
    }

    /**
     * The status parameter is always sent as "1" alongside the new name and password.
     */
    public void setApSsidInfo(String ssid, String pwd) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ssid", ssid);
        params.put("pwd", pwd);
        params.put("status", "1");
        tryToPut("AP_SSID_INFO", params, null);
    }

    /**
     * A PUT with no params; the response is null, so the caller learns of no result from this
     * call.
     */
    public void formatCard() {
        tryToPut("FORMAT", null);
    }

    public void factoryReset() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("def", "1");
        tryToPut("SYSTEM_DEFAULT", params, null);
    }

    //************************************************* GET ***************************************************************

    public void getVideoParam() {
        // Used by both sequences; like the other getters it registers no per-call response, so no
        // reply comes back through this call.
        tryToGet("VIDEO_PARAM", null);
    }

    public void getGraSen() {
        tryToGet("GRA_SEN", null);
    }

    public void getVideoParCar() {
        tryToGet("VIDEO_PAR_CAR", null);
    }

    public void getTfCap() {
        tryToGet("TF_CAP", null);
    }

    public void getSdStatus() {
        tryToGet("SD_STATUS", null);
    }

    public void getPullVideoStatus() {
        tryToGet("PULL_VIDEO_STATUS", null);
    }

    /**
     * Not part of either sequence; it is sent only when called directly.
     */
    public void getViGpsRtData() {
        tryToGet("VI_GPS_RTDATA", null);
    }
}
