/*
 * Writes a coordinate row each time the clock or time zone changes, so the stored log shows when
 * device time was altered. Actions are compared case-insensitively. Any action other than
 * TIME_CHANGED or TIMEZONE_CHANGED reaches the last branch and is recorded with the
 * ACTION_TIME_SET text.
 */
package pk.gov.valletia.agrismart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import pk.gov.valletia.agrismart.utils.AppConstants;

public class TimeChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_TIME_CHANGED)) {
            Log.v(TimeChangedReceiver.class.getSimpleName(), "time changed");

            AppConstants.insertRowForCoordinates("Time Changed\nACTION_TIME_CHANGED");
        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_TIMEZONE_CHANGED)) {
            Log.v(TimeChangedReceiver.class.getSimpleName(), "timezone changed");
            AppConstants.insertRowForCoordinates("Time Zone Changed\nACTION_TIMEZONE_CHANGED");
        } else {
            Log.v(TimeChangedReceiver.class.getSimpleName(), "time changed");
            AppConstants.insertRowForCoordinates("Time Changed\nACTION_TIME_SET");
        }
    }

}
