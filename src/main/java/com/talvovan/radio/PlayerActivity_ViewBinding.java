/*
 * Connects PlayerActivity's annotated view fields to the views found under a given root, and wires
 * the previous, play and next buttons to its click handlers. The constructor fills the fields, and
 * unbind clears them again. Each lookup goes through Utils, which fails with the given description
 * when a required view is missing or has the wrong type. The three button views are also kept
 * here, so unbind can remove their listeners.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.veraswaves.hiphopradiostations.R;

import butterknife.internal.Utils;

public class PlayerActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private PlayerActivity target;
    private View playTrigger;
    private View nextTrigger;
    private View previousTrigger;

    /**
     * source must contain every id used below, since each lookup is required.
     */
    public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
        this.target = target;

        // The quoted text only names the field in the error when the view is missing or has the
        // wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.logo_container, "field 'container'", RelativeLayout.class);
        target.stationLogo = Utils.findRequiredViewAsType(source, R.id.stationLogo, "field 'stationLogo'", ImageView.class);
        target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
        target.stationSong = Utils.findRequiredViewAsType(source, R.id.stationSong, "field 'stationSong'", TextView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loadingStation, "field 'loading'", ProgressBar.class);
        target.buttons = Utils.findRequiredViewAsType(source, R.id.player_buttons, "field 'buttons'", LinearLayout.class);

        // One lookup serves both the field and the click listener: findRequiredView fetches the
        // view, and castView checks its type.
        View previousTriggerView = Utils.findRequiredView(source, R.id.previousTrigger, "field 'previous' and method 'onPreviousClicked'");
        target.previous = Utils.castView(previousTriggerView, R.id.previousTrigger, "field 'previous'", AppCompatImageButton.class);
        // Kept so unbind can detach this listener later.
        previousTrigger = previousTriggerView;
        // A debouncing listener drops rapid repeat clicks before passing one to onPreviousClicked.
        previousTriggerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPreviousClicked();
            }
        });

        View playTriggerView = Utils.findRequiredView(source, R.id.playTrigger, "field 'playPause' and method 'onPlayClicked'");
        target.playPause = Utils.castView(playTriggerView, R.id.playTrigger, "field 'playPause'", AppCompatImageButton.class);
        playTrigger = playTriggerView;
        // Same pattern as previous: a debounced click forwards to onPlayClicked.
        playTriggerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPlayClicked();
            }
        });

        View nextTriggerView = Utils.findRequiredView(source, R.id.nextTrigger, "field 'next' and method 'onNextClicked'");
        target.next = Utils.castView(nextTriggerView, R.id.nextTrigger, "field 'next'", AppCompatImageButton.class);
        nextTrigger = nextTriggerView;
        // A debounced click forwards to onNextClicked.
        nextTriggerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNextClicked();
            }
        });

        // The seek bar and its container have no listeners here; PlayerActivity attaches the seek
        // bar listener itself in onCreate.
        target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_seek, "field 'volumeSeekBar'", AppCompatSeekBar.class);
        target.volumeContainer = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volumeContainer'", LinearLayout.class);
    }

    /**
     * Can run only once; a second call throws IllegalStateException, because target is nulled
     * first.
     */
    @Override
    public void unbind() {
        PlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.container = null;
        target.stationLogo = null;
        target.stationName = null;
        target.stationSong = null;
        target.loading = null;
        target.buttons = null;
        target.previous = null;
        target.playPause = null;
        target.next = null;
        target.volumeSeekBar = null;
        target.volumeContainer = null;

        // Clearing each listener drops the anonymous classes that refer back to the activity, then
        // the saved view is released.
        previousTrigger.setOnClickListener(null);
        previousTrigger = null;
        playTrigger.setOnClickListener(null);
        playTrigger = null;
        nextTrigger.setOnClickListener(null);
        nextTrigger = null;
    }
}
