/*
 * Process-wide application object: when its base context is attached it sets up preferences, Sugar
 * ORM and ACRA crash reporting, and in onCreate it sets default fonts and applies the saved
 * language. attachBaseContext runs before onCreate, so AppPreference is ready when onCreate reads
 * the "language" key. Static fields hold the last known location, which other code reads and
 * writes. Crash reports carry the listed fields, go to the configured form URI with a 60-second
 * socket timeout, and show the user a toast.
 */
package pk.gov.valletia.agrismart;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.orm.SugarContext;

import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.library.utils.LocaleHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@ReportsCrashes(

    formUri = "https://crashes.example/api/uploaddata/crash_report?imei=",
    mode = ReportingInteractionMode.TOAST,
    resToastText = R.string.crash_toast_text,

    customReportContent = {
        ReportField.APP_VERSION_CODE,
        ReportField.APP_VERSION_NAME,
        ReportField.ANDROID_VERSION,
        ReportField.PHONE_MODEL,
        ReportField.CUSTOM_DATA,
        ReportField.AVAILABLE_MEM_SIZE,
        ReportField.TOTAL_MEM_SIZE,
        ReportField.BUILD_CONFIG,
        ReportField.REPORT_ID,
        ReportField.USER_APP_START_DATE,
        ReportField.BRAND,
        ReportField.INSTALLATION_ID,
        ReportField.STACK_TRACE,
        ReportField.LOGCAT,
    },
    socketTimeout = 60000
)
public class AgriSmartApplication extends Application {

  // Set in onCreate, so getInstance returns null before the application is created.
  private static AgriSmartApplication instance;
  public static Location mCurrentLocation;
  public static Location oldLocation;

  public static String locationProvider;
  public static String locationTime;

  // Joins latitude and longitude with a comma: latitude 31.5 and longitude 74.3 give "31.5,74.3".
  // With no location set it returns the empty string, which is what isLocationEmpty tests for.
  public static String getLocation() {
    if (mCurrentLocation != null)
      return mCurrentLocation.getLatitude() + "," + mCurrentLocation.getLongitude();
    else
      return "";
  }

  public static void setmCurrentLocation(Location location) {
    mCurrentLocation = location;
  }

  // Checks only the GPS provider, so it reports "off" while GPS is disabled even when network
  // location is on.
  public String getGpsOnOff() {
    final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      return "off";
    } else {
      return "on";
    }
  }

  // Turns the float accuracy into text, so 12.5 gives "12.5"; with no location it returns the
  // empty string.
  public static String getLocationAccuracy() {
    if (mCurrentLocation != null)
      return "" + mCurrentLocation.getAccuracy();
    else
      return "";
  }

  // getLocation never returns null, so only the empty-string test matters, and the result is true
  // exactly when mCurrentLocation is null.
  public static boolean isLocationEmpty() {
    return getLocation() == null || getLocation().equals("");
  }

  @Override
  public void onCreate() {
    super.onCreate();

    instance = this;
    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
        .setDefaultFontPath("fonts/nastaleeq_like.ttf")
        .setFontAttrId(R.attr.fontPath)
        .build()
    );

    // A missing "language" entry falls back to the device language; only "en" and "ur" are
    // applied, and any other value leaves the locale as it is here.
    if (AppPreference.getInstance().getString("language", Locale.getDefault().getLanguage()).equals("en"))
      LocaleHelper.setLocale(this, "en");
    else if (AppPreference.getInstance().getString("language", Locale.getDefault().getLanguage()).equals("ur"))
      LocaleHelper.setLocale(this, "ur");
  }

  @Override
  protected void attachBaseContext(Context context) {
    // AppPreference and Sugar get the raw context first; ACRA.init comes after
    // super.attachBaseContext so that the application already has its base context when reporting
    // starts.
    AppPreference.setInstance(context);
    SugarContext.init(context);
    super.attachBaseContext(LocaleHelper.onAttach(context));
    ACRA.init(this);
  }

  public static AgriSmartApplication getInstance() {
    return instance;
  }

  public static Location getCurrentLocation() {
    return mCurrentLocation;
  }

}
