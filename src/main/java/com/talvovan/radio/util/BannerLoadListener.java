package com.talvovan.radio.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.talvovan.radio.MainActivity;
import com.talvovan.radio.PlayerActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * An adListener which contains all methods to be called if for a banner ad
 * response is collected , success/failure.
 */
class BannerLoadListener extends AdListener {
  /**
   * Chooses MainActivity or PlayerActivity for the retry handler and the hiding style.
   */
  final boolean isTopBanner;
  final AdView adView;
  final AdRequest adRequest;

  BannerLoadListener(boolean isTopBanner, AdView adView, AdRequest adRequest) {
    this.isTopBanner = isTopBanner;
    this.adView = adView;
    this.adRequest = adRequest;
  }

  @Override
  public void onAdFailedToLoad(LoadAdError loadAdError) {
    super.onAdFailedToLoad(loadAdError);
    if (isTopBanner) {
      adView.setVisibility(View.GONE); // Hide Top banner if not loaded.
      // A new handler and runnable on each failure replace the old ones, so cancelBannerReload
      // only removes the latest.
      MainActivity.handler = new Handler(Looper.getMainLooper());
      MainActivity.runnable = new RetryTopBannerRunnable(this);

      // Call again the adLoad method after 5sec.
      MainActivity.handler.postDelayed(MainActivity.runnable,
          5000L);
    } else {
      // INVISIBLE so nearby controls keep their place.
      adView.setVisibility(View.INVISIBLE); // INVISIBLE so other controls won't
                                            // change place
      PlayerActivity.handler = new Handler(Looper.getMainLooper());

      PlayerActivity.runnable = new RetryBottomBannerRunnable(this);

      // Call again the adLoad method after 5sec.
      PlayerActivity.handler.postDelayed(PlayerActivity.runnable,
          5000L);

    }
  }

  @Override
  public void onAdLoaded() {
    super.onAdLoaded();
    // Shows the banner once it loads; the matching hide happens at load time and on failure.
    adView.setVisibility(View.VISIBLE);
  }
}
