package pk.gov.valletia.agrismart;

import android.content.Context;

import org.acra.ACRA;

import java.lang.reflect.Field;

/**
 * The app's Application for tests (robolectric.properties). ACRA keeps its state in static fields,
 * which Robolectric keeps from one test to the next: they are cleared before each start, and the
 * JVM-wide crash handler that ACRA installs (it would end the test JVM) is taken away again.
 */
public class TestAgriSmartApplication extends AgriSmartApplication {

    @Override
    protected void attachBaseContext(Context context) {
        for (String name : new String[]{"mApplication", "configProxy", "errorReporterSingleton", "mPrefListener"}) {
            try {
                Field field = ACRA.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        super.attachBaseContext(context);
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
