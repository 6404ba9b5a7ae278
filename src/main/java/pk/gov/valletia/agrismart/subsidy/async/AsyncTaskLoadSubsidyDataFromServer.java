/*
 * Replaces the locally stored subsidy data with the lists from one server response and then tells
 * a listener. doInBackground runs off the main thread: it empties the project, product, subsidized
 * farmer and farmer status tables and writes each list from the response. onPostExecute then runs
 * on the main thread and calls onLoaded, so the listener can read the new rows.
 */
package pk.gov.valletia.agrismart.subsidy.async;

import android.os.AsyncTask;

import com.orm.SugarRecord;

import pk.gov.valletia.agrismart.interfaces.OnStructureLoaded;
import pk.gov.valletia.agrismart.subsidy.model.FarmerStatusList;
import pk.gov.valletia.agrismart.subsidy.model.ProductList;
import pk.gov.valletia.agrismart.subsidy.model.ProjectList;
import pk.gov.valletia.agrismart.subsidy.model.ResponseSubsidyData;
import pk.gov.valletia.agrismart.subsidy.model.SubsidizedFarmerList;

public class AsyncTaskLoadSubsidyDataFromServer extends AsyncTask<Void, Void, Void> {

    private OnStructureLoaded onDataLoaded;
    private ResponseSubsidyData responseSubsidyData;

    public AsyncTaskLoadSubsidyDataFromServer(ResponseSubsidyData responseSubsidyData, OnStructureLoaded onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
        this.responseSubsidyData = responseSubsidyData;
    }

    // Replaces the locally stored subsidy data with the server response
    @Override
    protected Void doInBackground(Void... params) {

        // All four tables are emptied first so that rows missing from the new response do not stay
        // next to the new ones.
        ProjectList.deleteAll(ProjectList.class);
        ProductList.deleteAll(ProductList.class);
        SubsidizedFarmerList.deleteAll(SubsidizedFarmerList.class);
        FarmerStatusList.deleteAll(FarmerStatusList.class);

        // Each saveInTx call writes one list in its own transaction, and the four calls are not
        // grouped into one.
        SugarRecord.saveInTx(responseSubsidyData.getResponse().getProjectList());
        SugarRecord.saveInTx(responseSubsidyData.getResponse().getProductList());
        SugarRecord.saveInTx(responseSubsidyData.getResponse().getSubsidizedFarmerList());
        SugarRecord.saveInTx(responseSubsidyData.getResponse().getFarmerStatusList());

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Called only after every delete and save in doInBackground has returned.
        onDataLoaded.onLoaded();
    }
}
