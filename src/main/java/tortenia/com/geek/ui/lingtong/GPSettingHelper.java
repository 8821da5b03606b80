package tortenia.com.geek.ui.lingtong;

import android.text.TextUtils;

import tortenia.com.GPCamLib.GPXMLParse;
import tortenia.com.viidure.adapter.SettingItemModel;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Centralizes GP XML setting semantics.
 */
public final class GPSettingHelper {
    public static final int WIFI_NAME_SETTING_ID = 0x0300;
    public static final int WIFI_PASSWORD_SETTING_ID = 0x0301;

    public static final int SETTING_TYPE_RADIO_BUTTON = 0;
    public static final int SETTING_TYPE_CONFIRM_ACTION = 1;
    public static final int SETTING_TYPE_EDIT_TEXT = 2;
    public static final int SETTING_TYPE_DISPLAY_ONLY = 3;
    public static final int SETTING_TYPE_CONFIRM_ACTION_FOR_DEVICE = 4;
    public static final int FORMAT_SETTING_ID = 0x0207;
    public static final int RESET_SETTING_ID = 0x0208;

    private static final Set<String> BOOLEAN_FALSE_NAMES = new HashSet<>(Arrays.asList(
            "off", "close", "disable", "disabled", "false",
            "\u5173", "\u5173\u95ed", "\u5426"
    ));
    private static final Set<String> BOOLEAN_TRUE_NAMES = new HashSet<>(Arrays.asList(
            "on", "open", "enable", "enabled", "true",
            "\u5f00", "\u5f00\u542f", "\u662f"
    ));
    private static final Map<String, Map<Integer, CachedSettingValue>> SETTING_VALUE_CACHE = new HashMap<>();

    private GPSettingHelper() {
    }

    public static int parseSettingType(String rawType) {
        if (TextUtils.isEmpty(rawType)) {
            return -1;
        }
        try {
            return Integer.parseInt(normalizeHex(rawType), 16);
        } catch (Exception exception) {
            return -1;
        }
    }

    public static int parseSettingId(String rawId) {
        if (TextUtils.isEmpty(rawId)) {
            return -1;
        }
        try {
            return (int) Long.parseLong(normalizeHex(rawId), 16);
        } catch (Exception exception) {
            return -1;
        }
    }

    public static boolean shouldRequestCurrentValue(GPXMLParse.GPXMLSetting setting) {
        int type = parseSettingType(setting.strXMLSettingType);
        return type == SETTING_TYPE_RADIO_BUTTON
                || type == SETTING_TYPE_EDIT_TEXT
                || type == SETTING_TYPE_DISPLAY_ONLY;
    }

    public static boolean isSwitchSetting(GPXMLParse.GPXMLSetting setting) {
        if (parseSettingType(setting.strXMLSettingType) != SETTING_TYPE_RADIO_BUTTON) {
            return false;
        }
        if (setting.aryListGPXMLValues == null || setting.aryListGPXMLValues.size() != 2) {
            return false;
        }

        GPXMLParse.GPXMLValue firstValue = setting.aryListGPXMLValues.get(0);
        GPXMLParse.GPXMLValue secondValue = setting.aryListGPXMLValues.get(1);
        if (firstValue == null || secondValue == null) {
            return false;
        }

        String firstName = safeLower(firstValue.strXMLValueName);
        String secondName = safeLower(secondValue.strXMLValueName);
        return BOOLEAN_FALSE_NAMES.contains(firstName)
                && BOOLEAN_TRUE_NAMES.contains(secondName)
                && parseSettingId(firstValue.strXMLValueID) == 0x00
                && parseSettingId(secondValue.strXMLValueID) == 0x01;
    }

    public static SettingItemModel toSettingItemModel(GPXMLParse.GPXMLSetting setting) {
        int type = parseSettingType(setting.strXMLSettingType);
        int settingId = parseSettingId(setting.strXMLSettingID);
        if (settingId < 0) {
            return null;
        }

        if (type == SETTING_TYPE_RADIO_BUTTON) {
            int uiType = isSwitchSetting(setting) ? 1 : 2;
            return buildSelectableItem(setting, settingId, uiType);
        }
        if (type == SETTING_TYPE_EDIT_TEXT) {
            return new SettingItemModel(
                    String.valueOf(settingId),
                    setting.strXMLSettingName,
                    "",
                    new String[]{getDisplayValue(setting, settingId)},
                    new int[]{0},
                    0,
                    3);
        }
        if (type == SETTING_TYPE_DISPLAY_ONLY) {
            String displayValue = getDisplayValue(setting, settingId);
            if (TextUtils.isEmpty(displayValue)) {
                return null;
            }
            return new SettingItemModel(
                    String.valueOf(settingId),
                    setting.strXMLSettingName,
                    "",
                    new String[]{displayValue},
                    new int[]{0},
                    0,
                    4);
        }
        if (type == SETTING_TYPE_CONFIRM_ACTION || type == SETTING_TYPE_CONFIRM_ACTION_FOR_DEVICE) {
            return new SettingItemModel(
                    String.valueOf(settingId),
                    setting.strXMLSettingName,
                    "",
                    new String[]{""},
                    new int[]{0},
                    0,
                    3);
        }
        return null;
    }

    private static SettingItemModel buildSelectableItem(GPXMLParse.GPXMLSetting setting, int settingId, int uiType) {
        int optionCount = setting.aryListGPXMLValues == null ? 0 : setting.aryListGPXMLValues.size();
        if (optionCount <= 0) {
            return null;
        }

        String[] itemNames = new String[optionCount];
        int[] itemIds = new int[optionCount];
        int selectedId = getSelectedValueId(setting);
        int selectIndex = 0;

        for (int index = 0; index < optionCount; index++) {
            GPXMLParse.GPXMLValue value = setting.aryListGPXMLValues.get(index);
            itemNames[index] = value.strXMLValueName;
            itemIds[index] = parseSettingId(value.strXMLValueID);
            if (itemIds[index] == selectedId) {
                selectIndex = index;
            }
        }

        return new SettingItemModel(
                String.valueOf(settingId),
                setting.strXMLSettingName,
                "",
                itemNames,
                itemIds,
                selectIndex,
                uiType);
    }

    public static void applyOptionValue(GPXMLParse.GPXMLSetting setting, int valueId) {
        setting.strXMLSettingDefaultValue = String.format(Locale.US, "0x%02X", valueId);
        setting.strXMLSettingCurrent = null;
        if (setting.aryListGPXMLValues == null) {
            return;
        }

        for (GPXMLParse.GPXMLValue value : setting.aryListGPXMLValues) {
            if (value == null) {
                continue;
            }
            if (parseSettingId(value.strXMLValueID) == valueId) {
                setting.strXMLSettingCurrent = value.strXMLValueName;
                return;
            }
        }
    }

    public static void applyTextValue(GPXMLParse.GPXMLSetting setting, int settingId, String textValue) {
        String normalizedValue = textValue == null ? "" : textValue.trim();
        if (isWifiPasswordSetting(settingId)) {
            setting.strXMLSettingDefaultValue = TextUtils.isEmpty(normalizedValue) ? "" : ("WPA2:" + normalizedValue);
        } else {
            setting.strXMLSettingDefaultValue = normalizedValue;
        }
        setting.strXMLSettingCurrent = normalizedValue;
    }

    public static String parseTextValue(byte[] value, int valueLength) {
        if (value == null || valueLength <= 4) {
            return "";
        }

        // Text follows a 4-byte header and ends at the first NUL, if any.
        int payloadLength = Math.min(value.length, valueLength) - 4;
        if (payloadLength <= 0) {
            return "";
        }

        String textValue = new String(value, 4, payloadLength, StandardCharsets.UTF_8);
        int terminatorIndex = textValue.indexOf('\u0000');
        if (terminatorIndex >= 0) {
            textValue = textValue.substring(0, terminatorIndex);
        }
        return textValue.trim();
    }

    public static String getDisplayValue(GPXMLParse.GPXMLSetting setting, int settingId) {
        int type = parseSettingType(setting.strXMLSettingType);
        if (type == SETTING_TYPE_EDIT_TEXT) {
            return sanitizeEditTextValue(setting.strXMLSettingDefaultValue, settingId);
        }
        if (type == SETTING_TYPE_RADIO_BUTTON || type == SETTING_TYPE_DISPLAY_ONLY) {
            if (!TextUtils.isEmpty(setting.strXMLSettingCurrent)) {
                return setting.strXMLSettingCurrent;
            }

            if (setting.aryListGPXMLValues == null || setting.aryListGPXMLValues.isEmpty()) {
                return "";
            }

            int selectedId = getSelectedValueId(setting);
            for (GPXMLParse.GPXMLValue value : setting.aryListGPXMLValues) {
                if (value == null) {
                    continue;
                }
                if (parseSettingId(value.strXMLValueID) == selectedId) {
                    return value.strXMLValueName;
                }
            }
            return setting.aryListGPXMLValues.get(0).strXMLValueName;
        }
        return "";
    }

    public static boolean syncUiModel(SettingItemModel item, GPXMLParse.GPXMLSetting setting) {
        int settingId = parseSettingId(setting.strXMLSettingID);
        int itemType = item.type;
        if (itemType == 1 || itemType == 2) {
            int selectedId = getSelectedValueId(setting);
            for (int index = 0; index < item.index.length; index++) {
                if (item.index[index] == selectedId) {
                    if (item.selectIndex == index) {
                        return false;
                    }
                    item.selectIndex = index;
                    return true;
                }
            }
            return false;
        }

        if (itemType == 3 || itemType == 4) {
            String displayValue = getDisplayValue(setting, settingId);
            String currentValue = item.items != null && item.items.length > 0 ? item.items[0] : "";
            if (TextUtils.equals(currentValue, displayValue) && item.selectIndex == 0) {
                return false;
            }
            item.items = new String[]{displayValue};
            item.selectIndex = 0;
            return true;
        }

        return false;
    }

    public static boolean isValidWifiInput(boolean isPassword, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        int length = value.trim().length();
        if (isPassword) {
            return length >= 8 && length <= 22;
        }
        return length >= 4 && length <= 22;
    }

    public static void cacheSettingValue(String cacheScope, int settingId, GPXMLParse.GPXMLSetting setting) {
        if (TextUtils.isEmpty(cacheScope) || settingId < 0) {
            return;
        }

        CachedSettingValue cachedValue = createCachedSettingValue(setting, settingId);
        if (cachedValue == null) {
            return;
        }

        synchronized (SETTING_VALUE_CACHE) {
            Map<Integer, CachedSettingValue> scopeCache = SETTING_VALUE_CACHE.get(cacheScope);
            if (scopeCache == null) {
                scopeCache = new HashMap<>();
                SETTING_VALUE_CACHE.put(cacheScope, scopeCache);
            }
            scopeCache.put(settingId, cachedValue);
        }
    }

    public static void applyCachedSettingValues(String cacheScope, Map<Integer, GPXMLParse.GPXMLSetting> targetSettings) {
        if (TextUtils.isEmpty(cacheScope) || targetSettings.isEmpty()) {
            return;
        }

        Map<Integer, CachedSettingValue> scopeCache;
        synchronized (SETTING_VALUE_CACHE) {
            scopeCache = SETTING_VALUE_CACHE.get(cacheScope);
            if (scopeCache == null || scopeCache.isEmpty()) {
                return;
            }
            scopeCache = new HashMap<>(scopeCache);
        }

        for (Map.Entry<Integer, CachedSettingValue> cachedEntry : scopeCache.entrySet()) {
            GPXMLParse.GPXMLSetting targetSetting = targetSettings.get(cachedEntry.getKey());
            if (targetSetting == null) {
                continue;
            }
            applyCachedSettingValue(targetSetting, cachedEntry.getKey(), cachedEntry.getValue());
        }
    }

    public static void clearCachedSettingValues(String cacheScope) {
        if (TextUtils.isEmpty(cacheScope)) {
            return;
        }

        synchronized (SETTING_VALUE_CACHE) {
            SETTING_VALUE_CACHE.remove(cacheScope);
        }
    }

    public static void clearAllCachedSettingValues() {
        synchronized (SETTING_VALUE_CACHE) {
            SETTING_VALUE_CACHE.clear();
        }
    }

    private static int getSelectedValueId(GPXMLParse.GPXMLSetting setting) {
        if (!TextUtils.isEmpty(setting.strXMLSettingDefaultValue)) {
            int parsedValue = parseSettingId(setting.strXMLSettingDefaultValue);
            if (parsedValue >= 0) {
                return parsedValue;
            }
        }

        if (setting.aryListGPXMLValues == null || setting.aryListGPXMLValues.isEmpty()) {
            return 0x00;
        }
        return parseSettingId(setting.aryListGPXMLValues.get(0).strXMLValueID);
    }

    private static String sanitizeEditTextValue(String rawValue, int settingId) {
        String normalized = rawValue == null ? "" : rawValue.trim();
        if (isWifiPasswordSetting(settingId) && normalized.startsWith("WPA2:")) {
            return normalized.replace("WPA2:", "");
        }
        return normalized;
    }

    private static String normalizeHex(String rawValue) {
        String normalized = rawValue.trim();
        if (normalized.startsWith("0x") || normalized.startsWith("0X")) {
            return normalized.substring(2);
        }
        return normalized;
    }

    private static String safeLower(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.US);
    }

    private static CachedSettingValue createCachedSettingValue(GPXMLParse.GPXMLSetting setting, int settingId) {
        int type = parseSettingType(setting.strXMLSettingType);
        if (type == SETTING_TYPE_RADIO_BUTTON || type == SETTING_TYPE_DISPLAY_ONLY) {
            return CachedSettingValue.forOption(getSelectedValueId(setting));
        }
        if (type != SETTING_TYPE_EDIT_TEXT) {
            return null;
        }

        return CachedSettingValue.forText(sanitizeEditTextValue(setting.strXMLSettingDefaultValue, settingId));
    }

    private static void applyCachedSettingValue(GPXMLParse.GPXMLSetting targetSetting, int settingId, CachedSettingValue cachedValue) {
        if (cachedValue.isTextValue()) {
            applyTextValue(targetSetting, settingId, cachedValue.textValue);
            return;
        }
        applyOptionValue(targetSetting, cachedValue.optionValueId);
    }

    public static boolean isWifiNameSetting(int settingId) {
        return settingId == WIFI_NAME_SETTING_ID;
    }

    public static boolean isWifiPasswordSetting(int settingId) {
        return settingId == WIFI_PASSWORD_SETTING_ID;
    }

    private static final class CachedSettingValue {
        private final Integer optionValueId;
        private final String textValue;

        private CachedSettingValue(Integer optionValueId, String textValue) {
            this.optionValueId = optionValueId;
            this.textValue = textValue;
        }

        private static CachedSettingValue forOption(int optionValueId) {
            return new CachedSettingValue(optionValueId, null);
        }

        private static CachedSettingValue forText(String textValue) {
            return new CachedSettingValue(null, textValue);
        }

        private boolean isTextValue() {
            return textValue != null;
        }
    }
}
