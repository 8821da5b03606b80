// Stand-in for com.hjq.language.OnLanguageListener (getActivity MultiLanguages library): told when the app's or the system's locale changes.
package com.hjq.language;

import java.util.Locale;

public interface OnLanguageListener {

    void onAppLocaleChange(Locale oldLocale, Locale newLocale);

    void onSystemLocaleChange(Locale oldLocale, Locale newLocale);
}
