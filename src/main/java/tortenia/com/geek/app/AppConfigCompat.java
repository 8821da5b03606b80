/*
 * Pins the font scale to 1.0 so text sizes ignore the system font setting. It can wrap a Context
 * in a context built from an adjusted configuration, or return an adjusted Configuration copy.
 * Both return the input unchanged when it is null or already at scale 1.0.
 */
package tortenia.com.geek.app;

import android.content.Context;
import android.content.res.Configuration;

public final class AppConfigCompat {

    private AppConfigCompat() {
    }

    public static Context wrapFixedFontScale(Context context) {
        if (context == null) {
            return null;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.fontScale == 1.0f) {
            return context;
        }
        // The copy constructor is used so the configuration held by the context's resources is not
        // modified in place.
        Configuration fixedConfiguration = new Configuration(configuration);
        fixedConfiguration.fontScale = 1.0f;
        return context.createConfigurationContext(fixedConfiguration);
    }

    public static Configuration withFixedFontScale(Configuration configuration) {
        if (configuration == null || configuration.fontScale == 1.0f) {
            return configuration;
        }
        Configuration fixedConfiguration = new Configuration(configuration);
        fixedConfiguration.fontScale = 1.0f;
        return fixedConfiguration;
    }
}
