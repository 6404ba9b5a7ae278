/*
 * Summary menu: three rows open the network, user change request and attendance screens with no
 * extras, and the current and previous month rows show count dialogs built from context and
 * userInfo, both inherited from BaseActivity. Clicks arrive through
 * ActivityComplaintsCategory_ViewBinding.
 */
package pk.gov.valletia.agrismart;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pk.gov.valletia.agrismart.complaints.ActivityChangeUserRequest;
import pk.gov.valletia.agrismart.complaints.ActivityNetwork;
import pk.gov.valletia.agrismart.complaints.ActivityShowAttendance;
import pk.gov.valletia.agrismart.dialogs.DialogCurrentMonthCount;
import pk.gov.valletia.agrismart.dialogs.DialogPreviousMonthCount;

public class ActivityComplaintsCategory extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView textViewTitle;

    public ActivityComplaintsCategory() {
        super(R.layout.activity_complaints_category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    private void initActivity() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        textViewTitle.setText(getResources().getString(R.string.summary));
    }

    /**
     * Returns true for every item; only the home arrow acts, finishing this screen and returning
     * to the previous one.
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

    @OnClick(R.id.rl_network)
    public void onNetworkClick(View view) {

        Intent intent = new Intent(context, ActivityNetwork.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_user_change_request)
    public void onChangeUser(View view) {

        Intent intent = new Intent(context, ActivityChangeUserRequest.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_show_attendance)
    public void onShowAttendance(View view) {

        Intent intent = new Intent(context, ActivityShowAttendance.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_current_month)
    public void onCurrentMonth(View view) {

        // The dialog is shown over this activity and no new screen starts, so the menu stays open
        // behind it.
        new DialogCurrentMonthCount(context, userInfo).show();

    }

    @OnClick(R.id.rl_previous_month)
    public void onPreviousMonth(View view) {
        // Each click builds a new dialog instance rather than reusing one.
        new DialogPreviousMonthCount(context, userInfo).show();
    }
}
