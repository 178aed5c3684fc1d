/*
 * Supplies a fixed list of fragments to a view pager: the position indexes the list, and the page
 * count is the list's size. The list is kept by reference, not copied.
 */
package ixreto.com.balu.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class Pager_fragment extends FragmentPagerAdapter {
    private List<Fragment> ListOfFragment = null;

    public Pager_fragment(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        ListOfFragment = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return ListOfFragment.get(position);
    }

    @Override
    public int getCount() {
        return ListOfFragment.size();
    }
}
