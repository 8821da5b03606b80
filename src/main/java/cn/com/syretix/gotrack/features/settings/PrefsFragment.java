/*
 * Shows the device settings as a preference screen and keeps it in step with a remote device, with
 * messages going both ways. When the user changes a preference, its listener turns the chosen list
 * value or switch state into a device code and sends it through the MessageCenter singleton.
 * TCPMessage events from the Otto bus go through processMessage, which picks an update method by
 * message id and writes the first payload byte back into the matching preference. So does a replay
 * of MessageCenter's cache one second after the view is built. List values are the strings "1",
 * "2" and so on, while device codes start at 0, so each direction shifts by one, with gaps for
 * cyclic record and white balance. onCreateView sets the preference fields and starts the bus
 * registration and the delayed replay, and onDestroyView undoes both.
 */
package cn.com.syretix.gotrack.features.settings;

import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.eventbus.BusProvider;
import cn.com.syretix.gotrack.features.GoListPreference;
import cn.com.syretix.gotrack.features.comm.MessageCenter;
import cn.com.syretix.gotrack.features.comm.TCPMessage;

import com.elvishew.xlog.XLog;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

/**
 * SettingsFragment hosts this screen as a child fragment and adds a single instance under a fixed
 * tag.
 */
public class PrefsFragment extends PreferenceFragment {
    private static final String TAG = PrefsFragment.class.getSimpleName();

    /**
     * The thirteen key fields hold preference keys read from string resources when ButterKnife
     * binds in onCreateView. Each must equal a key in R.xml.jian_rong_settings; otherwise
     * findPreference returns null and the setOnPreferenceChangeListener call after it throws a
     * NullPointerException.
     */
    @BindString(R.string.pref_key_button_sound)
    String mKeyButtonSound;
    @BindString(R.string.pref_key_screen_saver)
    String mKeyScreenSaver;
    @BindString(R.string.pref_key_auto_shutdown)
    String mKeyAutoShutdown;
    @BindString(R.string.pref_key_language)
    String mKeyLanguage;
    @BindString(R.string.pref_key_video_resolution)
    String mKeyVideoResolution;
    @BindString(R.string.pref_key_cyclic_record)
    String mKeyCyclicRecord;
    @BindString(R.string.pref_key_video_sound)
    String mKeyVideoSound;
    @BindString(R.string.pref_key_exposure_compensation)
    String mKeyExposureCompensation;
    @BindString(R.string.pref_key_photo_resolution)
    String mKeyPhotoResolution;
    @BindString(R.string.pref_key_photo_quality)
    String mKeyPhotoQuality;
    @BindString(R.string.pref_key_white_balance)
    String mKeyWhiteBalance;
    @BindString(R.string.pref_key_motion_detection)
    String mKeyMotionDetection;
    @BindString(R.string.pref_key_date_stamp)
    String mKeyDateStamp;

    /**
     * Set by ButterKnife.bind in onCreateView and released at the end of onDestroyView.
     */
    private Unbinder mUnbinder;
    /**
     * Created along with the fragment, so it posts to the Looper of the thread that constructs it.
     * It serves only the delayed cache replay, which onDestroyView cancels.
     */
    private Handler mHandle = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the preference hierarchy from XML; the findPreference calls in onCreateView
        // depend on this having run first.
        addPreferencesFromResource(R.xml.jian_rong_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before the findPreference calls below, because it fills the key
        // strings they look up. Through PrefsFragment_ViewBinding, only the view's Context is
        // used, to read those strings.
        mUnbinder = ButterKnife.bind(PrefsFragment.this, view);
        // From here until onDestroyView unregisters, TCPMessage events posted on the shared bus
        // reach onReceiveMessage.
        BusProvider.getBus().register(PrefsFragment.this);
        // 初始化 mButtonSoundSwitchPreference
        mButtonSoundSwitchPreference = (SwitchPreference) findPreference(mKeyButtonSound);
        // Each cast must match the preference type declared in the XML, or a ClassCastException is
        // thrown here. After this line the listener turns user changes into messages to the
        // device.
        mButtonSoundSwitchPreference.setOnPreferenceChangeListener(mButtonSoundPreferenceChangeListener);
        // 初始化 mScreenSaverListPreference
        mScreenSaverListPreference = (GoListPreference) findPreference(mKeyScreenSaver);
        mScreenSaverListPreference.setOnPreferenceChangeListener(mScreenSaverPreferenceChangeListener);
        // 初始化 mAutoShutdownListPreference
        mAutoShutdownListPreference = (GoListPreference) findPreference(mKeyAutoShutdown);
        mAutoShutdownListPreference.setOnPreferenceChangeListener(mAutoShutdownPreferenceChangeListener);
        // 初始化 mLanguageListPreference
        mLanguageListPreference = (GoListPreference) findPreference(mKeyLanguage);
        mLanguageListPreference.setOnPreferenceChangeListener(mLanguagePreferenceChangeListener);
        // 初始化 mVideoResolutionListPreference
        mVideoResolutionListPreference = (GoListPreference) findPreference(mKeyVideoResolution);
        mVideoResolutionListPreference.setOnPreferenceChangeListener(mVideoResolutionPreferenceChangeListener);
        // 初始化 mCyclicRecordListPreference
        mCyclicRecordListPreference = (GoListPreference) findPreference(mKeyCyclicRecord);
        mCyclicRecordListPreference.setOnPreferenceChangeListener(mCyclicRecordPreferenceChangeListener);
        // 初始化 mVideoSoundSwitchPreference
        mVideoSoundSwitchPreference = (SwitchPreference) findPreference(mKeyVideoSound);
        mVideoSoundSwitchPreference.setOnPreferenceChangeListener(mVideoSoundPreferenceChangeListener);
        // 初始化 mExposureCompensationListPreference
        mExposureCompensationListPreference = (GoListPreference) findPreference(mKeyExposureCompensation);
        mExposureCompensationListPreference.setOnPreferenceChangeListener(mExposureCompensationPreferenceChangeListener);
        // Wired the same way as the other list preferences: the key comes from the bound string
        // and the listener maps the list value to a device code.
        mPhotoResolutionListPreference = (GoListPreference) findPreference(mKeyPhotoResolution);
        mPhotoResolutionListPreference.setOnPreferenceChangeListener(mPhotoResolutionPreferenceChangeListener);
        // 初始化 mPhotoQualityListPreference
        mPhotoQualityListPreference = (GoListPreference) findPreference(mKeyPhotoQuality);
        mPhotoQualityListPreference.setOnPreferenceChangeListener(mPhotoQualityPreferenceChangeListener);
        // 初始化 mWhiteBalanceListPreference
        mWhiteBalanceListPreference = (GoListPreference) findPreference(mKeyWhiteBalance);
        mWhiteBalanceListPreference.setOnPreferenceChangeListener(mWhiteBalancePreferenceChangeListener);
        // 初始化 mMotionDetectionSwitchPreference
        mMotionDetectionSwitchPreference = (SwitchPreference) findPreference(mKeyMotionDetection);
        mMotionDetectionSwitchPreference.setOnPreferenceChangeListener(mMotionDetectionPreferenceChangeListener);
        // 初始化 mDateStampSwitchPreference
        mDateStampSwitchPreference = (SwitchPreference) findPreference(mKeyDateStamp);
        mDateStampSwitchPreference.setOnPreferenceChangeListener(mDateStampPreferenceChangeListener);

        // One second after the view is built, each (messageId, content) pair that
        // MessageCenter.traverseCache yields is wrapped in a TCPMessage and fed to
        // onReceiveMessage. This is the same path that bus events take, so cached device state
        // reaches the preferences. The runnable runs on mHandle's Looper and is dropped if the
        // view is destroyed first.
        mHandle.postDelayed(
                () -> MessageCenter.traverseCache((messageId, content) ->
                        PrefsFragment.this.onReceiveMessage(new TCPMessage(messageId, content))
                ), 1000);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Bus delivery stops and the pending replay is cancelled before the view goes, so neither
        // can write to the preferences after teardown. Unbinding comes last, after the superclass
        // has torn down the view.
        BusProvider.getBus().unregister(PrefsFragment.this);
        // Passing null removes every pending callback and message on this handler, including the
        // delayed cache replay if it has not run yet.
        mHandle.removeCallbacksAndMessages(null);
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * Otto calls this for each TCPMessage posted while the fragment is registered, and the cache
     * replay calls it directly. It only unpacks the id and payload for processMessage.
     */
    @Subscribe
    public void onReceiveMessage(TCPMessage msg) {
        processMessage(msg.getMessageId(), msg.getContent());
    }

    private void processReport(byte[] report) {
        if (report != null && report.length > 1) {
            processMessage(report[0], Arrays.copyOfRange(report, 1, 2));
            processReport(Arrays.copyOfRange(report, 2, report.length));
        }
    }

    /**
     * Chooses the update method by message id and passes only the first payload byte. An empty
     * payload, or an id with no case, is ignored without effect. For example, id 85 with content
     * {2} calls updateScreenSaver(2), which selects list value "3".
     */
    private void processMessage(byte messageId, byte[] content) {
        switch (messageId) {
            case 85:
                if (content.length > 0) {
                    byte screenSaverType = content[0];
                    updateScreenSaver(screenSaverType);
                }
                break;
            case 88:
                if (content.length > 0) {
                    byte buttonSoundStatus = content[0];
                    updateButtonSound(buttonSoundStatus);
                }
                break;
            case 87:
                if (content.length > 0) {
                    byte autoShutdown = content[0];
                    updateAutoShutdown(autoShutdown);
                }
                break;
            case 81:
                if (content.length > 0) {
                    byte language = content[0];
                    updateLanguage(language);
                }
                break;
            case 16:
                if (content.length > 0) {
                    byte videoResolution = content[0];
                    updateVideoResolution(videoResolution);
                }
                break;
            case 19:
                if (content.length > 0) {
                    byte videoCyclicRecord = content[0];
                    updateCyclicRecord(videoCyclicRecord);
                }
                break;
            case 18:
                if (content.length > 0) {
                    byte videoSound = content[0];
                    updateVideoSound(videoSound);
                }
                break;
            case 33:
                if (content.length > 0) {
                    byte exposureCompensation = content[0];
                    updateExposureCompensation(exposureCompensation);
                }
                break;
            case 24:
                if (content.length > 0) {
                    byte photoResolution = content[0];
                    updatePhotoResolution(photoResolution);
                }
                break;
            case 25:
                if (content.length > 0) {
                    byte photoQuality = content[0];
                    updatePhotoQuality(photoQuality);
                }
                break;
            case 32:
                XLog.e("=== MSG_ID_WHITE_BALANCE  ===");
                if (content.length > 0) {
                    byte whiteBalance = content[0];
                    updateWhiteBalance(whiteBalance);
                }
                break;
            case 82:
                if (content.length > 0) {
                    byte motionDetection = content[0];
                    updateMotionDetection(motionDetection);
                }
                break;
            case 84:
                if (content.length > 0) {
                    byte dateStamp = content[0];
                    updateDateStamp(dateStamp);
                }
                break;
        }
    }

    /**
     * Device codes 0 to 3 select list values "1" to "4"; any other code leaves the current
     * selection unchanged. The screen saver listener below does the reverse mapping.
     */
    private void updateScreenSaver(byte screenSaverType) {
        switch (screenSaverType) {
            case 0:
                mScreenSaverListPreference.setValue("1");
                break;
            case 1:
                mScreenSaverListPreference.setValue("2");
                break;
            case 2:
                mScreenSaverListPreference.setValue("3");
                break;
            case 3:
                mScreenSaverListPreference.setValue("4");
                break;
        }
    }

    /**
     * Only 0 and 1 change the switch; other status bytes are ignored. SwitchPreference.setChecked
     * does not call the change listener, so mirroring the device state sends nothing back.
     */
    private void updateButtonSound(byte status) {
        switch (status) {
            case 0:
                mButtonSoundSwitchPreference.setChecked(false);
                break;
            case 1:
                mButtonSoundSwitchPreference.setChecked(true);
                break;
        }
    }

    /**
     * Same shift as the screen saver: codes 0 to 3 become "1" to "4". For example, code 3 selects
     * "4", and other codes change nothing.
     */
    private void updateAutoShutdown(byte autoShutdown) {
        switch (autoShutdown) {
            case 0:
                mAutoShutdownListPreference.setValue("1");
                break;
            case 1:
                mAutoShutdownListPreference.setValue("2");
                break;
            case 2:
                mAutoShutdownListPreference.setValue("3");
                break;
            case 3:
                mAutoShutdownListPreference.setValue("4");
                break;
        }
    }

    /**
     * Codes 0 to 3 select "1" to "4"; other codes leave the language selection as it is.
     */
    private void updateLanguage(byte language) {
        switch (language) {
            case 0:
                mLanguageListPreference.setValue("1");
                break;
            case 1:
                mLanguageListPreference.setValue("2");
                break;
            case 2:
                mLanguageListPreference.setValue("3");
                break;
            case 3:
                mLanguageListPreference.setValue("4");
                break;
        }
    }

    /**
     * Only three codes are mapped: 0, 1 and 2 select "1", "2" and "3".
     */
    private void updateVideoResolution(byte videoResolution) {
        switch (videoResolution) {
            case 0:
                mVideoResolutionListPreference.setValue("1");
                break;
            case 1:
                mVideoResolutionListPreference.setValue("2");
                break;
            case 2:
                mVideoResolutionListPreference.setValue("3");
                break;
        }
    }

    /**
     * Codes 0 to 3 become "1" to "4", while codes 5 and 6 keep their own number as "5" and "6".
     * Code 4 and any other code change nothing. The cyclic record listener sends these same
     * numbers back.
     */
    private void updateCyclicRecord(byte cyclicRecord) {
        switch (cyclicRecord) {
            case 0:
                mCyclicRecordListPreference.setValue("1");
                break;
            case 1:
                mCyclicRecordListPreference.setValue("2");
                break;
            case 2:
                mCyclicRecordListPreference.setValue("3");
                break;
            case 3:
                mCyclicRecordListPreference.setValue("4");
                break;
            case 5:
                mCyclicRecordListPreference.setValue("5");
                break;
            case 6:
                mCyclicRecordListPreference.setValue("6");
                break;
        }
    }

    /**
     * Like the button sound switch, 0 turns the switch off, 1 turns it on, and other bytes are
     * ignored.
     */
    private void updateVideoSound(byte videoSound) {
        switch (videoSound) {
            case 0:
                mVideoSoundSwitchPreference.setChecked(false);
                break;
            case 1:
                mVideoSoundSwitchPreference.setChecked(true);
                break;
        }
    }

    /**
     * Codes 0 to 4 become "1" to "5"; for example, code 2 selects "3", the value the listener also
     * sends for unlisted entries.
     */
    private void updateExposureCompensation(byte exposureCompensation) {
        switch (exposureCompensation) {
            case 0:
                mExposureCompensationListPreference.setValue("1");
                break;
            case 1:
                mExposureCompensationListPreference.setValue("2");
                break;
            case 2:
                mExposureCompensationListPreference.setValue("3");
                break;
            case 3:
                mExposureCompensationListPreference.setValue("4");
                break;
            case 4:
                mExposureCompensationListPreference.setValue("5");
                break;
        }
    }

    /**
     * Codes 0 to 4 select "1" to "5"; other codes leave the selection unchanged.
     */
    private void updatePhotoResolution(byte photoResolution) {
        switch (photoResolution) {
            case 0:
                mPhotoResolutionListPreference.setValue("1");
                break;
            case 1:
                mPhotoResolutionListPreference.setValue("2");
                break;
            case 2:
                mPhotoResolutionListPreference.setValue("3");
                break;
            case 3:
                mPhotoResolutionListPreference.setValue("4");
                break;
            case 4:
                mPhotoResolutionListPreference.setValue("5");
                break;
        }
    }

    /**
     * Codes 0 to 2 select "1" to "3"; other codes are ignored.
     */
    private void updatePhotoQuality(byte photoQuality) {
        switch (photoQuality) {
            case 0:
                mPhotoQualityListPreference.setValue("1");
                break;
            case 1:
                mPhotoQualityListPreference.setValue("2");
                break;
            case 2:
                mPhotoQualityListPreference.setValue("3");
                break;
        }
    }

    /**
     * Codes 0 to 2 become "1" to "3", and codes 5 and 6 become "4" and "5". For example, code 6
     * selects "5", which the listener turns back into 0x06.
     */
    private void updateWhiteBalance(byte whiteBalance) {
        // Device codes 3 and 4 have no entry in the list
        switch (whiteBalance) {
            case 0:
                mWhiteBalanceListPreference.setValue("1");
                break;
            case 1:
                mWhiteBalanceListPreference.setValue("2");
                break;
            case 2:
                mWhiteBalanceListPreference.setValue("3");
                break;
            case 5:
                mWhiteBalanceListPreference.setValue("4");
                break;
            case 6:
                mWhiteBalanceListPreference.setValue("5");
                break;
        }
    }

    /**
     * 0 clears and 1 sets the switch; any other byte leaves it as it is.
     */
    private void updateMotionDetection(byte motionDetection) {
        switch (motionDetection) {
            case 0:
                mMotionDetectionSwitchPreference.setChecked(false);
                break;
            case 1:
                mMotionDetectionSwitchPreference.setChecked(true);
                break;
        }
    }

    /**
     * Same two-state mapping as motion detection: 0 is off, 1 is on, and other bytes are ignored.
     */
    private void updateDateStamp(byte dateStamp) {
        switch (dateStamp) {
            case 0:
                mDateStampSwitchPreference.setChecked(false);
                break;
            case 1:
                mDateStampSwitchPreference.setChecked(true);
                break;
        }
    }

    /**
     * Assigned in onCreateView; updateScreenSaver writes it when the device reports, and the
     * listener below sends user changes.
     */
    GoListPreference mScreenSaverListPreference;
    /**
     * Turns list value "1" to "4" into device code 0x00 to 0x03 and sends it; a value outside that
     * range sends the initial 0x00. Integer.parseInt throws NumberFormatException if an entry
     * value is not numeric.
     */
    private Preference.OnPreferenceChangeListener mScreenSaverPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            byte type = (byte) 0x00;
            String value = (String) newValue;
            switch (Integer.parseInt(value)) {
                case 1:
                    type = 0x00;
                    break;
                case 2:
                    type = 0x01;
                    break;
                case 3:
                    type = 0x02;
                    break;
                case 4:
                    type = 0x03;
                    break;
            }
            MessageCenter.getInstance().sendMessageScreenSaver(type);
            // Returning true lets the preference store the new value, so the screen shows the
            // choice without waiting for the device to echo it.
            return true;
        }
    };

    /**
     * Assigned in onCreateView; the updateButtonSound method and the listener below both work with
     * it.
     */
    SwitchPreference mButtonSoundSwitchPreference;
    private Preference.OnPreferenceChangeListener mButtonSoundPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // SwitchPreference passes its new state as a Boolean, and the cast unboxes it into the
            // status that is sent.
            boolean status = (boolean) newValue;
            MessageCenter.getInstance().sendMessageButtonSound(status);
            return true;
        }
    };

    GoListPreference mAutoShutdownListPreference;
    /**
     * Maps "1" to "4" to 0x00 to 0x03 before sending; for example, "3" sends 0x02.
     */
    private Preference.OnPreferenceChangeListener mAutoShutdownPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            byte timeValue = (byte) 0;
            String value = (String) newValue;
            switch (Integer.parseInt(value)) {
                case 1:
                    timeValue = 0x00;
                    break;
                case 2:
                    timeValue = 0x01;
                    break;
                case 3:
                    timeValue = 0x02;
                    break;
                case 4:
                    timeValue = 0x03;
                    break;
                default:
                    // Unlisted values fall back to 0x02
                    timeValue = 0x02;
                    break;
            }
            MessageCenter.getInstance().sendMessageAutoShutdown(timeValue);
            return true;
        }
    };

    GoListPreference mLanguageListPreference;
    /**
     * Same mapping as the screen saver: "1" to "4" send 0x00 to 0x03, and any other value sends
     * 0x00.
     */
    private Preference.OnPreferenceChangeListener mLanguagePreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            byte type = (byte) 0x00;
            String value = (String) newValue;
            switch (Integer.parseInt(value)) {
                case 1:
                    type = 0x00;
                    break;
                case 2:
                    type = 0x01;
                    break;
                case 3:
                    type = 0x02;
                    break;
                case 4:
                    type = 0x03;
                    break;
            }
            MessageCenter.getInstance().sendMessageLanguage(type);
            return true;
        }
    };

    GoListPreference mVideoResolutionListPreference;
    /**
     * "1" sends 0, "2" sends 1, and every other value, including "3", sends 2. This matches
     * updateVideoResolution, which maps 2 back to "3".
     */
    private Preference.OnPreferenceChangeListener mVideoResolutionPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            byte type = (byte) 0x00;
            String value = (String) newValue;
            switch (Integer.parseInt(value)) {
                case 1:
                    type = 0;
                    break;
                case 2:
                    type = 1;
                    break;
                default:
                    type = 2;
                    break;
            }
            MessageCenter.getInstance().sendMessageVideoResolution(type);
            return true;
        }
    };

    GoListPreference mCyclicRecordListPreference;
    /**
     * "1" to "4" send 0 to 3, and "5" and "6" send 5 and 6, the reverse of updateCyclicRecord. Any
     * other value sends the initial 0.
     */
    private Preference.OnPreferenceChangeListener mCyclicRecordPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            byte type = (byte) 0x00;
            String value = (String) newValue;
            switch (Integer.parseInt(value)) {
                case 1:
                    type = 0;
                    break;
                case 2:
                    type = 1;
                    break;
                case 3:
                    type = 2;
                    break;
                case 4:
                    type = 3;
                    break;
                case 5:
                    type = 5;
                    break;
                case 6:
                    type = 6;
                    break;
            }
            MessageCenter.getInstance().sendMessageVideoCyclicRecord(type);
            return true;
        }
    };

    SwitchPreference mVideoSoundSwitchPreference;
    /**
     * Sends the new switch state as the video sound status, in the same way as the other switches.
     */
    private Preference.OnPreferenceChangeListener mVideoSoundPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean status = (boolean) newValue;
            MessageCenter.getInstance().sendMessageVideoSound(status);
            return true;
        }
    };

    GoListPreference mExposureCompensationListPreference;
    /**
     * "1" to "5" send 0 to 4, the reverse of updateExposureCompensation; for example, "4" sends 3.
     */
    private Preference.OnPreferenceChangeListener mExposureCompensationPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            byte value = (byte) 0x00;
            String exposure = (String) newValue;
            // An unlisted value sends 2, the middle of the range 0 to 4.
            switch (Integer.parseInt(exposure)) {
                case 1:
                    value = 0;
                    break;
                case 2:
                    value = 1;
                    break;
                case 3:
                    value = 2;
                    break;
                case 4:
                    value = 3;
                    break;
                case 5:
                    value = 4;
                    break;
                default:
                    value = 2;
                    break;
            }
            MessageCenter.getInstance().sendMessageExposureCompensation(value);
            return true;
        }
    };

    GoListPreference mPhotoResolutionListPreference;
    /**
     * "1" to "5" send 0 to 4, and any other value sends 2; for example, "2" sends 1.
     */
    private Preference.OnPreferenceChangeListener mPhotoResolutionPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            byte type = (byte) 0x00;
            String value = (String) newValue;
            switch (Integer.parseInt(value)) {
                case 1:
                    type = 0;
                    break;
                case 2:
                    type = 1;
                    break;
                case 3:
                    type = 2;
                    break;
                case 4:
                    type = 3;
                    break;
                case 5:
                    type = 4;
                    break;
                default:
                    type = 2;
                    break;
            }
            MessageCenter.getInstance().sendMessagePhotoResolution(type);
            return true;
        }
    };

    GoListPreference mPhotoQualityListPreference;
    /**
     * "1" to "3" send 0 to 2, and any other value sends 1.
     */
    private Preference.OnPreferenceChangeListener mPhotoQualityPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            byte type = (byte) 0x00;
            String value = (String) newValue;
            switch (Integer.parseInt(value)) {
                case 1:
                    type = 0;
                    break;
                case 2:
                    type = 1;
                    break;
                case 3:
                    type = 2;
                    break;
                default:
                    type = 1;
                    break;
            }
            MessageCenter.getInstance().sendMessagePhotoQuality(type);
            return true;
        }
    };

    GoListPreference mWhiteBalanceListPreference;
    /**
     * "1" to "3" send 0x00 to 0x02, and "4" and "5" send 0x05 and 0x06, so codes 3 and 4 are never
     * sent. Any other value sends the initial 0x00.
     */
    private Preference.OnPreferenceChangeListener mWhiteBalancePreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            byte type = (byte) 0x00;
            String value = (String) newValue;
            switch (Integer.parseInt(value)) {
                case 1:
                    type = 0x00;
                    break;
                case 2:
                    type = 0x01;
                    break;
                case 3:
                    type = 0x02;
                    break;
                case 4:
                    type = 0x05;
                    break;
                case 5:
                    type = 0x06;
                    break;
            }
            MessageCenter.getInstance().sendMessageWhiteBalance(type);
            return true;
        }
    };

    SwitchPreference mMotionDetectionSwitchPreference;
    /**
     * Sends the switch's new Boolean state as the motion detection status.
     */
    private Preference.OnPreferenceChangeListener mMotionDetectionPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean status = (boolean) newValue;
            MessageCenter.getInstance().sendMessageMotionDetection(status);
            return true;
        }
    };

    SwitchPreference mDateStampSwitchPreference;
    /**
     * Sends the switch's new Boolean state as the date stamp status; returning true keeps the
     * switch at the new position.
     */
    private Preference.OnPreferenceChangeListener mDateStampPreferenceChangeListener  = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean status = (boolean) newValue;
            MessageCenter.getInstance().sendMessageDateStamp(status);
            return true;
        }
    };
}
