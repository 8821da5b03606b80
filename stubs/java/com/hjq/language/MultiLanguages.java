// Stand-in for com.hjq.language.MultiLanguages (getActivity MultiLanguages library): the app's chosen locale, stored and applied to its contexts.
package com.hjq.language;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Keeps the app's chosen locale as a language tag in SharedPreferences, where a missing key means
 * the app follows the system. init() records the system locale, applies the app's locale to the
 * application, and watches configuration changes so that sSystemLocale stays current and the
 * listener hears of system changes. setAppLanguage and clearAppLanguage store or remove the tag,
 * apply the locale to the given context and to the application, and report whether the effective
 * locale changed.
 */
public final class MultiLanguages {

    private static final String PREFS_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";

    private static Application sApplication;
    private static OnLanguageListener sListener;
    private static Locale sSystemLocale = systemLocale();

    private MultiLanguages() {
    }

    public static void init(Application application) {
        sApplication = application;
        sSystemLocale = systemLocale();
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Locale oldLocale = sSystemLocale;
                Locale newLocale = systemLocale();
                if (newLocale.equals(oldLocale)) {
                    return;
                }
                sSystemLocale = newLocale;
                if (isSystemLanguage(application)) {
                    Locale.setDefault(newLocale);
                }
                if (sListener != null) {
                    sListener.onSystemLocaleChange(oldLocale, newLocale);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
        applyLocale(application, getAppLanguage(application));
    }

    public static void setOnLanguageListener(OnLanguageListener listener) {
        sListener = listener;
    }

    /** Wraps a base context so that its resources use the app's locale. */
    public static Context attach(Context context) {
        if (isSystemLanguage(context)) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        Locale locale = getAppLanguage(context);
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }

    /** True while the app follows the system's locale (no locale of its own stored). */
    public static boolean isSystemLanguage(Context context) {
        return !prefs(context).contains(KEY_LANGUAGE);
    }

    public static Locale getSystemLanguage(Context context) {
        return sSystemLocale;
    }

    /** The stored locale of the app, or the system's one when none is stored. */
    public static Locale getAppLanguage(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        return tag == null ? sSystemLocale : Locale.forLanguageTag(tag);
    }

    /** Stores and applies the app's locale; returns whether it changed (activities must be recreated to show it). */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale oldLocale = getAppLanguage(context);
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        applyLocale(context, locale);
        if (sApplication != null && sApplication != context) {
            applyLocale(sApplication, locale);
        }
        if (locale.equals(oldLocale)) {
            return false;
        }
        if (sListener != null) {
            sListener.onAppLocaleChange(oldLocale, locale);
        }
        return true;
    }

    /** Drops the app's own locale and follows the system again; returns whether it changed. */
    public static boolean clearAppLanguage(Context context) {
        Locale oldLocale = getAppLanguage(context);
        prefs(context).edit().remove(KEY_LANGUAGE).apply();
        applyLocale(context, sSystemLocale);
        if (sApplication != null && sApplication != context) {
            applyLocale(sApplication, sSystemLocale);
        }
        if (sSystemLocale.equals(oldLocale)) {
            return false;
        }
        if (sListener != null) {
            sListener.onAppLocaleChange(oldLocale, sSystemLocale);
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale systemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static SharedPreferences prefs(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
