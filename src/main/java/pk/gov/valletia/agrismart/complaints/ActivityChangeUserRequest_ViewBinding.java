/*
 * Connects ActivityChangeUserRequest's annotated fields and its submit click to views in a layout,
 * and undoes that in unbind. The one-argument constructor uses the window's decor view as the root
 * to search. The two-argument constructor looks up each id, assigns the typed view to the activity
 * field and wires the submit layout to onSubmitClick. unbind must follow binding and may run only
 * once.
 */
package pk.gov.valletia.agrismart.complaints;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;

public class ActivityChangeUserRequest_ViewBinding implements Unbinder {
  private ActivityChangeUserRequest target;

  private View llSubmitView;

  @UiThread
  public ActivityChangeUserRequest_ViewBinding(ActivityChangeUserRequest target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityChangeUserRequest_ViewBinding(final ActivityChangeUserRequest target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is absent or the view has a different type, and the
    // quoted field name goes into that message.
    target.tilNewName = Utils.findRequiredViewAsType(source, R.id.til_new_name, "field 'tilNewName'", TextInputLayout.class);
    target.tilCNIC = Utils.findRequiredViewAsType(source, R.id.til_cnic, "field 'tilCNIC'", TextInputLayout.class);
    target.tilDesignation = Utils.findRequiredViewAsType(source, R.id.til_designation, "field 'tilDesignation'", TextInputLayout.class);
    target.editTextNewName = Utils.findRequiredViewAsType(source, R.id.et_new_name, "field 'editTextNewName'", EditText.class);
    target.editTextCNIC = Utils.findRequiredViewAsType(source, R.id.et_cnic, "field 'editTextCNIC'", EditText.class);
    target.editTextDesignation = Utils.findRequiredViewAsType(source, R.id.et_designation, "field 'editTextDesignation'", EditText.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_submit, "method 'onSubmitClick'");
    llSubmitView = view;
    // DebouncingOnClickListener drops further clicks that arrive in quick succession before
    // passing the click to onSubmitClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChangeUserRequest target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilNewName = null;
    target.tilCNIC = null;
    target.tilDesignation = null;
    target.editTextNewName = null;
    target.editTextCNIC = null;
    target.editTextDesignation = null;
    target.textViewTitle = null;

    // The submit view is kept in a field so that its listener, which holds the activity, can be
    // removed here.
    llSubmitView.setOnClickListener(null);
    llSubmitView = null;
  }
}
