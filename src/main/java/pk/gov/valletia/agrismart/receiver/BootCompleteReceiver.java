/*
 * Records device boot and shutdown as coordinate rows with a reason text. On boot it runs
 * AppConstants.checkingDayEnd first. On shutdown it stops LocationFetcherService before writing
 * the row. Any other action does nothing.
 */
package pk.gov.valletia.agrismart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import pk.gov.valletia.agrismart.location.LocationFetcherService;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // The reason text passed to insertRowForCoordinates is the only thing that tells a restart
        // row from a shutdown row.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            Log.v(BootCompleteReceiver.class.getSimpleName(), "boot complete");

            AppConstants.checkingDayEnd(context);

            AppConstants.insertRowForCoordinates("Device restarted");
        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SHUTDOWN)) {
            Log.v(BootCompleteReceiver.class.getSimpleName(), "shut down");
            Intent serviceIntent = new Intent(context, LocationFetcherService.class);
//stopping service here
            context.stopService(serviceIntent);
            AppConstants.insertRowForCoordinates("Device shutdown");
        }
    }

}
