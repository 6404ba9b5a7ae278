/*
 * Common base for screens: each subclass passes its layout id, and onCreate sets that layout,
 * binds annotated views, starts Sugar and loads the first stored UserInfo. Every attached context
 * is wrapped first for fonts and then for locale. On each resume a dialog that cannot be dismissed
 * appears while automatic time is off, or otherwise while airplane mode is on. Its one button
 * opens the matching system settings page.
 */
package pk.gov.valletia.agrismart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.orm.SugarContext;

import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.library.utils.LocaleHelper;
import pk.gov.valletia.agrismart.utils.AppConstants;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * Not null after onCreate: when no user is stored an empty UserInfo is created, so subclasses
   * need no null check on the object itself.
   */
  protected UserInfo userInfo;
  protected Context context;

  private int mLayoutId;

  protected BaseActivity(int id) {
    mLayoutId = id;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set first because onResume and subclasses use context for dialogs and intents.
    context = this;
    setContentView(mLayoutId);
    // Binding must follow setContentView, because views are looked up in the content that was just
    // set.
    ButterKnife.bind(this);
    SugarContext.init(this);

    userInfo = UserInfo.first(UserInfo.class);
    if (userInfo == null) {
      userInfo = new UserInfo();
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Calligraphy wraps the incoming context first and LocaleHelper wraps the result, so the
    // locale wrapper is outermost.
    super.attachBaseContext(LocaleHelper.onAttach(CalligraphyContextWrapper.wrap(newBase)));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The time check comes first, so the airplane-mode dialog shows only when automatic time is
    // on. Both checks run on every resume: returning from settings with nothing changed brings up
    // a new dialog.
    if (Constants.isAutomaticFlagOff(context)) {
      try {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getResources().getString(R.string.enable_auto_time));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.enable), (dialog, which) -> startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS)));
        alertDialog.show();
      } catch (WindowManager.BadTokenException e) {
        e.printStackTrace();
      }
    } else if (AppConstants.isAirplaneModeOn(context)) {
      try {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getResources().getString(R.string.disable_air_plane_mode));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.disable), (dialog, which) -> startActivity(new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS)));
        alertDialog.show();
      } catch (WindowManager.BadTokenException e) {
        e.printStackTrace();
      }
    }
  }
}
