/*
 * Startup screen. If no stream is playing, it plays an optional intro sound and fades in a
 * background image and then the title. If a stream is playing, it only fades in the title. After a
 * delay of 5 s, or 2 s when the player is already playing, it moves on to MainActivity, or to
 * ConsentActivity when GDPR consent is not yet saved. paused and pendingNavigation work together:
 * if the timer fires while the activity is paused, the move waits until onResume.
 */
package com.talvovan.radio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.PrefsStore;
import com.squareup.picasso.Picasso;
import com.veraswaves.hiphopradiostations.R;

import com.squareup.picasso.Callback;

import animation.ViewAnimation;
import transitions.ActivityTransitions;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.splashImage)
    ImageView splash;

    // Preferences
    private PrefsStore prefs;

    /**
     * Set when the timer fires while paused. onResume then navigates, and openMainActivity clears
     * it.
     */
    private boolean pendingNavigation = false;
    /**
     * Toggled by onPause and onResume, and read by the delayed navigation.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Init prefs
        prefs = new PrefsStore(this, false);

        // The enter transition runs before any view animation starts.
        ActivityTransitions.enter(this);

        // Both views start fully transparent, so the fade-in animations below show them.
        title.setAlpha(0);
        splash.setAlpha(0f);

        RadioPlayer player = RadioPlayer.instance;
        // A null player counts as not playing, so the full intro runs.
        boolean isPlaying = player != null && player.isPlaying();

        // Only show intro if not playing
        if (!isPlaying) {

            playIntroSound();
            Picasso.get().load(R.drawable.splash_background).centerCrop().fit().noFade().into(splash, new Callback() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onSuccess() {
                    // The background fades in over 1000 ms after a 500 ms delay, then the title
                    // fades and slides up for 500 ms: about 2 s in all, well within the 5 s wait.
                    ViewAnimation.animate(splash).fadeIn().accelerate().duration(1000).startDelay(500).thenAnimate(title).fadeIn().slideUp().duration(500).start();
                }
            });
        } else {
            // When a stream is already playing, the intro sound and background are skipped and
            // only the title appears.
            ViewAnimation.animate(title).fadeIn().slideUp().duration(500).decelerate().start();
        }
        scheduleNavigation(isPlaying);
    }

    /**
     * Both branches do the same thing except for the delay: 2000 ms when playing, 5000 ms
     * otherwise. Each posts to a Handler on the main thread's looper.
     */
    private void scheduleNavigation(boolean isPlaying) {
        if (isPlaying) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!paused) {
                        navigateOnward();
                    } else {
                        pendingNavigation = true;
                    }
                }
            }, 2000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!paused) {
                        navigateOnward();
                    } else {
                        pendingNavigation = true;
                    }
                }
            }, 5000);
        }
    }

    private void navigateOnward() {
        if (prefs.isGdprConsentGiven()) {

            // Open main activity
            openMainActivity();
        } else {

            // Ask for consent first
            Intent consent = new Intent(getApplicationContext(), ConsentActivity.class);
            // Clearing the task means Back from the consent screen does not return here.
            consent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(consent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Finishes a navigation that was deferred because the timer fired while the activity was
        // paused.
        if (pendingNavigation) {
            navigateOnward();
        }
    }

    /**
     * Resets, then releases the player's resources once the sound has finished.
     */
    private static void releasePlayer(MediaPlayer player) {
        player.reset();
        player.release();
    }

    private void playIntroSound() {

        try {
            // Play sound
            int introSound = getResources().getIdentifier("intro_sound", "raw", getPackageName());
            // The sound is optional: 0 means there is no raw resource named "intro_sound", and
            // nothing plays. Any exception is swallowed, so sound problems never delay navigation.
            if (introSound != 0) {
                MediaPlayer player = MediaPlayer.create(this, introSound);
                // Each player releases itself when playback completes; nothing else keeps a
                // reference to it.
                player.setOnCompletionListener(completedPlayer -> releasePlayer(completedPlayer));
                player.start();
            }
        } catch (Exception e) {
        }
    }

    private void openMainActivity() {
        // Cleared first, so a later onResume cannot start MainActivity a second time.
        pendingNavigation = false;
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        // Starts MainActivity as the root of a fresh task, then finishes this screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

        ActivityTransitions.enter(this);
        finish();
    }
}
