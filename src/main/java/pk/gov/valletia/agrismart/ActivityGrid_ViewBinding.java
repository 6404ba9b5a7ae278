/*
 * Binds the main grid screen's views to an ActivityGrid instance through Butter Knife's Unbinder
 * contract. Eight tiles are each both a field on the activity and a click source. A single lookup
 * serves both roles: the view is cast into the activity's field, kept here, and its clicks are
 * forwarded to the activity's handler. Four more views, an image, the drawer, the navigation view
 * and the toolbar, are assigned as plain fields. unbind, allowed once, nulls every activity field
 * and detaches every tile listener.
 */
package pk.gov.valletia.agrismart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityGrid_ViewBinding implements Unbinder {
  private ActivityGrid target;

  /**
   * Holds the same object as target.dayStartLayout, kept separately so unbind can still reach it
   * after the activity field has been nulled.
   */
  private View dayStartView;

  private View dayEndView;

  private View leaveApplicationView;

  private View complaintView;

  private View activityView;

  private View fertilizerView;

  private View researchTrialView;

  private View feedbackView;

  @UiThread
  public ActivityGrid_ViewBinding(ActivityGrid target) {
    // Searches from the window's decor view, so the activity's content must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityGrid_ViewBinding(final ActivityGrid target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; the description string names both,
    // so a missing id reports which bindings failed.
    view = Utils.findRequiredView(source, R.id.ll_day_start, "field 'dayStartLayout' and method 'onDayStart'");
    // The day-start tile is cast to RelativeLayout while the other seven are LinearLayout;
    // castView throws an exception naming the field if the layout's element type does not match
    // the class given here.
    target.dayStartLayout = Utils.castView(view, R.id.ll_day_start, "field 'dayStartLayout'", RelativeLayout.class);
    dayStartView = view;
    // Clicks go through DebouncingOnClickListener, which ignores clicks delivered before the main
    // thread moves on, so onDayStart is not run twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayStart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day_end, "field 'dayEndLayout' and method 'onDayEnd'");
    target.dayEndLayout = Utils.castView(view, R.id.ll_day_end, "field 'dayEndLayout'", LinearLayout.class);
    dayEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayEnd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leave_application, "field 'leaveApplicationLayout' and method 'onLeaveApplication'");
    target.leaveApplicationLayout = Utils.castView(view, R.id.ll_leave_application, "field 'leaveApplicationLayout'", LinearLayout.class);
    leaveApplicationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaveApplication(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_complaints, "field 'complaintLayout' and method 'onComplaints'");
    target.complaintLayout = Utils.castView(view, R.id.ll_complaints, "field 'complaintLayout'", LinearLayout.class);
    complaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComplaints(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_activity, "field 'activityLayout' and method 'onActivity'");
    target.activityLayout = Utils.castView(view, R.id.ll_activity, "field 'activityLayout'", LinearLayout.class);
    activityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fms, "field 'fertilizerLayout' and method 'onFertilizerMonitoring'");
    target.fertilizerLayout = Utils.castView(view, R.id.ll_fms, "field 'fertilizerLayout'", LinearLayout.class);
    fertilizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFertilizerMonitoring(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_research_trials, "field 'researchTrialLayout' and method 'onResearchTrial'");
    target.researchTrialLayout = Utils.castView(view, R.id.ll_research_trials, "field 'researchTrialLayout'", LinearLayout.class);
    researchTrialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResearchTrial(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'feedbackLayout' and method 'onFeedback'");
    target.feedbackLayout = Utils.castView(view, R.id.ll_feedback, "field 'feedbackLayout'", LinearLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedback(p0);
      }
    });
    // These four views are fields only, with no click binding, so this class keeps no reference of
    // its own to them.
    target.imageViewDayStart = Utils.findRequiredViewAsType(source, R.id.iv_day_start, "field 'imageViewDayStart'", ImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityGrid target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity fields first does not affect the listener cleanup below, since the
    // tile views are reached through this class's own fields, not the activity's.
    target.dayStartLayout = null;
    target.dayEndLayout = null;
    target.leaveApplicationLayout = null;
    target.complaintLayout = null;
    target.activityLayout = null;
    target.fertilizerLayout = null;
    target.researchTrialLayout = null;
    target.feedbackLayout = null;
    target.imageViewDayStart = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.toolbar = null;

    // Each listener is removed so the tile views no longer reference the activity through the
    // captured target.
    dayStartView.setOnClickListener(null);
    dayStartView = null;
    dayEndView.setOnClickListener(null);
    dayEndView = null;
    leaveApplicationView.setOnClickListener(null);
    leaveApplicationView = null;
    complaintView.setOnClickListener(null);
    complaintView = null;
    activityView.setOnClickListener(null);
    activityView = null;
    fertilizerView.setOnClickListener(null);
    fertilizerView = null;
    researchTrialView.setOnClickListener(null);
    researchTrialView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
