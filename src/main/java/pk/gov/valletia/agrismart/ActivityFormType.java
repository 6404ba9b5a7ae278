/*
 * Menu of form modules: the "grid_form" extra read in initActivity becomes the title and is
 * forwarded as grid_form to ActivityFormActivity, with a fixed module_name, from the soil
 * sampling, reporting, pest warning, departmental and non-departmental tiles. The extension tile
 * opens ActivityCategoryType, which sets its own extras, and the subsidy tile opens
 * ActivitySubsidyForm with none.
 */
package pk.gov.valletia.agrismart;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pk.gov.valletia.agrismart.subsidy.ActivitySubsidyForm;

public class ActivityFormType extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView textViewTitle;
    /**
     * Set once in initActivity from onCreate, before any click handler can read it.
     */
    private String gridFormName;

    public ActivityFormType() {
        super(R.layout.activity_form_type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    /**
     * Always returns true; only the home arrow acts, finishing this screen.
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

    private void initActivity() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // Without the extra, getStringExtra returns null, the TextView shows an empty title and
        // null is forwarded as grid_form.
        gridFormName = getIntent().getStringExtra("grid_form");
        textViewTitle.setText(gridFormName);
    }

    @OnClick(R.id.rl_extension)
    public void onExtensionClick(View view) {
        // No extras are passed; ActivityCategoryType fixes grid_form to "Activity" on its own.
        startActivity(new Intent(context, ActivityCategoryType.class));
    }

    @OnClick(R.id.rl_soil_sampling)
    public void onSoilSamplingClick(View view) {
        Intent intent = new Intent(context, ActivityFormActivity.class);
        intent.putExtra("grid_form", gridFormName);
        intent.putExtra("module_name", "Soil Sampling");
        startActivity(intent);
    }

    @OnClick(R.id.rl_reporting)
    public void onReportingClick(View view) {
        Intent intent = new Intent(context, ActivityFormActivity.class);
        intent.putExtra("grid_form", gridFormName);
        intent.putExtra("module_name", "Reporting");
        startActivity(intent);
    }

    @OnClick(R.id.rl_pest_warning)
    public void onPestWarningClick(View view) {
        Intent intent = new Intent(context, ActivityFormActivity.class);
        intent.putExtra("grid_form", gridFormName);
        intent.putExtra("module_name", "Pest Warnings");
        startActivity(intent);
    }

    @OnClick(R.id.rl_dept_task)
    public void onDeptTaskClick(View view) {
        Intent intent = new Intent(context, ActivityFormActivity.class);
        intent.putExtra("grid_form", gridFormName);
        intent.putExtra("module_name", "Departmental Tasks");
        startActivity(intent);
    }

    @OnClick(R.id.rl_non_dept)
    public void onNonDeptTaskClick(View view) {
        Intent intent = new Intent(context, ActivityFormActivity.class);
        intent.putExtra("grid_form", gridFormName);
        intent.putExtra("module_name", "Non-Departmental Tasks");
        startActivity(intent);
    }

    @OnClick(R.id.rl_subsidy)
    public void onSubsidyClick(View view) {
        startActivity(new Intent(context, ActivitySubsidyForm.class));
    }
}
