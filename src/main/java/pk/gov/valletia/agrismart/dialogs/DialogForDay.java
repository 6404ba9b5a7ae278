/*
 * Asks the user to confirm starting or ending the day in a dialog that can't be cancelled, and
 * reports only a Yes through OnDialogSelectListener. The isStart flag given to the constructor
 * picks the label text when the dialog shows. Yes calls the listener and then dismisses, while No
 * and the cross just dismiss.
 */
package pk.gov.valletia.agrismart.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pk.gov.valletia.agrismart.R;

public class DialogForDay {

    private OnDialogSelectListener mOnDialogSelectListener;
    private Context mContext;
    private Dialog d;

    @BindView(R.id.tv_label)
    TextView textViewLabel;

    @BindView(R.id.btn_yes)
    Button buttonYes;

    @BindView(R.id.btn_no)
    Button buttonNo;

    @BindView(R.id.btn_cross)
    ImageView imageViewCross;

    private boolean mIsStart;

    /**
     * context must be an Activity, because its layout inflater is taken by casting. isStart is
     * fixed for the life of this dialog.
     */
    public DialogForDay(boolean isStart, Context context, OnDialogSelectListener onDialogSelectListener) {

        mOnDialogSelectListener = onDialogSelectListener;
        mContext = context;
        mIsStart = isStart;

        View rootView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_day_start, null);
        ButterKnife.bind(this, rootView);

        // Not cancelable, so the dialog stays open until one of its three controls is tapped.
        d = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setView(rootView).create();

        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        d.setOnShowListener(dialogInterface -> {

            // true shows the start_day string and false the end_day string.
            textViewLabel.setText(mIsStart ?

                    mContext.getResources().getString(R.string.start_day) :
                    mContext.getResources().getString(R.string.end_day));

            buttonYes.setOnClickListener(view -> {
                mOnDialogSelectListener.onYesClick();
                dialogInterface.dismiss();
            });

            buttonNo.setOnClickListener(view -> {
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
     * The only callback, so closing with No or the cross gives the caller no signal.
     */
    public interface OnDialogSelectListener {
        void onYesClick();
    }
}
