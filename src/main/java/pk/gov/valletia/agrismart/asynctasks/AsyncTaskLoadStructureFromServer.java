/*
 * Saves the structure list from a SyncStructure payload into the local database in one Sugar ORM
 * transaction on a worker thread, then reports completion through onLoaded on the main thread.
 * Existing rows are not deleted first.
 */
package pk.gov.valletia.agrismart.asynctasks;

import android.os.AsyncTask;

import com.orm.SugarRecord;

import pk.gov.valletia.agrismart.dbmodels.SyncStructure;
import pk.gov.valletia.agrismart.interfaces.OnStructureLoaded;

public class AsyncTaskLoadStructureFromServer extends AsyncTask<Void, Void, Void> {
    private OnStructureLoaded onDataLoaded;
    private SyncStructure syncStructure;

    public AsyncTaskLoadStructureFromServer(SyncStructure syncStructure, OnStructureLoaded onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
        this.syncStructure = syncStructure;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SugarRecord.saveInTx(syncStructure.getStructureList());
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        onDataLoaded.onLoaded();
    }
}
