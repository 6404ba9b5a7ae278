package pk.gov.valletia.agrismart;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.Callable;

import pk.gov.valletia.stubportal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests and the launcher: starts the stub portal server on 127.0.0.1 and sends
 * the app's fixed hosts (portal.example, api.example) to it, path and query kept, without changing
 * a URL in the app. The URL handler factory is JVM-wide and set once; it reads the current port
 * from a System property, so each test can have a server of its own.
 */
public final class Portal {
    private static final String PORT = "agrismart.portal.port";

    /** The imei of the user registered in the stub's seed data. */
    public static final String IMEI = "358240051111110";

    private Portal() {
    }

    /** The device as the app expects it: permissions granted, an imei, automatic time on. */
    public static void prepareDevice(String imei) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        Settings.Global.putInt(application.getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    public static PortalServer start() {
        PortalServer server = new PortalServer();
        System.setProperty(PORT, String.valueOf(server.start(0)));
        if (System.getProperty("agrismart.portal.redirect") == null) {
            System.setProperty("agrismart.portal.redirect", "installed");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String port = System.getProperty(PORT);
                    if (!url.getHost().endsWith(".example") || port == null) {
                        throw new IOException("no route to " + url.getHost());
                    }
                    return new URL("http", "127.0.0.1", Integer.parseInt(port), url.getFile()).openConnection();
                }
            });
        }
        return server;
    }

    /** A fix at the given place, accurate to the given metres, taken now. */
    public static Location location(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * The start as the host runs it, on a prepared device with the seed user: ActivitySplash loads
     * the form data and syncs with the server until it opens ActivityUserInfo.
     */
    public static ActivitySplash startApp() {
        prepareDevice(IMEI);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Runs the main looper, its clock going on with the real one, and lets Volley's and AsyncTask's
     * threads answer, until done holds.
     */
    public static void idleUntil(Callable<Boolean> done) {
        if (!idle(done, 60000)) {
            throw new AssertionError("timed out waiting for the app");
        }
    }

    /** As idleUntil, for at most the given time; tells whether done came to hold. */
    public static boolean idle(Callable<Boolean> done, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
