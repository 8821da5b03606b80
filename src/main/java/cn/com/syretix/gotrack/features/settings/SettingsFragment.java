/*
 * Hosts the settings screen: a navigation-bar page that embeds one PrefsFragment as a child
 * fragment and turns the bar's button into a link to the About screen. onCreateView builds the
 * view through the base class and binds ButterKnife so the click handler is wired. It then adds
 * the preference fragment only when the child fragment manager does not already hold one under its
 * tag.
 */
package cn.com.syretix.gotrack.features.settings;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.features.about.AboutActivity;
import cn.com.syretix.gotrack.features.base.NavigationFragment;

public class SettingsFragment extends NavigationFragment {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * A fixed tag, so the lookup in onCreateView can find an instance that the child fragment
     * manager restored after recreation.
     */
    private static final String PREFS_FRAGMENT_TAG = PrefsFragment.class.getName();

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mUnbinder = ButterKnife.bind(SettingsFragment.this, view);
        FragmentManager fm = getChildFragmentManager();
        // Add Fragment
        Fragment fragment = fm.findFragmentByTag(PREFS_FRAGMENT_TAG);
        // Without this check, a recreated fragment would get a second PrefsFragment added to the
        // same container.
        if (fragment == null) {
            fragment = new PrefsFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.settings_fragment_container, fragment, PREFS_FRAGMENT_TAG)
                    .commit();
        }
        return view;
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot set to true, the layout is added to container and container itself is
        // returned.
        return inflater.inflate(R.layout.fragment_settings, container, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configNavigationBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    private void configNavigationBar() {
        mNavigationTitle.setText(R.string.navigation_title_settings);
        // The shared bar's left word says Back; here its button opens About.
        ((TextView) mTopNavigationView.findViewById(R.id.navigation_left_word)).setText(R.string.navigation_title_about);
    }

    /**
     * ButterKnife binds this in onCreateView. The null check covers a click that arrives while the
     * fragment is detached from its activity.
     */
    @OnClick(value = {
            R.id.navigation_button_settings
    })
    public void showAbout() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, AboutActivity.class);
            startActivity(intent);
            // Replaces the default activity transition with a fade in and out.
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
