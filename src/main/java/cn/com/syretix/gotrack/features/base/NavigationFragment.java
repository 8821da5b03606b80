/*
 * Base fragment that inflates the shared navigation bar layout and hands it to the subclass
 * through initFragmentView as the container. It binds the bar fields from the view the subclass
 * returns and unbinds them when the view is destroyed. It also sets the bar height to 44 dp in
 * portrait or 32 dp in landscape, both once the view exists and on every configuration change.
 */
package cn.com.syretix.gotrack.features.base;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.features.utilities.Utilities;

public abstract class NavigationFragment extends Fragment {

    private final static String TAG = "NavigationFragment";
    private Unbinder mUnbinder;

    @BindView(R.id.navigation_top_navigation_view)
    public View mTopNavigationView;

    @BindView(R.id.navigation_title)
    public TextView mNavigationTitle;

    @BindView(R.id.navigation_left_button)
    public ImageButton mNavigationLeftButton;

    @BindView(R.id.navigation_right_button)
    public ImageButton mNavigationRightButton;

    @BindView(R.id.navigation_dividing_line)
    public View mNavigationDividingLine;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so navView has no parent yet. Attaching it to the hierarchy is up
        // to the subclass.
        View navView = inflater.inflate(R.layout.layout_navigation, container, false);
        // navView is passed as the container argument. The subclass decides how the bar and its
        // own content are combined in the returned view.
        View fragmentView = initFragmentView(inflater, (ViewGroup) navView, savedInstanceState);

        // Binding searches only fragmentView, so the returned view must contain every navigation
        // bar id, or the required lookups throw.
        mUnbinder = ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.performLayout(Utilities.isLandscape(this));
    }

    /**
     * Called from onCreateView. The view it returns is both the fragment's root and the binding
     * source.
     */
    public abstract View initFragmentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Unbinder from onCreateView nulls the bound fields, so they must not be used after
        // this point.
        mUnbinder.unbind();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation comes from the new configuration here, rather than from the fragment's
        // current state.
        this.performLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void performLayout(boolean isLandscape) {
        this.setNavigationBarHeight(isLandscape);
    }

    private void setNavigationBarHeight(boolean isLandscape) {
        // In pixels, 44 dp at density 3.0 gives 132 and 32 dp gives 96. The cast drops any
        // fraction, so 44 at density 1.5 gives 66.
        int heightInDp = 44;
        if (isLandscape) {
            heightInDp = 32;
        }

        int targetHeightInPixel = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, heightInDp, this.getResources().getDisplayMetrics());
        // The bar's existing LayoutParams object has its height changed in place.
        ViewGroup.LayoutParams layoutParams = this.mTopNavigationView.getLayoutParams();
        layoutParams.height = targetHeightInPixel;
    }
}
