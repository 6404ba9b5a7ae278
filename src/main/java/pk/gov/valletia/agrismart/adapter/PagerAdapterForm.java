package pk.gov.valletia.agrismart.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a form, one fragment each. getItem returns the list's own instance, so the activity can
 * call the page it shows.
 */
public class PagerAdapterForm extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    /**
     * gridFormName, gridFormType and moduleName name the form; the pages carry what they need in
     * their own arguments, so the adapter does not use them.
     */
    public PagerAdapterForm(FragmentManager fragmentManager, ArrayList<Fragment> fragments, String gridFormName, String gridFormType, String moduleName) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
