package com.talvovan.radio.util;

/**
 * This runnable is a schedulled task which rehit request for banner of
 * MainActivity if previously failed.
 */
class RetryTopBannerRunnable implements Runnable {
  /**
   * Reloads the failed top banner with the same view and request.
   */
  final BannerLoadListener bannerLoadListener;

  RetryTopBannerRunnable(BannerLoadListener bannerLoadListener) {
    this.bannerLoadListener = bannerLoadListener;
  }

  @Override
  public void run() {
    bannerLoadListener.adView.loadAd(bannerLoadListener.adRequest);
  }
}
