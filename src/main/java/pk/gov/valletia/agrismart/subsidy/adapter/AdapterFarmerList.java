/*
 * Binds a list of farmer status options to a spinner and shows each option's label in both the
 * closed spinner and its drop-down rows. The class keeps its own reference to the list. getCount
 * and getItem read that reference, and setObjects swaps it and redraws, so the spinner shows
 * whichever list was set last.
 */
package pk.gov.valletia.agrismart.subsidy.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.subsidy.model.FarmerStatusList;

public class AdapterFarmerList extends ArrayAdapter<FarmerStatusList> {

    /**
     * The list that getCount and getItem read. setObjects changes only this field, so
     * ArrayAdapter's own reference stays on the list given to the constructor.
     */
    private ArrayList<FarmerStatusList> objects;

    public AdapterFarmerList(Context context, ArrayList<FarmerStatusList> objects) {
        // spinner_item is used for the closed view. Its root must be a TextView, because getView
        // and getDropDownView cast the inflated view to one.
        super(context, R.layout.spinner_item, objects);
        this.objects = objects;
    }

    // Always uses spinner_item, whatever layout is requested
    @Override
    public void setDropDownViewResource(@LayoutRes int resource) {
        super.setDropDownViewResource(R.layout.spinner_item);
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and fills it from getItem. The text it wrote
        // is then replaced with the option label.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        FarmerStatusList item = getItem(position);
        if (view != null) {
            view.setText(item.getDropDownOption());
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        FarmerStatusList item = getItem(position);
        if (view != null) {
            view.setText(item.getDropDownOption());
        }
        return view;
    }

    /**
     * Only notifies observers. Call it after the current list has been changed in place so that
     * the spinner redraws.
     */
    public void resetList() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Nullable
    @Override
    public FarmerStatusList getItem(int position) {
        return this.objects.get(position);
    }

    public void setObjects(ArrayList<FarmerStatusList> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }
}
