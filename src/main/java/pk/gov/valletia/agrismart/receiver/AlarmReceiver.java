/*
 * Runs when an alarm broadcast arrives and passes the saved "alarm_time" preference to
 * AppConstants.doDayEndAtAlarmTrigger. The value is an empty string when no alarm time was stored.
 */
package pk.gov.valletia.agrismart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //check alarm trigger is proper or not
        AppConstants.doDayEndAtAlarmTrigger(context, AppPreference.getInstance().getString("alarm_time", ""));
    }
}
