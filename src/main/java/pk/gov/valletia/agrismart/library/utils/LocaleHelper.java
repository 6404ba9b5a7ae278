package pk.gov.valletia.agrismart.library.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import pk.gov.valletia.agrismart.database.AppPreference;

/**
 * Applies the language stored as the "language" preference ("en" or "ur"; the device language
 * when none is stored) to a context's resources.
 */
public class LocaleHelper {

    /**
     * Applies the stored language and returns the context to attach.
     */
    public static Context onAttach(Context context) {
        return setLocale(context, getLanguage());
    }

    /**
     * The stored language, or the device language when none is stored.
     */
    public static String getLanguage() {
        return AppPreference.getInstance().getString("language", Locale.getDefault().getLanguage());
    }

    /**
     * Sets language as the default locale and, in place, as the locale of the context's resources.
     * The same context is returned, so a wrapper around it (such as Calligraphy's) is kept.
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
