/*
 * Writes a downloaded SyncData payload into the local Sugar ORM database on a worker thread, then
 * calls onLoaded on the main thread. The user record is replaced rather than merged, and the
 * locality records are saved in one transaction.
 */
package pk.gov.valletia.agrismart.asynctasks;

import android.os.AsyncTask;

import com.orm.SugarRecord;

import pk.gov.valletia.agrismart.dbmodels.SyncData;
import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.interfaces.OnStructureLoaded;

public class AsyncTaskLoadDataFromServer extends AsyncTask<Void, Void, Void> {
    private OnStructureLoaded onDataLoaded;
    private SyncData syncData;

    public AsyncTaskLoadDataFromServer(SyncData syncData, OnStructureLoaded onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
        this.syncData = syncData;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Clearing every UserInfo row first leaves only the record saved on the next line.
        UserInfo.deleteAll(UserInfo.class);
        syncData.getDataObject().getUserInfo().save();
        SugarRecord.saveInTx(syncData.getDataObject().getLocality());
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        onDataLoaded.onLoaded();
    }
}
