/*
 * Keeps a seek bar in step with the music stream volume. On each change it reads the STREAM_MUSIC
 * volume; if that differs from the last value seen, it stores the new value and sets the seek
 * bar's progress to it. With a null AudioManager, every change is ignored.
 */
package com.talvovan.radio.util;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VolumeObserver extends ContentObserver {
    private AppCompatSeekBar seekBar;
    private AudioManager audioManager;
    private int lastVolume;

    public VolumeObserver(AudioManager audio, Handler handler, AppCompatSeekBar seekB) {
        super(handler);
        audioManager = audio;
        seekBar = seekB;
        if (audioManager != null) {
            // With no AudioManager, lastVolume stays 0.
            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (audioManager==null)return;
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // With lastVolume 7 and a current volume of 5, delta is 2, so lastVolume becomes 5 and the
        // progress is set to 5; a second change at 5 gives delta 0 and nothing is updated.
        int delta = lastVolume - currentVolume;

        if (delta > 0) {
            lastVolume = currentVolume;
        } else if (delta < 0) {
            lastVolume = currentVolume;
        }
        if (delta != 0 && seekBar != null)
            seekBar.setProgress(lastVolume);
    }
}
