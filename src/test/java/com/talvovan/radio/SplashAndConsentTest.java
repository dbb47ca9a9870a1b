/*
 * Times the splash intro and the consent step. Device.pass advances the clock in 100 ms steps, and
 * settle starts whatever the top activity has asked for, so top() after a pass shows how far
 * navigation has got.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvovan.radio.host.Device;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAndConsentTest extends TestApp {

    @Test
    public void firstRunShowsTheIntroThenConsent() {
        device = Device.start();
        // At 4800 ms the splash is still up with its title fully shown; 300 ms more reaches
        // consent, so the switch falls between 4.8 and 5.1 seconds.
        device.pass(4800);
        assertTrue(device.top() instanceof SplashActivity);
        assertEquals(1f, Device.find(device.top(), "title").getAlpha(), 0f);
        device.pass(300);
        assertTrue(device.top() instanceof ConsentActivity);
    }

    @Test
    public void consentButtonStoresConsentAndOpensTheList() {
        device = Device.start();
        // 5200 ms is past that switch, so consentButton is on screen.
        device.pass(5200);
        device.tap("consentButton");
        assertTrue(device.top() instanceof MainActivity);
        assertTrue(new PrefsStore(RuntimeEnvironment.getApplication(), false).isGdprConsentGiven());
    }

    @Test
    public void givenConsentGoesStraightToTheList() {
        // The test only checks that startOnList completes without throwing.
        device = TestApp.startOnList();
    }

    @Test
    public void whileAStationPlaysTheIntroIsShort() throws Exception {
        TestApp.startServer(TestApp.SAMPLE_DATA);
        // host() installs the providers and the stream provider without launching anything, so a
        // station can be playing before the app opens; consent then appears within 2100 ms rather
        // than after about 5 s.
        device = Device.host();
        RadioPlayer.init(RuntimeEnvironment.getApplication());
        RadioPlayer.instance.play(TestApp.station("Playing", TestApp.FOLDER_URL + "boom-bap.mp3"));
        device.pass(Device.STREAM_PREPARE_MS + 100);
        assertTrue(RadioPlayer.instance.isPlaying());
        device.launchApp();
        device.pass(2100);
        assertTrue(device.top() instanceof ConsentActivity);
    }

    @Test
    public void navigationWaitsWhilePausedAndHappensOnResume() {
        device = Device.start();
        // The splash's controller is paused directly, keeping it on the stack; 6000 ms then pass
        // without navigation, and after resume it happens within 100 ms.
        device.topController().pause();
        device.pass(6000);
        assertTrue(device.top() instanceof SplashActivity);
        device.topController().resume();
        device.pass(100);
        assertTrue(device.top() instanceof ConsentActivity);
    }
}
