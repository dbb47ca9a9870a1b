/*
 * Tracks two banner ads, a top one for MainActivity and a bottom one for PlayerActivity, plus one
 * interstitial, all in static fields. loadBanner takes the activity's adView, starts a load, hides
 * the view until BannerLoadListener shows it, and records it as the top or bottom banner.
 * pauseBanner and scheduleBannerReload act on that recorded view. Retries run through the static
 * handler and runnable on MainActivity or PlayerActivity, which BannerLoadListener sets when a
 * load fails. initAds starts the SDK and the first interstitial load. After that, the interstitial
 * is cleared when shown and reloaded when dismissed or when it fails to show.
 */
package com.talvovan.radio.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.talvovan.radio.MainActivity;
import com.talvovan.radio.PlayerActivity;
import com.veraswaves.hiphopradiostations.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * An utility class to simplify AdMob ads management.
 */
public class AdManager {

  /**
   * Set only by loadBanner, and null until then; pauseBanner and scheduleBannerReload read it.
   */
  private static AdView topBannerAd;
  private static AdView bottomBannerAd;
  private static boolean personalizedAds = true;
  /**
   * Null while no ad is ready: before the first load completes, after a failed load, and from the
   * moment an ad is shown.
   */
  private static InterstitialAd interstitialAd;

  /**
   * Pauses the specified ad.
   *
   * @param isTop True if refers to the TOP (MainActivity) AdView. False otherwise
   * (PlayerActivity).
   */
  public static void pauseBanner(boolean isTop) {
    // If the chosen banner was never loaded, the method returns and nothing is paused.
    AdView adView;
    if (isTop) {
      adView = topBannerAd;
      if (adView == null) {
        return;
      }
    } else {
      adView = bottomBannerAd;
      if (adView == null) {
        return;
      }
    }
    adView.pause();
  }

  /**
   * The activity's layout must hold a view with id adView, since loadAd is called on it right
   * away.
   */
  public static void loadBanner(final Activity activity, final boolean isTopBanner) {

    final AdView adView = activity.findViewById(R.id.adView);

    Bundle extras = new Bundle();
    // AdMob reads "npa" = "1" as a request for non-personalized ads; with personalizedAds true the
    // value is "0".
    extras.putString("npa", personalizedAds ? "0" : "1");

    final AdRequest adRequest =
        new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    adView.loadAd(adRequest);

    // GONE takes no space, and it is the state scheduleBannerReload checks; INVISIBLE keeps the
    // bottom banner's space until it loads.
    adView.setVisibility(isTopBanner ? View.GONE : View.INVISIBLE);

    // The listener keeps this same request, so a retry reuses it.
    adView.setAdListener(new BannerLoadListener(isTopBanner, adView, adRequest));
    if (isTopBanner) {
      topBannerAd = adView;
    } else {
      bottomBannerAd = adView;
    }
  }

  /**
   * Loads an interstitial ad.
   */
  private static void loadInterstitialOnce(final Activity activity) {

    loadInterstitial(activity);
  }

  /**
   * Initializes the ads in the application.
   */
  public static void initAds(Activity activity) {

    // Starts the SDK before the first interstitial request.
    MobileAds.initialize(activity);

    loadInterstitialOnce(activity);
  }

  /**
   * Loads an interstitial ad.
   *
   * @param activity The {@link Activity} instance.
   */
  private static void loadInterstitial(final Activity activity) {

    String adId = activity.getResources().getString(R.string.admob_intestitial_id);

    Bundle extras = new Bundle();
    extras.putString("npa", personalizedAds ? "0" : "1");

    InterstitialAd.load(activity, adId,
        new AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter.class, extras).build(),
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            // With the field null, the next showInterstitialOrLoad starts a new load instead of
            // showing.
            interstitialAd = null;
          }

          @Override
          public void onAdLoaded(InterstitialAd ia) {
            interstitialAd = ia;
            // The callbacks are attached at once, so each loaded ad reloads after it is dismissed
            // or fails to show.
            setInterstitialCallbacks(activity);
          }
        });

  }

  /**
   * Sets the full-screen callbacks of the loaded interstitial ad.
   *
   * @param activity The {@link Activity} instance.
   */
  private static void setInterstitialCallbacks(final Activity activity) {
    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

      @Override
      public void onAdShowedFullScreenContent() {
        // Cleared when shown, so the same ad can't be shown twice.
        interstitialAd = null;
      }

      @Override
      public void onAdDismissedFullScreenContent() {
        loadInterstitial(activity);
      }

      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
        loadInterstitial(activity);
      }

    });
  }

  /**
   * With no ad ready, nothing shows on this call; it only starts a load whose ad a later call can
   * show.
   */
  public static void showInterstitialOrLoad(Activity activity) {

    if (interstitialAd != null) {
      interstitialAd.show(activity);
    } else {
      loadInterstitial(activity);
    }
  }

  /**
   * Schedules a banner ad by placing timer(with delay) to reschedule.
   */
  public static void scheduleBannerReload(boolean isTopBanner) {
    // A retry is posted only for a recorded banner that is GONE; a VISIBLE top banner returns here
    // without posting.
    if (isTopBanner) {
      if (topBannerAd == null || topBannerAd.getVisibility() != View.GONE) {
        return;
      }

      // BannerLoadListener sets the handler and runnable after a failed load; the delay is 5000
      // ms, that is 5 seconds.
      if (MainActivity.handler != null && MainActivity.runnable != null) {
        MainActivity.handler.postDelayed(MainActivity.runnable,
            5000L);
      }
    } else {

      if (bottomBannerAd == null || bottomBannerAd.getVisibility() != View.GONE) {
        return;
      }

      if (PlayerActivity.handler != null && PlayerActivity.runnable != null) {
        PlayerActivity.handler.postDelayed(PlayerActivity.runnable,
            5000L);
      }
    }

  }

  /**
   * Cancels the scheduler for reHitting the banner ad.
   */
  public static void cancelBannerReload(boolean isTopBanner) {
    // Removes any pending posts of that runnable; if the handler or runnable was never set,
    // nothing happens.
    if (isTopBanner) {
      if (MainActivity.handler != null && MainActivity.runnable != null) {
        MainActivity.handler.removeCallbacks(MainActivity.runnable);
      }
    } else {
      if (PlayerActivity.handler != null && PlayerActivity.runnable != null) {
        PlayerActivity.handler.removeCallbacks(PlayerActivity.runnable);
      }
    }
  }

}
