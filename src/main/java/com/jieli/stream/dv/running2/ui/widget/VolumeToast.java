/*
 * Steps the music-stream volume through AudioManager and shows the new level on a seek bar in a
 * centered short toast. The constructor sets the seek bar maximum from the stream's maximum. show
 * clamps current plus delta to that range before applying and displaying it.
 */
package com.jieli.stream.dv.running2.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.jieli.stream.dv.databinding.ViewVolumeBinding;

/**
 * 调节媒体音量并以提示框显示当前音量
 */
public class VolumeToast {
    private final AudioManager mAudioManager;
    private final ViewVolumeBinding mBinding;
    private final Toast mToast;

    public VolumeToast(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mBinding = ViewVolumeBinding.inflate(LayoutInflater.from(context));
        mBinding.viewVolumeSeekProgress.setMax(getMaxVol());
        mToast = new Toast(context);
        mToast.setView(mBinding.getRoot());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public int getMaxVol() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 在当前音量上增减 delta 后显示
     */
    public void show(int delta) {
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume is clamped to 0..max. For example, with max 15, current 14 and delta 3 give
        // 15, and current 1 and delta -3 give 0.
        int volume = Math.max(0, Math.min(getMaxVol(), current + delta));
        // Flag 0 requests no system volume panel, so only this toast reports the change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        mBinding.viewVolumeSeekProgress.setProgress(volume);
        mToast.show();
    }
}
