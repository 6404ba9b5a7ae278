/*
 * Finds rv_draft_list in the activity's layout and stores it in ActivityDraft.recyclerView; unbind
 * clears that field, and no click listeners are attached.
 */
package pk.gov.valletia.agrismart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityDraft_ViewBinding implements Unbinder {
  private ActivityDraft target;

  @UiThread
  public ActivityDraft_ViewBinding(ActivityDraft target) {
    // Searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDraft_ViewBinding(ActivityDraft target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_draft_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target was already set to null.
    ActivityDraft target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
