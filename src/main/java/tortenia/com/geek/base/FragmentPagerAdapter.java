/*
 * Keeps pages in two parallel lists filled by addFragment and hands them to a ViewPager by
 * position. Every page is built before it is added, so getItem returns the same instance each time
 * instead of creating one. Both constructors choose a fragment manager and ask the base class to
 * resume only the page on screen.
 */
package tortenia.com.geek.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of fragments added with addFragment.
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Index i of this list and of mFragmentTitle belong to the same page; addFragment appends to
     * both, so their sizes stay equal.
     */
    private final List<F> mFragmentSet = new ArrayList<>();
    private final List<CharSequence> mFragmentTitle = new ArrayList<>();

    public FragmentPagerAdapter(FragmentActivity activity) {
        // With this behavior, offscreen pages stop at STARTED and only the current page reaches
        // RESUMED.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public FragmentPagerAdapter(Fragment fragment) {
        // The child manager lets the pager sit inside another fragment.
        super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        // A null title keeps both lists aligned; getPageTitle then returns null for this page.
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragmentSet.add(fragment);
        mFragmentTitle.add(title);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException from the list.
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }
}
