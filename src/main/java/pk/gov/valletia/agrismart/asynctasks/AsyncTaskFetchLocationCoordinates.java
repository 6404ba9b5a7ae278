/*
 * Loads every stored LocationCoordinates row off the main thread and hands the list back through a
 * callback. doInBackground keeps the result of LocationCoordinates.listAll in a field.
 * onPostExecute, which AsyncTask runs on the main thread after doInBackground finishes, passes
 * that list to onCoordinatesFetched when a listener was given.
 */
package pk.gov.valletia.agrismart.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import pk.gov.valletia.agrismart.models.LocationCoordinates;

public class AsyncTaskFetchLocationCoordinates extends AsyncTask<Void, Void, Void>{
    private boolean showDialog;
    private Context context;

    private ArrayList<LocationCoordinates> locationCoordinatesArrayList;

    private OnFetchingCoordinates onFetchingCoordinates;

    public AsyncTaskFetchLocationCoordinates(boolean showDialog, Context context,OnFetchingCoordinates onFetchingCoordinates) {
        this.context = context;
        this.showDialog = showDialog;
        this.onFetchingCoordinates = onFetchingCoordinates;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The copy into an ArrayList gives the callback the concrete list type its signature asks
        // for.
        locationCoordinatesArrayList = new ArrayList<>(LocationCoordinates.listAll(LocationCoordinates.class));
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // With a null listener the fetched list is simply dropped.
        if(onFetchingCoordinates != null){
            onFetchingCoordinates.onCoordinatesFetched(locationCoordinatesArrayList);
        }
    }

    /**
     * Callers implement this to receive the list on the main thread.
     */
    public interface OnFetchingCoordinates{
        void onCoordinatesFetched(ArrayList<LocationCoordinates> locationCoordinatesArrayList);
    }
}
