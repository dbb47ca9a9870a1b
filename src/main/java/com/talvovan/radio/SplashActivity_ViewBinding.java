/*
 * Connects SplashActivity's title and splash image fields to views under a given root, failing
 * with the quoted field name if one is missing or has the wrong type. unbind nulls both fields and
 * can run only once.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veraswaves.hiphopradiostations.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {

    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity activity, View view) {
        this.target = activity;

        activity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        activity.splash = Utils.findRequiredViewAsType(view, R.id.splashImage, "field 'splash'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second call throws IllegalStateException, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.splash = null;
    }
}
