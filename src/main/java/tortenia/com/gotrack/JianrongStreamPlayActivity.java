/*
 * One activity class serves two screens, chosen by the boolean EXTRA_SETTINGS in its launch
 * intent: without it, setLayout inflates the play layout and initView starts MessageCenter,
 * attaches a PreviewerFragment and wires the shutter, mode and settings buttons to it; with it,
 * the settings layout hosts a SettingsFragment. Only one of the two bindings is set, and later
 * callbacks test mPlayBinding to know which screen they run on. The previewer reports mode changes
 * back through photoModeChanged and asks for full screen through stretchVideo, which flips the
 * orientation; onConfigurationChanged then hides or shows the portrait controls.
 */
package tortenia.com.gotrack;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import cn.com.syretix.gotrack.application.GoApplication;
import cn.com.syretix.gotrack.features.comm.MessageCenter;
import cn.com.syretix.gotrack.features.preview.IPreviewControl;
import cn.com.syretix.gotrack.features.preview.PreviewerFragment;
import cn.com.syretix.gotrack.features.settings.SettingsFragment;

import tortenia.com.GPCamDemo.databinding.JianRongStreamPlayActivityBinding;
import tortenia.com.GPCamDemo.databinding.JianRongStreamSettingActivityBinding;
import tortenia.com.geek.app.AppActivity;

/**
 * The JianRong (old protocol) camera screen that JianRongOldDetectionStrategy opens: the live view
 * and remote (PreviewerFragment) with the portrait shutter and mode buttons, and, started again
 * with EXTRA_SETTINGS, the camera settings (SettingsFragment). The play screen keeps the
 * camera's command channel (MessageCenter) open while it lives.
 */
public class JianrongStreamPlayActivity extends AppActivity
        implements IPreviewControl, PreviewerFragment.PreviewerPhotoModeChangedListener {

    public static final String EXTRA_SETTINGS = "settings";

    private static final String PREVIEWER_TAG = PreviewerFragment.class.getName();
    private static final String SETTINGS_TAG = SettingsFragment.class.getName();

    private JianRongStreamPlayActivityBinding mPlayBinding;
    private JianRongStreamSettingActivityBinding mSettingBinding;
    private PreviewerFragment mPreviewerFragment;

    /**
     * Read from the launch intent on each call, and false (the play screen) when the extra is
     * absent.
     */
    private boolean isSettingsScreen() {
        return getIntent().getBooleanExtra(EXTRA_SETTINGS, false);
    }

    @Override
    public Object setLayout() {
        // initView relies on the binding made here, so the screen chosen here decides which
        // container IDs it may touch.
        if (isSettingsScreen()) {
            mSettingBinding = JianRongStreamSettingActivityBinding.inflate(getLayoutInflater());
            return mSettingBinding.getRoot();
        }
        mPlayBinding = JianRongStreamPlayActivityBinding.inflate(getLayoutInflater());
        return mPlayBinding.getRoot();
    }

    @Override
    public void initView() {
        // Set on both screens, before any fragment is added.
        GoApplication.context = getApplicationContext();
        FragmentManager fm = getFragmentManager();
        if (isSettingsScreen()) {
            // The tag lookup keeps a recreated activity, whose fragments the FragmentManager
            // restores, from adding a second SettingsFragment.
            if (fm.findFragmentByTag(SETTINGS_TAG) == null) {
                fm.beginTransaction()
                        .add(mSettingBinding.flContainer.getId(), new SettingsFragment(), SETTINGS_TAG)
                        .commit();
            }
            return;
        }

        // Started only on the play screen; onDestroy stops it under the same mPlayBinding test, so
        // the settings screen neither starts nor stops it.
        MessageCenter.getInstance().start();

        // A previewer found by tag is reused rather than replaced, and the listener and buttons
        // are tied to whichever instance is kept.
        Fragment fragment = fm.findFragmentByTag(PREVIEWER_TAG);
        if (fragment == null) {
            fragment = new PreviewerFragment();
            fm.beginTransaction()
                    .add(mPlayBinding.previewPreviewerContainer.getId(), fragment, PREVIEWER_TAG)
                    .commit();
        }
        mPreviewerFragment = (PreviewerFragment) fragment;
        mPreviewerFragment.setPhotoModeChangedListener(this);

        mPlayBinding.previewActionVideo.setOnClickListener(v -> mPreviewerFragment.recordVideo());
        mPlayBinding.previewActionPhoto.setOnClickListener(v -> mPreviewerFragment.takePhoto());
        mPlayBinding.previewSelectVideo.setOnClickListener(v -> mPreviewerFragment.selectVideoMode());
        mPlayBinding.previewSelectPhoto.setOnClickListener(v -> mPreviewerFragment.selectPhotoMode());
        // Opens a second instance of this activity with EXTRA_SETTINGS, which skips MessageCenter
        // and the previewer.
        mPlayBinding.llDevSetting.setOnClickListener(v ->
                startActivity(new Intent(this, JianrongStreamPlayActivity.class).putExtra(EXTRA_SETTINGS, true)));
        // The camera's file grid (RemoteMediaGridActivity) has no concrete screen in this build.
        mPlayBinding.llDevFile.setVisibility(View.GONE);
        mPlayBinding.llDevLine.setVisibility(View.GONE);
        // The buttons start in video mode, with the video shutter and the switch to photo visible,
        // until photoModeChanged reports otherwise.
        showModeButtons(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void photoModeChanged(PreviewerFragment previewerFragment, boolean photo) {
        // The fragment is told its mode from here first, then the portrait buttons follow it.
        previewerFragment.setPhotoMode(photo);
        showModeButtons(photo);
    }

    /**
     * Portrait controls: the shutter of the current mode and the switch to the other mode.
     */
    private void showModeButtons(boolean photo) {
        // INVISIBLE rather than GONE keeps each button's space, so the button row does not shift
        // between modes.
        mPlayBinding.previewActionPhoto.setVisibility(photo ? View.VISIBLE : View.INVISIBLE);
        mPlayBinding.previewSelectVideo.setVisibility(photo ? View.VISIBLE : View.INVISIBLE);
        mPlayBinding.previewActionVideo.setVisibility(photo ? View.INVISIBLE : View.VISIBLE);
        mPlayBinding.previewSelectPhoto.setVisibility(photo ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The stretch buttons switch between the portrait screen and the full-screen landscape view.
     */
    @Override
    public void stretchVideo() {
        // Reads the current configuration, so each call toggles: landscape requests portrait, and
        // portrait or any other orientation requests landscape.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mPlayBinding is null on the settings screen, whose layout has none of these views.
        if (mPlayBinding != null) {
            // In landscape the previewer shows its own controls over the video.
            int visibility = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
            mPlayBinding.titleBar.setVisibility(visibility);
            mPlayBinding.previewActionView.setVisibility(visibility);
            mPlayBinding.llDevSetting.setVisibility(visibility);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayBinding != null) {
            MessageCenter.getInstance().stop();
        }
    }
}
