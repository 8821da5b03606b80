package tortenia.com.geek.app;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Fragment with its own immersive status bar, applied on every resume when enabled.
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {

    private ImmersionBar mImmersionBar;

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not once, so the bar is set again each time this fragment
        // comes back.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    /** Whether this fragment sets the status bar itself. */
    public boolean isStatusBarEnabled() {
        return false;
    }

    @NonNull
    protected ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Built once and reused on later resumes.
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true).autoDarkModeEnable(true, 0.2f);
        }
        return mImmersionBar;
    }
}
