/*
 * Handles an alarm broadcast by handing the saved "alarm_time" preference, or an empty string if
 * none was saved, to AppConstants.doDayEndAtAlarmTrigger.
 */
package pk.gov.valletia.agrismart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class NewAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
    //check alarm trigger is proper or not
        AppConstants.doDayEndAtAlarmTrigger(context,AppPreference.getInstance().getString("alarm_time", ""));

    }
}
