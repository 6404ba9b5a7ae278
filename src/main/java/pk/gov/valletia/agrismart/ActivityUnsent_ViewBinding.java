/*
 * Wires an ActivityUnsent to its layout: the constructors find the list view and the send-all
 * button, store the list on the activity and send button taps to the activity's sendAll, and
 * unbind undoes both. The one-argument constructor searches the activity window's decor view.
 * unbind works once only, because a second call finds the target already cleared and throws.
 */
package pk.gov.valletia.agrismart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityUnsent_ViewBinding implements Unbinder {
  private ActivityUnsent target;

  /**
   * Kept so that unbind can remove the click listener from the same button it was set on.
   */
  private View viewSendAll;

  @UiThread
  public ActivityUnsent_ViewBinding(ActivityUnsent target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityUnsent_ViewBinding(final ActivityUnsent target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_unsent_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_all, "method 'sendAll'");
    viewSendAll = view;
    // Each tap reaches the activity's sendAll through doClick, which passes along the tapped
    // button view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAll(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUnsent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling fields is what makes any later unbind call fail at the
    // check above.
    this.target = null;

    target.recyclerView = null;

    viewSendAll.setOnClickListener(null);
    viewSendAll = null;
  }
}
