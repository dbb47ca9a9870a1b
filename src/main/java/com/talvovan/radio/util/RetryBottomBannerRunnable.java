package com.talvovan.radio.util;

/**
 * This runnable is a schedulled task which rehit request for banner of
 * PlayerActivity if previously failed.
 */
class RetryBottomBannerRunnable implements Runnable {
  /**
   * Reloads the failed bottom banner with the same view and request.
   */
  final BannerLoadListener bannerLoadListener;

  RetryBottomBannerRunnable(BannerLoadListener bannerLoadListener) {
    this.bannerLoadListener = bannerLoadListener;
  }

  @Override
  public void run() {
    bannerLoadListener.adView.loadAd(bannerLoadListener.adRequest);
  }
}
