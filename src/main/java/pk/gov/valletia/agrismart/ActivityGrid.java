/*
 * Runs the dashboard. Each tile either opens the form screen with grid_form and module_name
 * extras, opens the form-type chooser for "Activity", or opens complaints. Day Start and Day End
 * go through DialogForDay, whose callback runs startDay or endDay. Both post through AppConstants
 * with a DayHandler that dismisses the shared progress dialog and shows a toast. The
 * "is_day_started" preference links this screen to the form screen: startDay sets it, onResume
 * reads it for the day mark, and the form screen refuses to submit a new form while it is false.
 * Location fetching restarts on every resume.
 */
package pk.gov.valletia.agrismart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.dialogs.DialogForChangeLanguage;
import pk.gov.valletia.agrismart.dialogs.DialogForDay;
import pk.gov.valletia.agrismart.library.handler.HandlerAction;
import pk.gov.valletia.agrismart.library.handler.HandlerDataSync;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.library.utils.LocaleHelper;
import pk.gov.valletia.agrismart.location.BaseActivityLocation;
import pk.gov.valletia.agrismart.utils.AppConstants;

/**
 * The dashboard: Day Start and Day End, the form tiles, complaints, and a drawer with drafts,
 * unsent items and the language. It fetches the location while it shows.
 */
public class ActivityGrid extends BaseActivityLocation implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.ll_day_start)
    RelativeLayout dayStartLayout;
    @BindView(R.id.ll_day_end)
    LinearLayout dayEndLayout;
    @BindView(R.id.ll_leave_application)
    LinearLayout leaveApplicationLayout;
    @BindView(R.id.ll_complaints)
    LinearLayout complaintLayout;
    @BindView(R.id.ll_activity)
    LinearLayout activityLayout;
    @BindView(R.id.ll_fms)
    LinearLayout fertilizerLayout;
    @BindView(R.id.ll_research_trials)
    LinearLayout researchTrialLayout;
    @BindView(R.id.ll_feedback)
    LinearLayout feedbackLayout;
    @BindView(R.id.iv_day_start)
    ImageView imageViewDayStart;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private ProgressDialog progressDialog;

    public ActivityGrid() {
        super(R.layout.activity_grid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    private void initActivity() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // The toggle ties the drawer to the toolbar's navigation button; syncState, called after
        // the listener is added, sets the indicator to match the drawer's current open or closed
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // One non-cancelable dialog is shared by startDay and endDay. DayHandler dismisses it on
        // both success and error, so it cannot stay on screen after the day post reports back.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Posting...");
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initLocationFetching(context);
        // The day mark shows while the day runs; the alarm or a boot may have ended it meanwhile.
        imageViewDayStart.setVisibility(AppPreference.getInstance().getBoolean("is_day_started", false) ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.ll_day_start)
    public void onDayStart(View view) {
        // startDay runs only when DialogForDay calls back, not when the tile is tapped.
        new DialogForDay(true, context, this::startDay).show();
    }

    @OnClick(R.id.ll_day_end)
    public void onDayEnd(View view) {
        new DialogForDay(false, context, this::endDay).show();
    }

    @OnClick(R.id.ll_leave_application)
    public void onLeaveApplication(View view) {
        openForm("Leave Application");
    }

    @OnClick(R.id.ll_complaints)
    public void onComplaints(View view) {
        startActivity(new Intent(context, ActivityComplaintsCategory.class));
    }

    @OnClick(R.id.ll_activity)
    public void onActivity(View view) {
        // Only grid_form is set here, unlike openForm, which also sets module_name for the form
        // screen.
        Intent intent = new Intent(context, ActivityFormType.class);
        intent.putExtra("grid_form", "Activity");
        startActivity(intent);
    }

    @OnClick(R.id.ll_fms)
    public void onFertilizerMonitoring(View view) {
        openForm("FMS");
    }

    @OnClick(R.id.ll_research_trials)
    public void onResearchTrial(View view) {
        openForm("Research Trials");
    }

    @OnClick(R.id.ll_feedback)
    public void onFeedback(View view) {
        openForm("Survey");
    }

    /**
     * These forms have one module, named like the form.
     */
    private void openForm(String gridForm) {
        // ActivityFormActivity reads these extras only when no "save_object" draft is passed. With
        // no grid_form_type, it titles the screen with the module name and selects field rules
        // without a form-type filter.
        Intent intent = new Intent(context, ActivityFormActivity.class);
        intent.putExtra("grid_form", gridForm);
        intent.putExtra("module_name", gridForm);
        startActivity(intent);
    }

    /**
     * The day starts at once; the "Day Start" submission is kept as unsent when it cannot be sent.
     * alarm_time is today at 23:59:00, when the alarm ends the day.
     */
    private void startDay() {
        // With no location, nothing is posted and the day stays not started, so the day mark and
        // the preference are left as they were.
        if (AgriSmartApplication.isLocationEmpty()) {
            AlertDialogs.getInstance().showDialogOK(context, Constants.LOCATION_HEADING, Constants.LOCATION_ERROR_DESC, null, false);
            return;
        }
        progressDialog.show();
        AppConstants.postDayJson(context, AppConstants.getDayJson(context, "Day Start"), new DayHandler("Day started"));

        // These preferences are set right after the post call, whatever outcome is later reported
        // to DayHandler. The day therefore counts as started even when the post fails.
        AppPreference.getInstance().put("is_day_started", true);
        AppPreference.getInstance().put("alarm_time", Constants.getDate() + " 23:59:00");
        AppConstants.startDayTracking(context);
        AppConstants.insertRowForCoordinates("Day Start");
        imageViewDayStart.setVisibility(View.VISIBLE);
    }

    private void endDay() {
        // Nothing is shown in progress on this path, because no DayHandler is created that would
        // dismiss the dialog.
        if (!AppPreference.getInstance().getBoolean("is_day_started", false)) {
            AlertDialogs.getInstance().showDialogOK(context, getResources().getString(R.string.warning), getResources().getString(R.string.day_not_started), null, false);
            return;
        }
        progressDialog.show();
        // The preference is not touched here. The mark is hidden at once, and onResume re-reads
        // the preference whenever the screen returns.
        AppConstants.doDayEnd(context, new DayHandler("Day ended"));
        imageViewDayStart.setVisibility(View.INVISIBLE);
    }

    /**
     * Tells the user how the day submission went.
     */
    private class DayHandler extends HandlerDataSync {
        private String message;

        DayHandler(String message) {
            this.message = message;
        }

        @Override
        public void onSyncSuccessful(boolean success, String warning) {
            progressDialog.dismiss();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSyncError(HandlerAction handlerAction) {
            progressDialog.dismiss();
            // For example, a failed Day Start toasts "Day started. Saved in unsent: " followed by
            // the handler's action string, for the longer duration.
            Toast.makeText(context, message + ". Saved in unsent: " + handlerAction.handlerActionString, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_draft) {
            startActivity(new Intent(context, ActivityDraft.class));
        } else if (id == R.id.nav_unsent) {
            startActivity(new Intent(context, ActivityUnsent.class));
        } else if (id == R.id.nav_language) {
            // Each choice passes a fixed code, "en" or "ur", to changeLanguage.
            new DialogForChangeLanguage(context, new DialogForChangeLanguage.OnDialogSelectListener() {
                @Override
                public void onEngClick() {
                    changeLanguage("en");
                }

                @Override
                public void onUrduClick() {
                    changeLanguage("ur");
                }
            }).show();
        }
        // The drawer closes after every item, including ones not handled above. Returning true
        // marks the tapped item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The forms read the "language" preference; the screen shows in it once recreated.
     */
    private void changeLanguage(String language) {
        AppPreference.getInstance().put("language", language);
        LocaleHelper.setLocale(context, language);
        // recreate rebuilds this activity so its strings are loaded again in the new locale.
        recreate();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is already closed does it leave
        // the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
