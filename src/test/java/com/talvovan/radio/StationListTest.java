/*
 * Drives the station list screen under Robolectric from server data to taps. Each test starts the
 * station server process on a data folder, or leaves it off, starts the app past consent onto
 * MainActivity, and passes simulated time until the RecyclerView shows the expected rows. Taps
 * then go through the Device host, and the checks read what reaches PlayerActivity in intent
 * extras, the toolbar title and menu, and AdManager's interstitial through reflection. TestApp
 * resets the player and startup statics before each test, and after it finishes the device's
 * activities and stops the server.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovan.radio.host.Device;
import com.talvovan.radio.util.AdManager;
import com.talvovan.radio.util.RadioStation;
import com.veraswaves.hiphopradiostations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StationListTest extends TestApp {

    /**
     * The row count is the adapter's item count, ad rows included, and the wait fails the test if
     * it is not reached within 30000 ms of passed time.
     */
    private void openList(String data, int rows) throws Exception {
        TestApp.startServer(data);
        device = TestApp.startOnList();
        assertTrue(device.passUntil(() -> TestApp.listShows(device, rows), 30000));
    }

    @Test
    public void stationsLoadFromTheServerAndARowOpensThePlayer() throws Exception {
        // Sample data gives 4 rows but 3 stations, because an ad row sits at position 0, so
        // station rows start at position 1.
        openList(TestApp.SAMPLE_DATA, 4);
        assertEquals("Boom Bap Beats", TestApp.rowText(device, 1));
        assertEquals("Late Night Flow", TestApp.rowText(device, 3));
        // Tapping row 3 with one ad row above it selects station index 3 - 1 = 2, which is what
        // the stationSelected extra must carry.
        device.tap("listview:3");
        assertTrue(device.top() instanceof PlayerActivity);
        // The intent carries the station list alone, without ad rows, so its size is 3, not 4.
        List<RadioStation> sent = (List<RadioStation>) device.top().getIntent().getSerializableExtra("stations");
        assertEquals(3, sent.size());
        assertEquals(2, device.top().getIntent().getIntExtra("stationSelected", -1));
        // A relative icon name in the data must arrive as the folder URL followed by that name.
        assertEquals(TestApp.FOLDER_URL + "late-night.png", sent.get(2).getIcon());
    }

    @Test
    public void stationsThatArriveBeforeTheWindowShowsFillTheListAndTheMenuFollows() throws Exception {
        TestApp.startServer(TestApp.SAMPLE_DATA);
        device = Device.host();
        // the station list arrives after the activity resumes and before its window shows, and so
        // before the toolbar menu exists
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        View list = Device.find(main.get(), "listview");
        // Waiting until the list is visible means the stations have arrived, and this must happen
        // before visible() creates the window and menu.
        assertTrue(device.passUntil(() -> list.getVisibility() == View.VISIBLE, 30000));
        main.visible();
        // A short pass lets the menu built with the window catch up with the stations that are
        // already loaded.
        device.pass(100);
        assertEquals("Radio Stations", TestApp.text(main.get(), "toolbar_title"));
        assertTrue(((Toolbar) Device.find(main.get(), "toolbar")).getMenu().findItem(R.id.action_fav).isVisible());
        // This activity was built by hand with its own controller rather than launched through the
        // device, so the test ends its lifecycle explicitly.
        main.pause().stop().destroy();
    }

    @Test
    public void withoutTheServerNoInternetShowsAndALaterRetryFillsTheList() throws Exception {
        device = TestApp.startOnList();
        View noInternet = Device.find(device.top(), "textViewNoInternet");
        // With no server started the first request fails, and the no-internet text must appear
        // within 10000 ms.
        assertTrue(device.passUntil(() -> noInternet.getVisibility() == View.VISIBLE, 10000));
        // The server starts only after the failure has shown, so the list can fill only through a
        // later retry, with no user action in between.
        TestApp.startServer(TestApp.SAMPLE_DATA);
        assertTrue(device.passUntil(() -> TestApp.listShows(device, 4), 30000));
        // An extra 600 ms passes before the no-internet text and the loader are checked as gone.
        device.pass(600);
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(View.GONE, Device.find(device.top(), "pbLoader").getVisibility());
    }

    @Test
    public void nativeAdsAreSpreadThroughTheListAndDoNothingWhenTapped() throws Exception {
        // 25 stations and 5 ads: every sixth row, at most 3 ads
        openList(TestApp.dataWithStations(25), 28);
        RecyclerView.Adapter<?> adapter = TestApp.list(device).getAdapter();
        for (int position = 0; position < 28; position++) {
            // View type 1 marks an ad row, so 25 stations plus ads at positions 0, 6 and 12 give
            // the 28 rows.
            assertEquals("row " + position, position == 0 || position == 6 || position == 12 ? 1 : 0, adapter.getItemViewType(position));
        }
        View adRow = TestApp.list(device).findViewHolderForAdapterPosition(0).itemView;
        assertFalse(TestApp.text(device.top(), "ad_headline").isEmpty());
        // The stub NativeAd has no price and no icon, so the ad row hides the price entirely and
        // keeps the icon's space as INVISIBLE.
        assertEquals(View.GONE, adRow.findViewById(R.id.ad_price).getVisibility());
        assertEquals(View.INVISIBLE, adRow.findViewById(R.id.ad_icon).getVisibility());
        // Tapping an ad row must not open the player, so MainActivity stays on top.
        device.tap("listview:0");
        assertTrue(device.top() instanceof MainActivity);
        // Row 7 has ad rows 0 and 6 above it, so it maps to station index 7 - 2 = 5.
        device.tap("listview:7");
        assertEquals(5, device.top().getIntent().getIntExtra("stationSelected", -1));
    }

    @Test
    public void favoritesShowOnlyTheStationsMarkedInThePlayer() throws Exception {
        openList(TestApp.SAMPLE_DATA, 4);
        // With no favorites, the toast shows and the full list of 4 rows stays.
        device.tap("action_fav");
        assertEquals(device.top().getString(R.string.no_favorites_error), ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.listShows(device, 4));

        // Row 2, after the ad row, is station index 1, which is marked as a favorite in the
        // player.
        device.tap("listview:2");
        device.tap("action_favorite");
        device.tap("back");
        device.tap("action_fav");
        // The favorites list has 2 rows, the ad row and the single marked station.
        assertTrue(TestApp.listShows(device, 2));
        assertEquals("Old School Classics", TestApp.rowText(device, 1));
        assertEquals("Radio Stations - Favorites", TestApp.text(device.top(), "toolbar_title"));
        // This menu object is kept and checked again after returning from the player, once the
        // favorites have been emptied.
        Menu menu = ((Toolbar) Device.find(device.top(), "toolbar")).getMenu();
        assertTrue(menu.findItem(R.id.action_all).isVisible());
        assertFalse(menu.findItem(R.id.action_fav).isVisible());

        // unmarked in the player, the station leaves the favorites on return
        device.tap("listview:1");
        // Unmarking the only favorite leaves none, so on return the list falls back to all
        // stations with the same toast, title and menu as before.
        device.tap("action_favorite");
        device.tap("back");
        assertEquals(device.top().getString(R.string.no_favorites_error), ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.listShows(device, 4));
        assertEquals("Radio Stations", TestApp.text(device.top(), "toolbar_title"));
        assertTrue(menu.findItem(R.id.action_fav).isVisible());
    }

    @Test
    public void theToolbarButtonOpensThePlayingStationWithoutAnInterstitial() throws Exception {
        openList(TestApp.SAMPLE_DATA, 4);
        // The row is clicked on its view directly, and the check that follows expects this click
        // to take the interstitial for showing.
        TestApp.list(device).findViewHolderForAdapterPosition(2).itemView.performClick();
        device.pass(100);
        assertTrue(device.top() instanceof PlayerActivity);
        // A null field means the loaded interstitial was used up by being shown.
        assertNull("the interstitial is shown", TestApp.staticField(AdManager.class, "interstitialAd"));
        // The stub network answers after 300 ms, and the final check needs an interstitial loaded
        // again, so this wait covers that.
        device.pass(3000);
        device.tap("back");
        assertEquals(View.VISIBLE, Device.find(device.top(), "toolbar_player").getVisibility());

        // The toolbar player appears after going back and reopens the station that is already
        // playing.
        device.tap("toolbar_player_button");
        assertTrue(device.top() instanceof PlayerActivity);
        RadioStation current = (RadioStation) device.top().getIntent().getSerializableExtra("current");
        assertEquals("Old School Classics", current.getName());
        // Opened from the toolbar, the player gets only the current station and no list.
        assertNull(device.top().getIntent().getSerializableExtra("stations"));
        assertEquals("Player - Now playing", TestApp.text(device.top(), "toolbar_title"));
        // A field that still holds an ad shows that opening from the toolbar used no interstitial.
        assertNotNull("no interstitial from the toolbar", TestApp.staticField(AdManager.class, "interstitialAd"));
    }
}
