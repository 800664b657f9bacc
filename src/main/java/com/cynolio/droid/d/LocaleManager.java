/*
 * Chooses the app locale from the stored config_language preference and applies it to a Context.
 * resolveLocale maps 0 to the in-memory current locale, 1 to English, 2 to simplified Chinese and
 * any other value to English. The in-memory locale is English until setCurrentLocale changes it.
 * On Android N and later, wrapContext returns a new configuration context; on older versions it
 * updates the given context's resources in place through applyLocale.
 */
package com.cynolio.droid.d;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.cynolio.droid.utils.SpUtils;

import java.util.Locale;

public class LocaleManager {

    private static LocaleManager instance;
    /**
     * Static, so every caller shares it; it is consulted only when the preference is 0.
     */
    private static Locale currentLocale = Locale.ENGLISH;

    private LocaleManager() {
    }

    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }

    /**
     * set current locale
     */
    public void setCurrentLocale(Locale locale) {
        currentLocale = locale;
    }

    /**
     * apply the locale on base context
     */
    public void applyLocale(Context context) {
        Locale locale = resolveLocale(context);

        // Also sets the JVM default locale, so Locale.getDefault() follows the choice.
        Locale.setDefault(locale);

        Configuration config = context.getResources().getConfiguration();

        // From API 24 the locale is set with setLocale; older versions assign the field directly
        // and push the change to Resources with updateConfiguration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            Resources res = context.getResources();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    private Locale resolveLocale(Context context) {
        Locale locale;

        // A missing preference reads as 0, which falls back to currentLocale.
        int i18n = SpUtils.init(context).getInt("config_language", 0);
        switch (i18n) {
            case 0:
                locale = getCurrentLocale();
                break;
            case 1:
                locale = Locale.ENGLISH;
                break;
            case 2:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            default:
                locale = Locale.ENGLISH;
                break;
        }
        return locale;
    }

    /**
     * get current locale
     *
     * @return current locale
     */
    public Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * wrap current context with local language
     *
     * @param context context to wrap with chosen language
     * @return wrapped context
     */
    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocalizedContext(context);
        }
        LocaleManager.getInstance().applyLocale(context);
        return context;
    }

    /**
     * create new context wrapped with language
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocalizedContext(Context context) {
        // The locale is set on the resources' configuration, and a new context is then built from
        // that configuration.
        Configuration config = context.getResources().getConfiguration();
        Locale locale = getInstance().resolveLocale(context);
        config.setLocale(locale);
        context = context.createConfigurationContext(config);
        return context;
    }
}
