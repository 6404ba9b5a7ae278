/*
 * Shows the first stored user's name, district, tehsil and markaz as HTML-formatted text, then
 * opens ActivityGrid after two seconds and finishes itself. The layout id goes to the BaseActivity
 * constructor, and BaseActivity.onCreate sets that layout and binds textViewUserInfo, so
 * initActivity must run after super.onCreate. The handler that holds the delayed step is emptied
 * in onDestroy.
 */
package pk.gov.valletia.agrismart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import pk.gov.valletia.agrismart.dbmodels.UserInfo;

public class ActivityUserInfo extends BaseActivity {

  @BindView(R.id.tv_info)
  TextView textViewUserInfo;

  private final Handler handler = new Handler();

  public ActivityUserInfo() {
    super(R.layout.activity_user_info);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initActivity();
  }

  private void initActivity() {
    // With no stored user the text stays empty, and the screen still moves on after the delay.
    String userInfo = "";
    UserInfo first = UserInfo.first(UserInfo.class);
    if (first != null)
      userInfo = "<b>User : </b>" + first.getEmpFullname() + "<br/><b>District : </b>" + first.getDistrict() + "<br/><b>Tehsil : </b>" + first.getTehsil() + "<br/><b>Markaz : </b>" + first.getMarkaz();
    textViewUserInfo.setText(Html.fromHtml(userInfo));
    // The 2000 ms delay is the time the info stays visible; the runnable uses the context that
    // BaseActivity set in onCreate.
    handler.postDelayed(() -> {
      startActivity(new Intent(context, ActivityGrid.class));
      finish();
    }, 2000);
  }

  @Override
  protected void onDestroy() {
    // A screen left before the delay opens no dashboard.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

}
