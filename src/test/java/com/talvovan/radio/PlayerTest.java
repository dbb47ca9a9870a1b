/*
 * Checks the station player screen against RadioPlayer's single instance: play, stop and switching
 * stations, song titles read from stream metadata, favourites, sharing, volume, and particles
 * drawn over the logo. Streams prepare through Device's media info provider. It answers a URL that
 * returns 200 after Device.STREAM_PREPARE_MS, and schedules a media error for any other, so the
 * waits here are measured against that delay.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.talvovan.radio.host.Device;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.PrefsStore;
import com.veraswaves.hiphopradiostations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends TestApp {

    /**
     * A URL under FOLDER_URL; tests that need it to actually play start the server first.
     */
    private static final String STREAM = TestApp.FOLDER_URL + "boom-bap.mp3";
    /**
     * Reads the resource id that the play button's drawable was created from, so its play or pause
     * state can be compared with R.drawable ids.
     */
    private int playIcon() {
        return shadowOf(((ImageView) Device.find(device.top(), "playTrigger")).getDrawable()).getCreatedFromResId();
    }

    /**
     * The favourite action is read as the first item of the toolbar's menu.
     */
    private int favoriteIcon() {
        return shadowOf(((Toolbar) Device.find(device.top(), "toolbar")).getMenu().getItem(0).getIcon()).getCreatedFromResId();
    }

    /**
     * Checks the player and the screen together: the singleton plays the named station, the
     * stationName text matches it, and the button shows pause.
     */
    private void assertPlaying(String name) {
        assertTrue(RadioPlayer.instance.isPlaying());
        assertEquals(name, RadioPlayer.instance.currentStation.getName());
        assertEquals(name, TestApp.text(device.top(), "stationName"));
        assertEquals(R.drawable.ic_pause, playIcon());
    }

    @Test
    public void playsStopsAndSwitchesToStationsWithAStream() throws Exception {
        TestApp.startServer(TestApp.SAMPLE_DATA);
        // B's empty stream makes it a station without a stream, which the last step of the test
        // relies on.
        openPlayer(TestApp.station("A", STREAM), TestApp.station("B", ""), TestApp.station("C", STREAM + "?c"));
        // 300 ms is under STREAM_PREPARE_MS (500), so the stream is still loading: the loading
        // view is fully opaque and the button still shows play.
        device.pass(300);
        assertEquals(1f, Device.find(device.top(), "loadingStation").getAlpha(), 0f);
        assertEquals(R.drawable.ic_play, playIcon());
        // Passing the prepare delay lets onPrepared start the player and post PLAYING.
        device.pass(Device.STREAM_PREPARE_MS);
        assertPlaying("A");

        device.tap("playTrigger");
        assertFalse(RadioPlayer.instance.isPlaying());
        assertEquals(R.drawable.ic_play, playIcon());

        // Previous from A, the first of the three stations, lands on C, the last, so the order
        // wraps round in both directions.
        device.tap("previousTrigger");
        assertPlaying("C");
        device.tap("nextTrigger");
        assertPlaying("A");
        // B has no stream: the player stays on A
        device.tap("nextTrigger");
        assertPlaying("A");
    }

    /** How many of the view's pixels have the particle's colour. */
    private static int particlePixels(View view) {
        // Draws the view into an ARGB bitmap and counts the pixels exactly equal to the particle
        // colour; a pixel blended with anything else differs from it and isn't counted.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[view.getWidth() * view.getHeight()];
        bitmap.getPixels(pixels, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
        return (int) Arrays.stream(pixels).filter(pixel -> pixel == 0xFF80DEEA).count();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void particlesFallOverTheLogo() {
        openPlayer(TestApp.station("A", STREAM));
        View logo = Device.find(device.top(), "logo_container");
        // The width is checked first because a bitmap can't be created with zero width before
        // layout; the && stops particlePixels from running until then.
        assertTrue(device.passUntil(() -> logo.getWidth() > 0 && particlePixels(logo) > 0, 5000));
    }

    @Test
    public void playbackOutlivesTheScreenThatConnectedIt() throws Exception {
        TestApp.startServer(TestApp.SAMPLE_DATA);
        openPlayer(TestApp.station("A", STREAM));
        // After 1000 ms the stream plays, so disconnect keeps the player. The tap then stops it,
        // the second disconnect releases the MediaPlayer, and connect builds a new one with its
        // listeners, so the next tap plays again.
        device.pass(1000);
        RadioPlayer.instance.disconnect();
        assertTrue(RadioPlayer.instance.isPlaying());
        device.tap("playTrigger");
        RadioPlayer.instance.disconnect();
        RadioPlayer.instance.connect();
        device.tap("playTrigger");
        assertPlaying("A");
    }

    @Test
    public void aStreamTheServerDoesNotHaveShowsTheNoStreamToast() throws Exception {
        TestApp.startServer(TestApp.SAMPLE_DATA);
        // The server answers this URL with something other than 200, so openStream schedules a
        // media error 1 ms into playback; the error listener calls failed, which resets the player
        // and posts PlaybackStatus_ERROR.
        openPlayer(TestApp.station("A", TestApp.FOLDER_URL + "missing.mp3"));
        device.pass(1000);
        assertEquals(device.top().getString(R.string.no_stream), ShadowToast.getTextOfLatestToast());
        assertFalse(RadioPlayer.instance.isPlaying());
        assertEquals(R.drawable.ic_play, playIcon());
    }

    @Test
    public void theSongTitleComesFromTheStreamMetadata() throws Exception {
        TestApp.startServer(TestApp.SAMPLE_DATA);
        device = TestApp.startOnList();
        // Waits up to 30 s, in 100 ms steps, for TestApp.listShows to hold for 4 before row 1 can
        // be tapped.
        assertTrue(device.passUntil(() -> TestApp.listShows(device, 4), 30000));
        device.tap("listview:1");
        // A title reaches the screen once RadioPlayer's song-title thread finds a StreamTitle in
        // an ICY metadata block and posts song_update; the second wait shows that a later block
        // replaces it.
        assertTrue(device.passUntil(() -> TestApp.text(device.top(), "stationSong").equals("Boom Bap Beats - First Track"), 30000));
        assertTrue(device.passUntil(() -> TestApp.text(device.top(), "stationSong").equals("Boom Bap Beats - Second Track"), 30000));
        // the next station shows its own stream's titles
        device.tap("nextTrigger");
        assertTrue(device.passUntil(() -> TestApp.text(device.top(), "stationSong").equals("Old School Classics - Don't Stop the Music"), 30000));
    }

    @Test
    public void favoriteToggleChangesTheIconAndTheStoredFavorites() {
        openPlayer(TestApp.station("A", STREAM));
        device.pass(1000);
        device.tap("action_favorite");
        assertEquals(R.drawable.favorite_on, favoriteIcon());
        // A fresh PrefsStore reads back what the toggle stored.
        assertTrue(new PrefsStore(device.top(), true).isFavorite("A"));
        device.tap("action_favorite");
        assertEquals(R.drawable.favorite_off, favoriteIcon());
        assertFalse(new PrefsStore(device.top(), true).isFavorite("A"));
    }

    @Test
    public void shareSendsTheStationsNameAndStream() {
        openPlayer(TestApp.station("A", STREAM));
        device.pass(1000);
        device.tap("action_share");
        String shared = device.external.get(device.external.size() - 1);
        assertTrue(shared, shared.startsWith("chooser \"Share station\" for android.intent.action.SEND type=text/plain"));
        // describe writes newlines as a backslash and n, so the escaped text is the name, a
        // newline, the stream URL and a blank line.
        assertTrue(shared, shared.contains("text=\"A\\n" + STREAM + "\\n\\n"));
    }

    @Test
    public void theVolumeBarSetsTheMusicVolumeAndFollowsAChange() {
        openPlayer(TestApp.station("A", STREAM));
        device.pass(1000);
        AudioManager audio = (AudioManager) device.top().getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = (SeekBar) Device.find(device.top(), "volume_seek");
        // Moving the bar is expected to set STREAM_MUSIC at once.
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The test sends the change notification on Settings.System's URI itself, and the 100 ms
        // pass lets the main looper deliver it to the screen, whose bar should follow.
        device.top().getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        device.pass(100);
        assertEquals(5, volume.getProgress());
    }
}
