/*
 * Keeps one shared instance that switches the device into voice-communication audio with the
 * speaker on, then puts it back. enableSpeakerCommunication requests audio focus, sets the
 * communication mode, picks a built-in output on Android S and later, and turns the speaker on.
 * restoreSystemAudio undoes these steps, but only after enable has set the active flag, so calling
 * it first does nothing. Both methods are synchronized on the instance, so the flag and the stored
 * focus request change together.
 */
package com.galnovan.ipc.device.liveviewandplayback;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class AudioRouteManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile AudioRouteManager instance;
    private final AudioManager audioManager;
    /**
     * Set by enableSpeakerCommunication and cleared by restoreSystemAudio, so a restore without an
     * enable leaves system audio untouched.
     */
    private boolean isCommunicationModeActive = false;
    private AudioFocusRequest focusRequest;

    private AudioRouteManager(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Only the context from the first call is used; contexts passed later are ignored.
     */
    public static AudioRouteManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioRouteManager.class) {
                if (instance == null) {
                    instance = new AudioRouteManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void enableSpeakerCommunication() {
        AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setOnAudioFocusChangeListener(focusChange -> {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS){
                        Log.w("aaaa", "Focus lost permanently");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        Log.d("aaaa", "Focus lost transiently, will resume");
                    }
                })
                .setWillPauseWhenDucked(false)
                .build();
        audioManager.requestAudioFocus(focusRequest);
        // Kept so restoreSystemAudio can abandon this same request; a second enable replaces the
        // stored one.
        this.focusRequest = focusRequest;

        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        // The communication-device calls exist only from Android S; older versions rely on the
        // speakerphone flag alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            List<AudioDeviceInfo> commDevices = audioManager.getAvailableCommunicationDevices();
            // Route communication to the first built-in speaker or earpiece found
            for (AudioDeviceInfo device : commDevices) {
                Log.d("echoCancel", "Type=" + device.getType() + ", Name=" + device.getProductName() + ", Id=" + device.getId());
                // The first match in the list wins; if none matches, the system keeps its own
                // routing.
                if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER ||
                        device.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                    audioManager.setCommunicationDevice(device);
                    break;
                }
            }
        }

        audioManager.setSpeakerphoneOn(true);
        isCommunicationModeActive = true;
        Log.d("aaaa", "Speaker communication mode enabled");
    }

    public synchronized void restoreSystemAudio() {
        if (!isCommunicationModeActive) return;

        // The speaker is switched off before the mode returns to normal, reversing the order used
        // in enable.
        audioManager.setSpeakerphoneOn(false);

        audioManager.setMode(AudioManager.MODE_NORMAL);

        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
            focusRequest = null;
        } else {
            audioManager.abandonAudioFocus(null);
        }

        isCommunicationModeActive = false;
        Log.d("aaaa", "System audio restored");
    }
}
