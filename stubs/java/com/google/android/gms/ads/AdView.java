// Stand-in for the Google Mobile Ads SDK, which no registry serves: a network that fills every
// request with a plain test ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: each load shows a plain "Test ad" bar and reports it loaded. */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        TestAdNetwork.answer(() -> {
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("Test ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.BLACK);
            ad.setBackgroundColor(Color.rgb(255, 214, 0));
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }
}
