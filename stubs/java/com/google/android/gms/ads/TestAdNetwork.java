// Stand-in for the Google Mobile Ads SDK, which no registry serves: a network that fills every
// request with a plain test ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in's network: every answer arrives on the main thread a short while later. */
public final class TestAdNetwork {
    static final long ROUND_TRIP_MS = 300;

    private TestAdNetwork() {
    }

    public static void answer(Runnable response) {
        new Handler(Looper.getMainLooper()).postDelayed(response, ROUND_TRIP_MS);
    }

    /** A full-screen ad reports shown at once and dismissed after a while. */
    public static void showFullScreen(final FullScreenContentCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        answer(callback::onAdDismissedFullScreenContent);
    }
}
