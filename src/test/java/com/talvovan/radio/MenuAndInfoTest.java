/*
 * Drives the main screen's menu and the info screen through Device taps, and checks the lines that
 * Device.describe records for intents to other apps, along with the transition animations the info
 * screen sets. Each test begins with the device that TestApp.startOnList returns, kept in the
 * inherited device field. Taps therefore act on whatever activity is on top of Device's stack.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.talvovan.radio.host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MenuAndInfoTest extends TestApp {

    @Before
    public void openTheList() {
        device = TestApp.startOnList();
    }

    /**
     * Each intent to another app appends one line to device.external, so the last entry comes from
     * the most recent such tap; this throws if nothing has been recorded yet.
     */
    private String lastExternal() {
        return device.external.get(device.external.size() - 1);
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreAndMoreAppsOpensTheDeveloperPage() {
        // this device has a browser and no store app
        Application app = RuntimeEnvironment.getApplication();
        // The package manager gets a browser activity that handles VIEW for http and https, and
        // checkActivities(true) makes starting an intent that no activity matches fail, so only
        // intents the browser can handle resolve.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);

        device.tap("action_rate");
        // One line in all: only the web page intent was recorded as started.
        assertEquals(1, device.external.size());
        assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/details?id=" + app.getPackageName(), lastExternal());
        device.tap("action_more");
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Radio+Developer", lastExternal());
    }

    @Test
    public void theInfoScreenContactsPrivacyAndBack() {
        device.tap("action_about");
        Activity info = device.top();
        assertTrue(info instanceof InfoActivity);
        // The shadow reports the enter animation that the info activity passed with its pending
        // transition.
        assertEquals(android.R.anim.fade_in, shadowOf(info).getPendingTransitionEnterAnimationResourceId());

        device.tap("button_contact");
        assertEquals("chooser \"Choose an e-mail app\" for android.intent.action.SEND type=message/rfc822 to=contact@app-developer.example", lastExternal());
        device.tap("button_privacy");
        assertEquals("android.intent.action.VIEW http://www.app-developer.example", lastExternal());

        // Back goes through onBackPressed; Device.settle then sees the info activity finishing,
        // pops and destroys it, and restarts and resumes MainActivity.
        device.tap("back");
        assertTrue(device.top() instanceof MainActivity);
        assertTrue(info.isDestroyed());
        assertEquals(android.R.anim.slide_out_right, shadowOf(info).getPendingTransitionExitAnimationResourceId());
    }
}
