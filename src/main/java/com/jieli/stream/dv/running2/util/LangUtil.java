/*
 * Maps the phone's default locale to the numeric language-code string sent to the device.
 */
package com.jieli.stream.dv.running2.util;

import java.util.Locale;

/**
 * 设备语言码：按手机语言取设备端的编号
 */
public final class LangUtil {
    private LangUtil() {
    }

    public static String getDeviceLanguageCode() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Chinese is split by region. Taiwan, Hong Kong and Macau give "2", and any other region,
        // such as CN, gives "1".
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // 繁体中文
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return "2";
            }
            return "1";
        }
        switch (language) {
            case "ja": return "3";
            case "ko": return "4";
            case "fr": return "5";
            case "de": return "6";
            case "es": return "7";
            case "it": return "8";
            case "ru": return "9";
            case "pt": return "10";
            // Any language not listed, English included, maps to "0".
            default: return "0";
        }
    }
}
