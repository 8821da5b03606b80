/*
 * Wires up the volume settings screen, one block for the microphone and one for the loudspeaker,
 * each made of an icon, a container, a SeekBar, a value label and a title. Callers obtain an
 * instance by inflating the layout or by binding an existing tree; both routes pass through bind,
 * which requires all eleven child views and fails fast on the first one absent. Fields are final
 * public references, set once, so callers read them directly for the lifetime of the view tree.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

public final class ActivityIpcVolumeSettingBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView ivMicrophoneVolume;

    public final ImageView ivSpeakerVolume;

    public final RelativeLayout rlHostLoudsperkerSetting;

    public final RelativeLayout rlHostMicSetting;

    /**
     * The slider's range and listener are not configured here; the screen using the binding sets
     * them.
     */
    public final SeekBar seekbarLoadsperker;

    public final SeekBar seekbarMic;

    public final TitleBar titleBar;

    public final TextView tvLoadsperker;

    public final TextView tvLoudsperkerTitle;

    public final TextView tvMic;

    public final TextView tvMicTitle;

    /**
     * Private, so the only route to an instance is bind, which passes non-null views for every
     * argument.
     */
    private ActivityIpcVolumeSettingBinding(LinearLayout rootView, ImageView ivMicrophoneVolume,
            ImageView ivSpeakerVolume, RelativeLayout rlHostLoudsperkerSetting, RelativeLayout rlHostMicSetting,
            SeekBar seekbarLoadsperker, SeekBar seekbarMic, TitleBar titleBar, TextView tvLoadsperker,
            TextView tvLoudsperkerTitle, TextView tvMic, TextView tvMicTitle) {
        this.rootView = rootView;
        this.ivMicrophoneVolume = ivMicrophoneVolume;
        this.ivSpeakerVolume = ivSpeakerVolume;
        this.rlHostLoudsperkerSetting = rlHostLoudsperkerSetting;
        this.rlHostMicSetting = rlHostMicSetting;
        this.seekbarLoadsperker = seekbarLoadsperker;
        this.seekbarMic = seekbarMic;
        this.titleBar = titleBar;
        this.tvLoadsperker = tvLoadsperker;
        this.tvLoudsperkerTitle = tvLoudsperkerTitle;
        this.tvMic = tvMic;
        this.tvMicTitle = tvMicTitle;
    }

    /**
     * Returns the root as a LinearLayout, matching the cast made in bind.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root unattached and without parent layout params.
     */
    public static ActivityIpcVolumeSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null; the addView below would otherwise
     * throw.
     */
    public static ActivityIpcVolumeSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Asking the inflater not to attach keeps its return value the root view, which is what
        // bind expects; the attach happens explicitly afterwards.
        View root = inflater.inflate(R.layout.activity_ipc_volume_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs eleven lookups in a fixed order, each guarded by a break; for example, if only
     * seekbar_mic is absent, the five lookups before it succeed, the break fires with id equal to
     * R.id.seekbar_mic, and the exception names that ID.
     */
    public static ActivityIpcVolumeSettingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iv_microphone_volume;
            // The lookup searches beneath rootView and returns null for an unknown ID; a view of
            // another class under this ID throws ClassCastException here instead.
            ImageView ivMicrophoneVolume = ViewBindings.findChildViewById(rootView, id);
            if (ivMicrophoneVolume == null) {
                break missingId;
            }

            id = R.id.iv_speaker_volume;
            ImageView ivSpeakerVolume = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeakerVolume == null) {
                break missingId;
            }

            id = R.id.rl_host_loudsperker_setting;
            RelativeLayout rlHostLoudsperkerSetting = ViewBindings.findChildViewById(rootView, id);
            if (rlHostLoudsperkerSetting == null) {
                break missingId;
            }

            id = R.id.rl_host_mic_setting;
            RelativeLayout rlHostMicSetting = ViewBindings.findChildViewById(rootView, id);
            if (rlHostMicSetting == null) {
                break missingId;
            }

            id = R.id.seekbar_loadsperker;
            SeekBar seekbarLoadsperker = ViewBindings.findChildViewById(rootView, id);
            if (seekbarLoadsperker == null) {
                break missingId;
            }

            id = R.id.seekbar_mic;
            SeekBar seekbarMic = ViewBindings.findChildViewById(rootView, id);
            if (seekbarMic == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // tv_loadsperker and tv_loudsperker_title below are separate IDs spelled differently,
            // and each must exist in the layout on its own.
            id = R.id.tv_loadsperker;
            TextView tvLoadsperker = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadsperker == null) {
                break missingId;
            }

            id = R.id.tv_loudsperker_title;
            TextView tvLoudsperkerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLoudsperkerTitle == null) {
                break missingId;
            }

            id = R.id.tv_mic;
            TextView tvMic = ViewBindings.findChildViewById(rootView, id);
            if (tvMic == null) {
                break missingId;
            }

            id = R.id.tv_mic_title;
            TextView tvMicTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMicTitle == null) {
                break missingId;
            }

            // Reached only when all eleven views were found; the root must also be a LinearLayout
            // or this cast throws.
            return new ActivityIpcVolumeSettingBinding((LinearLayout) rootView, ivMicrophoneVolume, ivSpeakerVolume,
                    rlHostLoudsperkerSetting, rlHostMicSetting, seekbarLoadsperker, seekbarMic, titleBar, tvLoadsperker,
                    tvLoudsperkerTitle, tvMic, tvMicTitle);
        }
        // Resolves the failing numeric ID to its resource name so the message identifies the view
        // readably.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is treated as an error rather than an optional field, so no caller has to
        // null-check these references.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
