package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veraswaves.hiphopradiostations.R;

import bindings.ViewFinder;

public class SplashActivity_ViewBinding implements Unbinder {

    private SplashActivity target;

    /**
     * Binds the splash title and image. A missing id or a mismatched type fails at bind time.
     */
    public SplashActivity_ViewBinding(SplashActivity activity, View view) {
        this.target = activity;

        activity.title = ViewFinder.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        activity.splash = ViewFinder.findRequiredViewAsType(view, R.id.splashImage, "field 'splash'", ImageView.class);
    }
}
