/*
 * Offers the Extension activity categories: each of the four rows opens ActivityFormActivity with
 * module_name "Extension", grid_form "Activity" and a grid_form_type naming the category, while
 * the FTPS row first checks getFTPSListSize and shows a toast instead when nothing is left. Views
 * and click handlers are wired by ActivityCategoryType_ViewBinding.
 */
package pk.gov.valletia.agrismart;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.models.SaveList;

public class ActivityCategoryType extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView textViewTitle;

    public ActivityCategoryType() {
        super(R.layout.activity_category_type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    private void initActivity() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        textViewTitle.setText("Activity/Extension");
    }

    /**
     * Returns true for every item, so the menu event always counts as handled; only the home arrow
     * finishes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();

        }

        return true;
    }

    @OnClick(R.id.rl_group_activities)
    public void onGroupClick(View view) {

        Intent intent = new Intent(context, ActivityFormActivity.class);

        intent.putExtra("module_name", "Extension");
        intent.putExtra("grid_form", "Activity");
        intent.putExtra("grid_form_type", "Group Activity");
        startActivity(intent);
    }

    @OnClick(R.id.rl_farmer_activities)
    public void onFarmerClick(View view) {
        Intent intent = new Intent(context, ActivityFormActivity.class);
        intent.putExtra("grid_form_type", "Farmer Activity");
        intent.putExtra("module_name", "Extension");
        intent.putExtra("grid_form", "Activity");
        startActivity(intent);
    }

    @OnClick(R.id.rl_general_activities)
    public void onGeneralClick(View view) {
        Intent intent = new Intent(context, ActivityFormActivity.class);
        intent.putExtra("grid_form_type", "General Activity");
        intent.putExtra("module_name", "Extension");
        intent.putExtra("grid_form", "Activity");
        startActivity(intent);
    }

    @OnClick(R.id.rl_ftps)
    public void onFTPSClick(View view) {
        // FTPS opens only while at least one ftps-tagged item has no matching "Timing Schedule"
        // entry.
        if (getFTPSListSize() > 0) {
            Intent intent = new Intent(context, ActivityFormActivity.class);
            intent.putExtra("grid_form_type", "FTPS");
            intent.putExtra("module_name", "Extension");
            intent.putExtra("grid_form", "Activity");
            startActivity(intent);
        } else {
            Toast.makeText(context, "No FTPS to perform", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts ftps-tagged spinner items not yet covered by saved "Timing Schedule" rows: for each
     * saved row, the first item whose objectId equals the row's colValue, ignoring case, is
     * removed and the inner loop stops, so one row removes at most one item and no index is reused
     * after a shift. With items A, B, C and saved values "a" and "c", A and C go and the result is
     * 1.
     */
    private static int getFTPSListSize() {
        ArrayList<SpinnerClassItem> spinnerTagList = SpinnerClassItem.getItemsWithTag("ftps");
        ArrayList<SaveList> saveListData = new ArrayList<>(SaveList.find(SaveList.class, "view_type_name=?", "Timing Schedule"));
        for (int i = 0; i < saveListData.size(); i++) {
            for (int j = 0; j < spinnerTagList.size(); j++) {
                if (spinnerTagList.get(j).getObjectId().equalsIgnoreCase(saveListData.get(i).getColValue())) {
                    spinnerTagList.remove(j);
                    break;
                }
            }
        }
        return spinnerTagList.size();
    }
}
