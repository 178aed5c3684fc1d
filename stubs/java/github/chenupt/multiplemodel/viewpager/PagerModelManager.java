// Stand-in for chenupt multiplemodel's PagerModelManager (github.chenupt.multiplemodel.viewpager, not
// on Maven Central): the list of pages, each a fragment class with a tab title.
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PagerModelManager {

    final List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    final List<String> titles = new ArrayList<>();

    /**
     * Adds one page of fragmentClass per item of items. A page takes its title from titles at the
     * page's position, so every call can pass the same full title list.
     */
    public PagerModelManager addCommonFragment(Class<? extends Fragment> fragmentClass, List<Integer> items,
                                               List<String> titles) {
        for (int i = 0; i < items.size(); i++) {
            this.titles.add(titles.get(fragmentClasses.size()));
            fragmentClasses.add(fragmentClass);
        }
        return this;
    }
}
