/*
 * Checks the banner and the app-open ad against the stub network, which answers every request on
 * the main thread 300 ms later. A failure is fed straight into a BannerLoadListener to time the
 * banner's retry, and the app-open ad is followed through its isShowingAd static.
 */
package com.talvovan.radio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.talvovan.radio.TestApp;
import com.talvovan.radio.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends TestApp {

    @Test
    public void thePlayersBannerShowsWhenLoadedAndIsRetriedAfterAFailure() {
        openPlayer(TestApp.station("A", TestApp.FOLDER_URL + "a.mp3"));
        AdView banner = (AdView) Device.find(device.top(), "adView");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        device.pass(500);
        assertEquals(View.VISIBLE, banner.getVisibility());

        new BannerLoadListener(false, banner, new AdRequest.Builder().build()).onAdFailedToLoad(new LoadAdError("no fill"));
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // The banner is still hidden after 4900 ms but shown 500 ms later, and a reload takes 300
        // ms, so the retry fires between 4600 and 5100 ms after the failure.
        device.pass(4900);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        device.pass(500);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /**
     * The 1000 ms spent in the background is longer than the stub's 300 ms load, so an ad is ready
     * on return.
     */
    private void toBackgroundAndBack() {
        device.topController().pause().stop();
        device.pass(1000);
        device.topController().restart().resume();
    }

    @Test
    public void theAppOpenAdShowsOnReturnToTheForegroundOnceLoaded() throws Exception {
        // the first start asks for an ad, none being loaded yet
        device = TestApp.startOnList();
        assertFalse((Boolean) TestApp.staticField(AppOpenManager.class, "isShowingAd"));
        toBackgroundAndBack();
        // The ad shows as soon as the activity resumes.
        assertTrue((Boolean) TestApp.staticField(AppOpenManager.class, "isShowingAd"));
        // The stub dismisses a full-screen ad 300 ms after showing it, so after 1000 ms the flag
        // has cleared.
        device.pass(1000);
        assertFalse("dismissed", (Boolean) TestApp.staticField(AppOpenManager.class, "isShowingAd"));
    }
}
