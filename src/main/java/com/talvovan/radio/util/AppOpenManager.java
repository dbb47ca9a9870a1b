package com.talvovan.radio.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.talvovan.radio.application.AppController;
import com.veraswaves.hiphopradiostations.R;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app open ad each time the process comes to the foreground, tracking the visible
 * activity so show() has a host.
 */
public class AppOpenManager
    implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  /**
   * Static, so the guard holds across instances; only the shown and dismissed callbacks flip it.
   */
  private static boolean isShowingAd = false;
  private final AppController appController;
  private AppOpenAd appOpenAd = null;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private Activity currentActivity;
  private String adUnitId;
  private long loadTime = 0;

  public AppOpenManager(AppController myApplication) {
    this.appController = myApplication;
    this.adUnitId = appController.getString(R.string.app_open_ad_unit_id);
    appController.registerActivityLifecycleCallbacks(this);
    // Registers this observer with the process lifecycle, which drives onStart() on each return to
    // the foreground.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  /** Create an ad request. */
  private AdRequest createAdRequest() {
    return new AdRequest.Builder().build();
  }

  /** Utility method to check if ad was loaded less than n hours ago. */
  private boolean wasLoadTimeWithinHours(long hours) {
    // Milliseconds since the last successful load; loadTime stays 0 until onLoaded, so an unloaded
    // state gives a huge difference.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    // With hours = 4 the limit is 4 * 3600000 = 14400000 ms.
    return (dateDifference < (numMilliSecondsPerHour * hours));
  }

  /** Request an ad. */
  public void loadAd() {
    // Do not load ad if there is an unused ad.
    if (isAdAvailable()) {
      return;
    }
    // A failed load leaves appOpenAd null, so the next foreground start triggers another load.
    loadCallback =
        new AppOpenAd.AppOpenAdLoadCallback() {
          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {}

          @Override
          public void onAdLoaded(AppOpenAd ad) {
            // Called when an app open ad has loaded.
            appOpenAd = ad;
            // Stamped on load, not on show, so the four-hour limit counts from delivery.
            loadTime = (new Date()).getTime();
          }
        };
    AdRequest request = createAdRequest();
    AppOpenAd.load(this.appController, adUnitId, request, 1, loadCallback);
  }

  /** Check if ad exists and loaded within 4 hours. */
  public boolean isAdAvailable() {
    // A loaded ad older than four hours counts as unavailable and loadAd() replaces it.
    return appOpenAd != null && wasLoadTimeWithinHours(4);
  }

  /** Shows the ad if one isn't already showing. */
  public void showAdIfAvailable() {
    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (!isShowingAd && isAdAvailable()) {
      Log.d("AppOpenManager", "Will show ad.");

      FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {}

            @Override
            public void onAdDismissedFullScreenContent() {
              // Called when fullscreen content is dismissed.
              // Set the reference to null so isAdAvailable() returns false.
              appOpenAd = null;
              isShowingAd = false;
              loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
              // Called when fullscreen content is shown.
              isShowingAd = true;
            }
          };

      appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      // currentActivity may be null if the last activity was destroyed before this start.
      appOpenAd.show(currentActivity);
    } else {
      Log.d("AppOpenManager", "Can not show ad.");
      // Each foreground start without a usable ad asks for a new one.
      loadAd();
    }
  }

  /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    showAdIfAvailable();
    Log.d("AppOpenManager", "onStart");
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // Both started and resumed update the host so show() targets the activity now in front.
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Cleared on any destroy, even of an activity that is no longer current.
    currentActivity = null;
  }
}
