package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.r_2;

import butterknife.Unbinder;

import com.veraswaves.hiphopradiostations.R;

import bindings.ViewClickListener;
import bindings.ViewFinder;

/**
 * Binds PlayerActivity's views by id and wires the three player buttons to their click handlers.
 * The trigger fields keep the views that hold those listeners.
 */
public class PlayerActivity_ViewBinding implements Unbinder {

    private PlayerActivity target;
    private View playTrigger;
    private View nextTrigger;
    private View previousTrigger;

    public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
        this.target = target;

        // Each required lookup fails when its id is missing from the layout or has the wrong view
        // type. The description string names the field in that error.
        target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.container = ViewFinder.findRequiredViewAsType(source, R.id.logo_container, "field 'container'", RelativeLayout.class);
        target.stationLogo = ViewFinder.findRequiredViewAsType(source, R.id.stationLogo, "field 'stationLogo'", ImageView.class);
        target.stationName = ViewFinder.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
        target.stationSong = ViewFinder.findRequiredViewAsType(source, R.id.stationSong, "field 'stationSong'", TextView.class);
        target.loading = ViewFinder.findRequiredViewAsType(source, R.id.loadingStation, "field 'loading'", ProgressBar.class);
        target.buttons = ViewFinder.findRequiredViewAsType(source, R.id.player_buttons, "field 'buttons'", LinearLayout.class);

        // Each button is looked up once as a plain view so the same instance can be cast into the
        // field and given the listener.
        View previousTriggerView = ViewFinder.findRequiredView(source, R.id.previousTrigger, "field 'previous' and method 'onPreviousClicked'");
        target.previous = ViewFinder.castView(previousTriggerView, R.id.previousTrigger, "field 'previous'", r_2.class);
        previousTrigger = previousTriggerView;
        // Clicks call straight into the activity, which assumes stations has been set, as onCreate
        // does before any click can happen.
        previousTriggerView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPreviousClicked();
            }
        });

        View playTriggerView = ViewFinder.findRequiredView(source, R.id.playTrigger, "field 'playPause' and method 'onPlayClicked'");
        target.playPause = ViewFinder.castView(playTriggerView, R.id.playTrigger, "field 'playPause'", r_2.class);
        playTrigger = playTriggerView;
        playTriggerView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPlayClicked();
            }
        });

        View nextTriggerView = ViewFinder.findRequiredView(source, R.id.nextTrigger, "field 'next' and method 'onNextClicked'");
        target.next = ViewFinder.castView(nextTriggerView, R.id.nextTrigger, "field 'next'", r_2.class);
        nextTrigger = nextTriggerView;
        nextTriggerView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNextClicked();
            }
        });

        target.volumeSeekBar = ViewFinder.findRequiredViewAsType(source, R.id.volume_seek, "field 'volumeSeekBar'", AppCompatSeekBar.class);
        target.volumeContainer = ViewFinder.findRequiredViewAsType(source, R.id.volume, "field 'volumeContainer'", LinearLayout.class);
    }
}
