/*
 * Spinner adapter over SpinnerClassItem that shows each item's English or Urdu name, chosen by the
 * saved "language" preference, in both the closed spinner and the drop-down. It keeps its own list
 * reference and overrides getCount and getItem to read from it. setObjects can therefore swap the
 * list without touching the list the superclass was built with. Both views inflate spinner_item.
 */
package pk.gov.valletia.agrismart.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;

public class ArrayAdapterSpinner extends ArrayAdapter<SpinnerClassItem> {

  private ArrayList<SpinnerClassItem> objects;

  public ArrayAdapterSpinner(Context context, ArrayList<SpinnerClassItem> objects) {
    super(context, R.layout.spinner_item, objects);
    this.objects = objects;
  }

  @Override
  public void setDropDownViewResource(@LayoutRes int resource) {
    // The requested resource is ignored and spinner_item is always used, so drop-down rows stay
    // TextViews for the cast in getDropDownView.
    super.setDropDownViewResource(R.layout.spinner_item);
  }

  @Override
  public TextView getDropDownView(int position, View convertView, ViewGroup parent) {

    // The superclass fills the row with the item's toString text; the text is replaced below, but
    // it stays when the saved language is neither "en" nor "ur".
    TextView view = (TextView) super.getDropDownView(position, convertView, parent);

    SpinnerClassItem item = getItem(position);
    if (view != null) {
      if (AppPreference.getInstance().getString("language", Locale.getDefault().getLanguage()).equals("en"))
        view.setText(item.getObjectName());
      else if (AppPreference.getInstance().getString("language", Locale.getDefault().getLanguage()).equals("ur"))
        view.setText(item.getObjectNameUrdu());
    }
    return view;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    TextView view = (TextView) super.getView(position, convertView, parent);
    SpinnerClassItem item = getItem(position);
    if (view != null) {
      if (AppPreference.getInstance().getString("language", Locale.getDefault().getLanguage()).equals("en"))
        view.setText(item.getObjectName());
      else if (AppPreference.getInstance().getString("language", Locale.getDefault().getLanguage()).equals("ur"))
        view.setText(item.getObjectNameUrdu());
    }
    return view;
  }

  /**
   * Only redraws; callers that changed the held list in place call this to refresh the spinner.
   */
  public void resetList() {
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // The count comes from the held list, not from the list given to super, so it stays consistent
    // with getItem after setObjects.
    return objects.size();
  }

  @Nullable
  @Override
  public SpinnerClassItem getItem(int position) {
    return objects.get(position);
  }

  public void setObjects(ArrayList<SpinnerClassItem> objects) {
    this.objects = objects;
    notifyDataSetChanged();
  }
}
