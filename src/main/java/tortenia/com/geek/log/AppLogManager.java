/*
 * Holds the runtime logging policy and the log folder, shared as one instance per process.
 * Settings live in their own MMKV store: a global verbose flag and one flag per scene, under the
 * key `scene_verbose_` plus the scene's `value()`. `shouldPrint` always allows info, warn and
 * error. It allows debug only when the build is debuggable, the global flag is set, or the scene's
 * flag is set. `clearRuntimeOverrides` removes the saved flags so each read falls back to its
 * default.
 */
package tortenia.com.geek.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.mmkv.MMKV;

import tortenia.com.CamApplication;
import tortenia.com.viidure.utils.LogEntry;

import java.io.File;

public final class AppLogManager {

    public static final String LOG_DIR = "app_logs";
    private static final String ID_APP_LOG_CONFIG = "app_log_config";
    private static final String KEY_VERBOSE_LOG_ENABLED = "verbose_log_enabled";
    private static final String KEY_SCENE_VERBOSE_PREFIX = "scene_verbose_";

    private final Context appContext;

    private AppLogManager(Context context) {
        this.appContext = context;
        ensureLogDir();
    }

    private static volatile AppLogManager instance;

    /**
     * The whole method is synchronized, so concurrent first calls create only one instance. The
     * application context is stored so the singleton does not hold on to an activity.
     */
    public static synchronized AppLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLogManager(context.getApplicationContext());
        }
        return instance;
    }

    public File getLogDir() {
        return ensureLogDir();
    }

    public boolean shouldPrint(LogEntry.Level level, LogScene scene) {
        // A null level counts as printable, in contrast to a null scene, which
        // `isSceneVerboseEnabled` treats as disabled.
        if (level == null) {
            return true;
        }
        switch (level) {
            case INFO:
            case WARN:
            case ERROR:
                return true;
            case DEBUG:
            default:
                return isDebugBuild() || isVerboseLoggingEnabled() || isSceneVerboseEnabled(scene);
        }
    }

    public boolean isConsolePrinterEnabled() {
        return isDebugBuild() || isVerboseLoggingEnabled();
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        kv().encode(KEY_VERBOSE_LOG_ENABLED, enabled);
    }

    public boolean isVerboseLoggingEnabled() {
        // With no stored value, the default is whether the build is debuggable. Debuggable builds
        // therefore read as verbose until the flag is saved as false.
        return kv().decodeBool(KEY_VERBOSE_LOG_ENABLED, isDebugBuild());
    }

    public void setSceneVerboseEnabled(LogScene scene, boolean enabled) {
        if (scene == null) {
            return;
        }
        kv().encode(KEY_SCENE_VERBOSE_PREFIX + scene.value(), enabled);
    }

    public boolean isSceneVerboseEnabled(LogScene scene) {
        if (scene == null) {
            return false;
        }
        return kv().decodeBool(KEY_SCENE_VERBOSE_PREFIX + scene.value(), false);
    }

    public void clearRuntimeOverrides() {
        kv().removeValueForKey(KEY_VERBOSE_LOG_ENABLED);
        // Goes through every scene value, so a per-scene flag saved under any current scene is
        // removed too.
        for (LogScene scene : LogScene.values()) {
            kv().removeValueForKey(KEY_SCENE_VERBOSE_PREFIX + scene.value());
        }
    }

    public void shutdown() {
    }

    /**
     * The directory is created on each call if it is missing. The result of `mkdirs` is not
     * checked, so the returned folder may still not exist.
     */
    private File ensureLogDir() {
        File sdFilePath = CamApplication.getSDFilePath();
        File dir = new File(sdFilePath, LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The MMKV store is looked up by its ID on every access instead of being cached in a field.
     */
    private MMKV kv() {
        return MMKV.mmkvWithID(ID_APP_LOG_CONFIG);
    }

    private boolean isDebugBuild() {
        // Reads the debuggable flag from the manifest-derived application info, so the result
        // follows the built APK and not a runtime setting.
        return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
