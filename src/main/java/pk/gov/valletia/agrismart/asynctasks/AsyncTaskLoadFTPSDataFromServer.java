/*
 * Rebuilds the local FTPS dropdown data from a SyncFTPSData payload on a worker thread. Old rows
 * tagged ftps are deleted first. Each FTPS entry then becomes one SpinnerClassItem plus two
 * DependentValueDropdown rows, linked to it by the id that save returns. After the loop, onLoaded
 * runs on the main thread.
 */
package pk.gov.valletia.agrismart.asynctasks;

import android.os.AsyncTask;

import pk.gov.valletia.agrismart.dbmodels.FTPS;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.dbmodels.SyncFTPSData;
import pk.gov.valletia.agrismart.interfaces.OnFTPSDataLoaded;
import pk.gov.valletia.agrismart.models.DependentValueDropdown;

public class AsyncTaskLoadFTPSDataFromServer extends AsyncTask<Void, Void, Void> {
    private OnFTPSDataLoaded onFTPSDataLoaded;
    private SyncFTPSData syncFTPSData;

    public AsyncTaskLoadFTPSDataFromServer(SyncFTPSData syncFTPSData, OnFTPSDataLoaded onFTPSDataLoaded) {
        this.onFTPSDataLoaded = onFTPSDataLoaded;
        this.syncFTPSData = syncFTPSData;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Deleting by tag before inserting keeps repeated syncs from piling up duplicates, and
        // only rows tagged ftps are touched.
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "ftps");
        DependentValueDropdown.deleteAll(DependentValueDropdown.class, "corresponding_tag=?", "ftps");

        for(int i = 0; i < syncFTPSData.getFtpsDataObject().getFtpsList().size(); i++){
            FTPS ftps = syncFTPSData.getFtpsDataObject().getFtpsList().get(i);
            // The label joins date, time, season-topic and phase: date D, time T, season S, topic
            // C and phase 2 give D,T,S-C, Phase 2.
            SpinnerClassItem spinnerClassItem = new SpinnerClassItem(ftps.getAftpsId(),
                    ftps.getAftpsDate() + "," + ftps.getAftpsTime() + "," + ftps.getFtpsSeason() + "-" +
                            ftps.getFtpsCropTopic() + ", Phase " + ftps.getFtpsCropPhase(), "ftps",ftps.getACTIVITYFOR());
            // The returned row id is the key that both dependent rows point back to, so the item
            // must be saved before them.
            long id = spinnerClassItem.save();

            DependentValueDropdown dependentValueDropdown = new DependentValueDropdown(id, "ftps");
            dependentValueDropdown.setColName("ftps_accompanied_by");
            dependentValueDropdown.setColValue(ftps.getACCOMPANIEDBYFA());
            dependentValueDropdown.save();

            dependentValueDropdown = new DependentValueDropdown(id, "ftps");
            dependentValueDropdown.setColName("ftps_locality");
            dependentValueDropdown.setColValue(ftps.getAftpsLocation());
            dependentValueDropdown.save();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        onFTPSDataLoaded.onLoaded();
    }
}
