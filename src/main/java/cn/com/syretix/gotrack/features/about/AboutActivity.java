/*
 * Screen that shows the application name and version name below the shared navigation bar from
 * NavigationActivity. Its left button closes the activity.
 */
package cn.com.syretix.gotrack.features.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.features.base.NavigationActivity;
import cn.com.syretix.gotrack.features.utilities.Utilities;

import com.blankj.utilcode.util.AppUtils;

public class AboutActivity extends NavigationActivity {

    @BindView(R.id.about_app_name_text)
    TextView mAppNameText;
    @BindView(R.id.about_app_version_text)
    TextView mAppVersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overridden setContentView adds this layout below the navigation bar and runs
        // ButterKnife. The bar views and the two text views are therefore non-null only after this
        // call.
        this.setContentView(R.layout.activity_about);
        this.initView();

        // This must follow setContentView, because mNavigationTitle and mNavigationLeftButton are
        // still null until binding has run.
        this.configNavigationBar();
        mAppNameText.setText(Utilities.getApplicationName(this));
        mAppVersionText.setText(AppUtils.getAppVersionName());
    }

    private void initView() {
    }

    private void configNavigationBar() {
        mNavigationTitle.setText(R.string.navigation_title_about);
        mNavigationLeftButton.setImageResource(R.drawable.selector_back);
        mNavigationLeftButton.setVisibility(View.VISIBLE);
        mNavigationLeftButton.setOnClickListener(leftButtonClickListener);
    }

    /**
     * The field initializer runs at construction, before onCreate, so the listener already exists
     * when configNavigationBar attaches it.
     */
    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AboutActivity.this.finish();
        }
    };
}
