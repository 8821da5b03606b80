/*
 * Base activity that keeps a navigation bar at the top of every screen. onCreate replaces the
 * window content with a vertical LinearLayout holding the bar, and every setContentView overload
 * appends the subclass content below it. Each overload then runs ButterKnife binding, which fills
 * the bar fields along with the subclass's own fields. Subclasses must call super.onCreate before
 * setContentView, since the container does not exist until then.
 */
package cn.com.syretix.gotrack.features.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.syretix.gotrack.R;

public abstract class NavigationActivity extends AppCompatActivity {

    private final static String TAG = "NavigationActivity";

    @BindView(R.id.navigation_top_navigation_view)
    public View mTopNavigationView;

    @BindView(R.id.navigation_title)
    public TextView mNavigationTitle;

    @BindView(R.id.navigation_left_button)
    public ImageButton mNavigationLeftButton;

    @BindView(R.id.navigation_right_button)
    public ImageButton mNavigationRightButton;

    private LinearLayout parentLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Put the navigation bar at the top of a vertical container that later holds the content.
        this.initContentView(R.layout.layout_navigation);
    }

    /**
     * Any views already in android.R.id.content are removed first. The new LinearLayout becomes
     * the only child, and the bar layout is inflated into it as its first child.
     */
    private void initContentView(int layoutId) {
        ViewGroup contentView = this.findViewById(android.R.id.content);
        contentView.removeAllViews();
        this.parentLinearLayout = new LinearLayout(this);
        this.parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(this.parentLinearLayout);
        LayoutInflater.from(this).inflate(layoutId, this.parentLinearLayout, true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with attachToRoot true appends the layout after the bar. With a null
        // parentLinearLayout, meaning before onCreate, this call fails.
        LayoutInflater.from(this).inflate(layoutResID, this.parentLinearLayout, true);
        // Binding runs on every overload call. A repeated call re-looks up all fields, including
        // those of the views just added.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        // The view is appended below the bar with the default layout params of
        // LinearLayout.addView.
        this.parentLinearLayout.addView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.parentLinearLayout.addView(view, params);
        ButterKnife.bind(this);
    }
}
