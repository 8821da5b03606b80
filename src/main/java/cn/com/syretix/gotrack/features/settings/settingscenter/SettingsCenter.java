/*
 * Process-wide singleton, created eagerly when the class loads, that holds no state yet.
 */
package cn.com.syretix.gotrack.features.settings.settingscenter;

public class SettingsCenter {

    private static final SettingsCenter ourInstance = new SettingsCenter();

    public static SettingsCenter getInstance() {
        return ourInstance;
    }

    private SettingsCenter() {
    }
}
