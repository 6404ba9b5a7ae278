package pk.gov.valletia.agrismart;

import android.content.Context;

import org.acra.ACRA;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * The app's Application for tests (robolectric.properties). ACRA keeps its state in static fields,
 * which Robolectric keeps from one test to the next: they are cleared before each start, and the
 * JVM-wide crash handler that ACRA installs (it would end the test JVM) is taken away again.
 * Two more statics outlive a test: ButterKnife's tap guard, which a tap at the end of a test leaves
 * shut, and the default locale, which a choice of language sets.
 */
public class TestAgriSmartApplication extends AgriSmartApplication {

    @Override
    protected void attachBaseContext(Context context) {
        for (String name : new String[]{"mApplication", "configProxy", "errorReporterSingleton", "mPrefListener"}) {
            setStatic(ACRA.class, name, null);
        }
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        Locale.setDefault(Locale.US);
        super.attachBaseContext(context);
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
