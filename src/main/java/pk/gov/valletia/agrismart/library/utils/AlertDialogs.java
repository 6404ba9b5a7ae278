/*
 * Shows modal alert dialogs with one, two or three buttons through a single, lazily created shared
 * instance. Each method builds a new AlertDialog from the given Context and applies one cancelable
 * flag to both back-press cancel and outside-touch cancel. It then attaches the caller's click
 * listeners and shows the dialog. If show throws WindowManager.BadTokenException, which happens
 * when the Context's window is no longer valid, the exception is printed and swallowed, so the
 * caller gets neither a dialog nor an error.
 */
package pk.gov.valletia.agrismart.library.utils;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import pk.gov.valletia.agrismart.R;

public class AlertDialogs {

	/**
	 * Created by the first getInstance call and returned to every later call.
	 */
	private static AlertDialogs alertDialogs = null;

	/**
	 * Private, so the only way to obtain an instance is getInstance.
	 */
	private AlertDialogs() {
	}

	public static AlertDialogs getInstance() {
		if (alertDialogs == null) {
			alertDialogs = new AlertDialogs();
		}
		return alertDialogs;
	}

	/**
	 * Yes/No dialog; the button labels come from R.string.yes and R.string.no rather than from the
	 * caller.
	 */
	public void showDialogYesNo(Context context, String title, String message,
								OnClickListener listenerYes, OnClickListener listenerNo, boolean isCancelable) {
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(isCancelable);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			// Uses the same flag as setCancelable, so a non-cancelable dialog ignores both the
			// back button and taps outside it.
			alertDialog.setCanceledOnTouchOutside(isCancelable);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					context.getResources().getString(R.string.yes), listenerYes);
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					context.getResources().getString(R.string.no), listenerNo);
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three-button dialog whose labels are all supplied by the caller; a null listener still shows
	 * its button, and tapping that button just dismisses the dialog.
	 */
	public void showDialogPosNegNeutral(Context context, String title,
										String message, String btnPosTitle, OnClickListener listenerPos,
										String btnNegTitle, OnClickListener listenerNeg, String btnNeutralTitle,
										OnClickListener listenerNeutral, boolean isCancelable) {
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(isCancelable);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setCanceledOnTouchOutside(isCancelable);
			alertDialog
					.setButton(AlertDialog.BUTTON_POSITIVE, btnPosTitle, listenerPos);
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, btnNegTitle, listenerNeg);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, btnNeutralTitle,
					listenerNeutral);
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two-button variant of showDialogPosNegNeutral, with caller-supplied labels and no neutral
	 * button.
	 */
	public void showDialogPosNeg(Context context, String title, String message,
								 String btnPosTitle, OnClickListener listenerPos, String btnNegTitle,
								 OnClickListener listenerNeg, boolean isCancelable) {
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(isCancelable);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setCanceledOnTouchOutside(isCancelable);
			alertDialog
					.setButton(AlertDialog.BUTTON_POSITIVE, btnPosTitle, listenerPos);
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, btnNegTitle, listenerNeg);
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single-button dialog whose label comes from R.string.ok.
	 */
	public void showDialogOK(Context context, String title, String message,
							 OnClickListener listenerOK, boolean isCancelable) {
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(isCancelable);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setCanceledOnTouchOutside(isCancelable);
			// Only a positive button is added, so with isCancelable false this button is the
			// only way to close the dialog.
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					context.getResources().getString(R.string.ok), listenerOK);
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * OK/Cancel labels come from resources; listenerYes is attached to the positive OK button and
	 * listenerNo to the negative Cancel button.
	 */
	public void showDialogOKCancel(Context context, String title, String message,
								   OnClickListener listenerYes, OnClickListener listenerNo, boolean isCancelable) {

		try {
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(isCancelable);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setCanceledOnTouchOutside(isCancelable);

			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					context.getResources().getString(R.string.ok), listenerYes);
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					context.getResources().getString(R.string.cancel), listenerNo);
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}

	}

}
