package ixreto.com.balu.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The "All" page (position 1) of MainPageActivity's pager. MainPageActivity sets RefreshList
 * after the filter changes.
 */
public class Main_All_Fragment extends Fragment {

    public static int RefreshList = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("issue 5: member's home, All page");
    }
}
