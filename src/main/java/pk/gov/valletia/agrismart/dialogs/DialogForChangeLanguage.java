/*
 * Lets the user pick English or Urdu in a dialog that can't be cancelled, and reports the choice
 * through OnDialogSelectListener. Each time the dialog shows, the saved language preference
 * decides which radio button starts checked, and the click handlers are attached. Choosing a
 * language calls the listener and then dismisses; the cross only dismisses.
 */
package pk.gov.valletia.agrismart.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.database.AppPreference;

public class DialogForChangeLanguage {

    private OnDialogSelectListener mOnDialogSelectListener;
    private Context mContext;
    private Dialog d;

    @BindView(R.id.btn_eng)
    RadioButton radioButtonEng;

    @BindView(R.id.btn_urdu)
    RadioButton radioButtonUrdu;

    @BindView(R.id.btn_cross)
    ImageView imageViewCross;

    /**
     * context must be an Activity, because its layout inflater is taken by casting.
     */
    public DialogForChangeLanguage(Context context, OnDialogSelectListener onDialogSelectListener) {

        mOnDialogSelectListener = onDialogSelectListener;
        mContext = context;

        View rootView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_change_lang, null);
        ButterKnife.bind(this, rootView);

        // Not cancelable, so back presses and outside taps do nothing; only a choice or the cross
        // closes it.
        d = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setView(rootView).create();

        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        d.setOnShowListener(dialogInterface -> {
            // Falls back to the device locale's language code when no preference is saved. Any
            // code other than en or ur leaves both buttons unchecked.
            String lang = AppPreference.getInstance().getString("language", Locale.getDefault().getLanguage());

            if (lang.equals("en")) {
                radioButtonEng.setChecked(true);
            } else if (lang.equals("ur")) {
                radioButtonUrdu.setChecked(true);
            }

            // The handlers react to clicks, not to check changes, so tapping the language that is
            // already checked still calls the listener.
            radioButtonEng.setOnClickListener(view -> {
                mOnDialogSelectListener.onEngClick();
                dialogInterface.dismiss();
            });

            radioButtonUrdu.setOnClickListener(view -> {
                mOnDialogSelectListener.onUrduClick();
                dialogInterface.dismiss();
            });

            imageViewCross.setOnClickListener(view -> {
                dialogInterface.dismiss();
            });
        });
    }

    public void show() {
        d.show();
    }

    /**
     * Callbacks for the two language choices; the cross calls neither.
     */
    public interface OnDialogSelectListener {
        void onEngClick();

        void onUrduClick();
    }
}
