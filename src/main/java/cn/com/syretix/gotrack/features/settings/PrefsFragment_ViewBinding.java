/*
 * Fills PrefsFragment's preference key fields from string resources. ButterKnife.bind in
 * PrefsFragment.onCreateView relies on this before its findPreference calls.
 */
package cn.com.syretix.gotrack.features.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import cn.com.syretix.gotrack.R;

public class PrefsFragment_ViewBinding implements Unbinder {
    @Deprecated
    public PrefsFragment_ViewBinding(PrefsFragment target, View source) {
        this(target, source.getContext());
    }

    /**
     * Sets each key field once from the given context's resources; the keys must be in place
     * before the fragment looks up its preferences.
     */
    public PrefsFragment_ViewBinding(PrefsFragment target, Context context) {
        Resources res = context.getResources();
        target.mKeyButtonSound = res.getString(R.string.pref_key_button_sound);
        target.mKeyScreenSaver = res.getString(R.string.pref_key_screen_saver);
        target.mKeyAutoShutdown = res.getString(R.string.pref_key_auto_shutdown);
        target.mKeyLanguage = res.getString(R.string.pref_key_language);
        target.mKeyVideoResolution = res.getString(R.string.pref_key_video_resolution);
        target.mKeyCyclicRecord = res.getString(R.string.pref_key_cyclic_record);
        target.mKeyVideoSound = res.getString(R.string.pref_key_video_sound);
        target.mKeyExposureCompensation = res.getString(R.string.pref_key_exposure_compensation);
        target.mKeyPhotoResolution = res.getString(R.string.pref_key_photo_resolution);
        target.mKeyPhotoQuality = res.getString(R.string.pref_key_photo_quality);
        target.mKeyWhiteBalance = res.getString(R.string.pref_key_white_balance);
        target.mKeyMotionDetection = res.getString(R.string.pref_key_motion_detection);
        target.mKeyDateStamp = res.getString(R.string.pref_key_date_stamp);
    }

    /**
     * Nothing to release: only string fields were set, and they stay in place.
     */
    @Override
    public void unbind() {
    }
}
