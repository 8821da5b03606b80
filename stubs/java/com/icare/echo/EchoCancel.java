// Stand-in for the iCare echo-cancel library (com.icare.echo.EchoCancel): routes playback to the speaker or earpiece and keeps the chosen microphone source.
package com.icare.echo;

import android.content.Context;
import android.media.AudioManager;

public class EchoCancel {
    private static int micSource = android.media.MediaRecorder.AudioSource.VOICE_COMMUNICATION;

    public static void setplayertospeaker(Context context, boolean speaker) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(speaker);
        }
    }

    public static void setMicSource(int source) {
        micSource = source;
    }

    public static int getMicSource() {
        return micSource;
    }
}
