/*
 * Process-wide startup for the app. onCreate initialises utility, storage, logging, Bluetooth,
 * crash reporting, language, HTTP, P2P and push services in a fixed order. attachBaseContext wraps
 * the base context for locale and font scale before anything else runs. The class keeps a static
 * reference to itself for code that has no Context, and on termination it shuts the log manager
 * down.
 */
package tortenia.com;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.clj.fastble.BleManager;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2;
import com.hjq.http.EasyConfig;
import com.hjq.language.MultiLanguages;
import com.hjq.language.OnLanguageListener;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppConfigCompat;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.log.ActivityLifecycleCallbacksLogger;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.AppLogManager;
import tortenia.com.geek.log.FixedLogFileNameGenerator;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.log.ProcessLifecycleLogObserver;
import tortenia.com.geek.log.RuntimeConsolePrinter;
import tortenia.com.geek.net.AllwinnerRequestServer;
import tortenia.com.geek.net.HttpRequestHandler;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.push.PushManager;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.utils.ThreadPoolUtil;
import tortenia.com.viidure.utils.WifiStateMonitor;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CamApplication extends MainApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the service setup so getInstance works during it; getInstance returns null
        // until this line runs.
        mContext = this;
        Utils.init(this);
        ThreadPoolUtil.getInstance();
        WifiStateMonitor.init(this);
        // MMKV must be initialised before any MMKV read or write elsewhere.
        MMKV.initialize(this);
        ToastUtils.getDefaultMaker().setBgResource(R.drawable.toast_bg).setTextColor(Color.WHITE).setGravity(Gravity.CENTER, 0, 0);
        // The log printers are set up before the first AppLog call below and before the later
        // services start.
        initXLog();
        AppLogManager.getInstance(this);
        // 注册 Activity 生命周期回调监听器
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksLogger());
        // 注册 ProcessLifecycleOwner 以监听前后台事件
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ProcessLifecycleLogObserver());
        AppLog.i(LogScene.COMMON, "CamApplication", "Application onCreate");
        //蓝牙
        BleManager.getInstance().init(this);
        // The final true turns on the crash reporter's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        initLanguages();
        initHttpConfig();
        // P2P and push start last, after the HTTP client is configured.
        P2PConnectionManager.getInstance().init(this); // 初始化 P2P 服务
        PushManager.getInstance().init(this);
    }

    private void initLanguages() {
        // 设置框架内部的多语言
        MultiLanguages.init(this);
        // 监听语种变化
        MultiLanguages.setOnLanguageListener(new OnLanguageListener() {

            @Override
            public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
                AppLog.i(LogScene.COMMON, "MultiLanguages", "app locale changed old=" + oldLocale + ", new=" + newLocale);
            }

            @Override
            public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
                // followSystem shows whether the app follows the system language at the moment the
                // system locale changes.
                AppLog.i(LogScene.COMMON, "MultiLanguages", "system locale changed old=" + oldLocale + ", new=" + newLocale + ", followSystem=" + MultiLanguages.isSystemLanguage(CamApplication.this));
                MultiLanguages.isSystemLanguage(CamApplication.this);
            }

        });
    }

    private void initHttpConfig() {
        // 创建 OkHttpClient.Builder
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // A single 5000 ms limit covers read, write and connect.
        okHttpBuilder.readTimeout(5000, TimeUnit.MILLISECONDS);
        okHttpBuilder.writeTimeout(5000, TimeUnit.MILLISECONDS);
        okHttpBuilder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        // With retries off, a failed connection is reported once instead of being retried by the
        // client.
        okHttpBuilder.retryOnConnectionFailure(false);
        EasyConfig.with(okHttpBuilder.build())
                // 是否打印日志
                .setLogEnabled(DeviceUtil.DEBUGGABLE)
                // 设置服务器配置
                .setServer(new AllwinnerRequestServer())
                // 设置请求处理策略
                .setHandler(new HttpRequestHandler())
                // 启用配置
                .into();
    }

    /**
     * 获取 ApplicationContext 上下文
     */
    public static Context getInstance() {
        return mContext;
    }

    private static CamApplication mContext;


    public static File getSDFilePath() {
        return AppStorageHelper.getExternalAppDir();
    }

    /**
     * Writes logs under app_logs in the external app directory, rotates them by size and formats
     * each line with ClassicFlattener.
     */
    private void initXLog() {
        File appDir = getSDFilePath();
        File logDir = new File(appDir, "app_logs");
        String logDirPath = logDir.getAbsolutePath();
        AppLogManager appLogManager = AppLogManager.getInstance(this);
        LogConfiguration config = new LogConfiguration.Builder()
                .tag(getString(R.string.app_name))
                .build();

        FilePrinter filePrinter = new FilePrinter.Builder(logDirPath)
                .fileNameGenerator(new FixedLogFileNameGenerator())
                .backupStrategy(new FileSizeBackupStrategy2(MAX_LOG_FILE_SIZE, MAX_BACKUP_INDEX))
                .flattener(new ClassicFlattener())
                .build();

        // The method reference leaves the console on/off check to the printer instead of fixing it
        // here.
        XLog.init(config, new Printer[]{
                new RuntimeConsolePrinter(appLogManager::isConsolePrinterEnabled),
                filePrinter
        });
    }

    /**
     * 2 × 1024 × 1024 = 2,097,152 bytes per log file before the backup strategy rotates it, with
     * backup indices capped at 4.
     */
    private static final long MAX_LOG_FILE_SIZE = 2 * 1024 * 1024;
    private static final int MAX_BACKUP_INDEX = 4;

    /**
     * MultiLanguages wraps the raw context first and the font-scale wrapper goes around that, so
     * resources get both the chosen locale and the fixed font scale.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // 绑定多语言
        super.attachBaseContext(AppConfigCompat.wrapFixedFontScale(MultiLanguages.attach(base)));
    }

    @Override
    public void onTerminate() {
        // Any failure during shutdown is dropped so super.onTerminate still runs. Android calls
        // onTerminate only in emulated processes, so it is not a dependable shutdown hook on
        // devices.
        try {
            AppLogManager.getInstance(this).shutdown();
        } catch (Exception ignored) {
        }
        super.onTerminate();

    }

}
