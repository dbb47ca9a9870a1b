/*
 * Shows one radio station from a list passed in the launching intent and controls the shared
 * RadioPlayer instance for it. onCreate reads the list and index, the first onResume either
 * redraws the station already playing or starts the selected one, and the previous, play and next
 * buttons move stationIndex and call play. Playback status arrives as String events on the
 * EventBus while the activity is started, and onEvent turns them into the song line, a loading
 * spinner and the play/pause icon. stations and stationIndex are the state read by refreshStation,
 * updateSongTitle, updateFavoriteIcon and the menu actions. A seek bar and a content observer keep
 * the music stream volume and the UI in step, and a particle effect starts over the logo area
 * after the first layout.
 */
package com.talvovan.radio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.AdManager;
import com.talvovan.radio.util.PrefsStore;
import com.talvovan.radio.util.RadioStation;
import com.talvovan.radio.util.VolumeObserver;
import com.squareup.picasso.Picasso;
import com.veraswaves.hiphopradiostations.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.squareup.picasso.Callback;

import animation.ViewAnimation;
import transitions.ActivityTransitions;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

public class PlayerActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.logo_container)
    RelativeLayout container;

    @BindView(R.id.loadingStation)
    ProgressBar loading;

    @BindView(R.id.stationLogo)
    ImageView stationLogo;

    @BindView(R.id.stationName)
    TextView stationName;

    @BindView(R.id.player_buttons)
    LinearLayout buttons;

    @BindView(R.id.stationSong)
    TextView stationSong;

    @BindView(R.id.previousTrigger)
    AppCompatImageButton previous;
    @BindView(R.id.nextTrigger)
    AppCompatImageButton next;
    @BindView(R.id.playTrigger)
    AppCompatImageButton playPause;

    @BindView(R.id.volume_seek)
    AppCompatSeekBar volumeSeekBar;

    @BindView(R.id.volume)
    LinearLayout volumeContainer;

    /**
     * Stays null when the system returns no audio service; onResume checks it before syncing the
     * seek bar.
     */
    private AudioManager audioManager;
    /**
     * Favourites are keyed by station name, both for the toggle and for the menu icon.
     */
    private PrefsStore prefs;
    /**
     * Kept from onCreateOptionsMenu so updateFavoriteIcon can change item 0 after a station switch
     * or a toggle.
     */
    private Menu menu;
    /**
     * Registered on the application context's content resolver in onCreate, which outlives the
     * activity, so onDestroy has to unregister it.
     */
    private VolumeObserver volumeObserver;


    // Index of selected station
    private int stationIndex = -1;

    // Player state
    private boolean resumed = false;
    /**
     * Tracks whether the spinner is shown, so setLoadingState skips repeated status events instead
     * of restarting the fade.
     */
    private boolean isLoading = false;

    // Stations shown in the player
    private ArrayList<RadioStation> stations;
    

    /**
     * Static, so these are shared by every instance of the activity.
     */
    public static Handler handler;
    public static Runnable runnable;

    @Override
    public void onBackPressed() {
        // Back and the toolbar's up button both go through exitWithResult, so the caller gets
        // RESULT_OK either way.
        exitWithResult();
    }

    private void exitWithResult() {

        // Finish activity with an OK result
        Intent favouriteIntent = new Intent();
        // The result intent has no extras, so the caller receives only the OK code.
        setResult(RESULT_OK, favouriteIntent);
        // The exit transition is requested before finish() closes the activity.
        ActivityTransitions.exit(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Initialize prefs class
        prefs = new PrefsStore(this, true);

        // Check launcher intent
        Intent activityOpen = getIntent();
        // This flag only selects the toolbar title further down.
        boolean shouldStartFromFavorites = activityOpen.getBooleanExtra("favorites", false);
        // Defaults to 0 when the extra is absent.
        stationIndex = activityOpen.getIntExtra("stationSelected", 0);
        // Unchecked cast: the extra must be an ArrayList of RadioStation, or this line throws
        // ClassCastException.
        stations = (ArrayList<RadioStation>) activityOpen.getSerializableExtra("stations");
        RadioStation currentStation = (RadioStation) activityOpen.getSerializableExtra("current");

        // If current station not null, this will override station list
        if (currentStation != null) {
            // With a one-element list, the previous and next buttons are hidden below.
            stations = new ArrayList<>();
            stations.add(currentStation);
        }

        // Sanity check
        if (stations == null || RadioPlayer.instance == null) {
            // Without a list or a player instance there is nothing to show or play, so the
            // activity closes before any step that reads stations.
            Toast.makeText(getApplicationContext(), getString(R.string.problem_loading), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A selected TextView is what lets marquee ellipsizing scroll a long song title, if the
        // layout asks for it.
        stationSong.setSelected(true);

        // With one station, previous and next would wrap back to the same index. INVISIBLE keeps
        // their space, so the play button does not shift.
        if (stations.size() == 1) {
            previous.setVisibility(View.INVISIBLE);
            next.setVisibility(View.INVISIBLE);
        }

        if (currentStation == null) {
            // The interstitial is shown or loaded only when opening from a list, not when
            // reopening the station that is now playing.
            AdManager.showInterstitialOrLoad(this);
        }

        AdManager.loadBanner(this, false);
        setSupportActionBar(toolbar);
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.ttf"));
        toolbarTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        if (currentStation != null) {
            // A single current station gets "now playing" and a favourites launch gets
            // "favorites". Otherwise the title keeps whatever the layout sets.
            toolbarTitle.setText(getString(R.string.title_player) + " - " + getString(R.string.now_playing));
        } else if (shouldStartFromFavorites) {

            toolbarTitle.setText(getString(R.string.title_player) + " - " + getString(R.string.favorites));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow arrives as android.R.id.home in onOptionsItemSelected. The built-in
            // title is hidden because toolbarTitle shows the custom-font title.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        }

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {

            // Seek bar
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // The range equals the stream's maximum, so progress maps one to one onto volume
            // steps. For example, with max 15, progress 7 sets index 7.
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            volumeSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
                    // Flags 0 means no system volume panel and no sound. This also runs for
                    // programmatic setProgress calls, because fromUser is not checked, and then it
                    // writes back the same value.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }
            });

            // Add volume observer to sync between volume buttons and UI
            volumeObserver = new VolumeObserver(audioManager, new Handler(), volumeSeekBar);
            // Watches all system settings URIs and their descendants, so that VolumeObserver can
            // move the seek bar when the hardware volume keys change the level.
            getApplicationContext().getContentResolver()
                    .registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);

        } else {

            // Hide volume container
            volumeContainer.setVisibility(View.GONE);
        }

        // Animate logo container
        final View decorView = this.getWindow().getDecorView().getRootView();
        // Waits for the first layout pass, so the container has a real width when the particle
        // source line is built from it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // Removing the listener first means the effect starts once, not on every later
                    // layout pass.
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Looks up an optional drawable named "particle" by name; 0 means the app has
                    // no such resource.
                    int particle = getResources().getIdentifier("particle", "drawable", getPackageName());

                    // Use the particle drawable if present, else the default preset
                    if (particle != 0) {
                        showParticles(particle);
                    } else {
                        CommonConfetti.rainingConfetti(container, new int[]{Color.WHITE})
                                .getConfettiManager()
                                .setInitialRotation(20, -20)
                                .setRotationalAcceleration(5, 2)
                                .setEmissionRate(10)
                                .animate();
                    }
                }
            });

    }

    private void showParticles(int resID) {

        // Decoded once and scaled to 60x60 without filtering, and this one bitmap is shared by
        // every particle.
        final Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resID), 60, 60, false);
        new ConfettiManager(this, random -> createParticle(b, random),
                new ConfettiSource(0, -60, container.getWidth(), -60), container)
                .setVelocityX(0, 50)
                .setVelocityY(100, 50)
                .setRotationalVelocity(180, 90)
                .setTouchEnabled(false)
                .setNumInitialCount(0)
                .setEmissionDuration(Long.MAX_VALUE)
                .setInitialRotation(20, -20)
                .setRotationalAcceleration(5, 2)
                .setEmissionRate(3)
                .animate();
    }

    /**
     * The Random is ignored, so all particles look the same and differ only in motion.
     */
    private static Confetto createParticle(Bitmap bitmap, Random random) {
        return new BitmapConfetto(bitmap);
    }

    /**
     * Loads the placeholder first and asks for the station icon only when that succeeds, so the
     * old station's logo is cleared before the new one arrives. If the icon fails, error() shows
     * the placeholder again. stationIndex is read when the callback runs, not when this method is
     * called.
     */
    private void refreshStation() {

        Picasso.get().load(R.drawable.album_placeholder)
                .noPlaceholder()
                .centerCrop()
                .fit()
                .into(stationLogo, new Callback() {

                    // If the placeholder fails, the icon is never requested and the previous image
                    // stays.
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onSuccess() {

                        // Load station icon
                        Picasso.get().load(stations.get(stationIndex).getIcon())
                                .noPlaceholder()
                                .centerCrop()
                                .fit()
                                .error(R.drawable.album_placeholder)
                                .into(stationLogo);
                    }
                });


        // Change text
        stationName.setText(stations.get(stationIndex).getName());
        // The song line is refreshed too, so a station switch does not leave the previous title
        // showing.
        updateSongTitle();
    }

    /**
     * Falls back to the station name when the player has no title or an empty one, so the line is
     * never blank.
     */
    private void updateSongTitle() {

        if (RadioPlayer.getInstance() != null && RadioPlayer.getInstance().songTitle != null && !RadioPlayer.getInstance().songTitle.isEmpty()) {
            stationSong.setText(RadioPlayer.getInstance().songTitle);
        } else {
            stationSong.setText(stations.get(stationIndex).getName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player_menu, menu);
        // Must be stored before updateFavoriteIcon, which reads this field.
        this.menu = menu;

        // Set icon for show favorite option
        updateFavoriteIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            exitWithResult();
            return true;
        } else if (id == R.id.action_favorite) {

            // Toggle from favorites
            String key = stations.get(stationIndex).getName();
            // The toggle goes by station name, so stations that share a name also share their
            // favourite state.
            if (prefs.isFavorite(key)) {
                prefs.removeFavorite(key);
                Toast.makeText(this, getString(R.string.favorites_remove), Toast.LENGTH_LONG).show();
            } else {
                prefs.addFavorite(key);
                Toast.makeText(this, getString(R.string.favorites_add), Toast.LENGTH_LONG).show();
            }
            // Redraws the icon right away, because the menu is not rebuilt after a toggle.
            updateFavoriteIcon();
            return true;

        } else if (id == R.id.action_share) {

            // Share intent
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_text));
            // The shared text is the station name, its stream URL, a blank line, and then the
            // promotional strings around the app name.
            share.putExtra(Intent.EXTRA_TEXT, stations.get(stationIndex).getName() + "\n" + stations.get(stationIndex).getStream() + "\n\n" + getString(R.string.share_text_2) + " " + getString(R.string.app_name) + " " + getString(R.string.share_text_3));
            startActivity(Intent.createChooser(share, "Share station"));
        }
        // Returns true for every item, including unknown ones, so none of them reach the
        // superclass.
        return true;
    }

    /**
     * Expects the favourite action to be item 0 of player_menu and this.menu to be set already. It
     * runs when the menu is created and after each station switch or toggle.
     */
    private void updateFavoriteIcon() {

        // Set icon for show favorite option
        boolean isFavorite = prefs.isFavorite(stations.get(stationIndex).getName());
        if (isFavorite) {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.favorite_on));
        } else {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.favorite_off));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.pauseBanner(false);

        // Unregister volume observer
        if (volumeObserver != null) {
            // The observer is only created when an audio manager exists, hence the null check that
            // mirrors onCreate.
            getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means only a started activity gets
        // status events. Anything posted while it is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, the mirror image of registering after super.onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        // The banner reload is scheduled in onResume and cancelled here, so it runs only while the
        // activity is in front.
        AdManager.cancelBannerReload(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        AdManager.scheduleBannerReload(false);
        super.onResume();

        // resumed latches the first onResume, so coming back from another screen does not restart
        // the stream.
        if (!resumed) {
            resumed = true;
            try {
                // Station names are the identity test: if the player is already playing a station
                // with this name, only the screen is redrawn; otherwise the selected station is
                // started. Any exception from this block is swallowed, and playback is left as it
                // was.
                if (RadioPlayer.instance.isPlaying() && stations.get(stationIndex).getName().contentEquals(RadioPlayer.getInstance().currentStation.getName())) {

                    // Just refresh station logo and name if playing
                    refreshStation();
                    playPause.setImageResource(R.drawable.ic_pause);
                } else {

                    // Start playing a new station
                    onPlayClicked();
                }
            } catch (Exception x) {
                // Ignored
            }
        }

        // Volume seek
        if (audioManager != null && volumeSeekBar != null) {
            // Runs on every resume, because the volume may have changed while another screen was
            // in front.
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, whichever thread posted. "song_update" returns
     * early and leaves the spinner and icon alone. Every other message, known or not, ends the
     * loading state except LOADING. The icon shows pause only for "PlaybackStatus_PLAYING"; for
     * example, ERROR hides the spinner, shows a toast and sets the play icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {

        // UI Thread
        switch (msg) {
            case "song_update":
                updateSongTitle();
                return;
            case "PlaybackStatus_LOADING":
                setLoadingState(true);
                break;
            case "PlaybackStatus_ERROR":
                setLoadingState(false);
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
                break;
            default:
                setLoadingState(false);
                break;
        }

        playPause.setImageResource(msg.equals("PlaybackStatus_PLAYING") ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    /**
     * Steps back one station and wraps to the end; with 3 stations, index 0 becomes 2. If that
     * station has an empty stream, the old index is restored and nothing plays. Only one step is
     * tried, so a station with no stream blocks movement in that direction.
     */
    @OnClick(R.id.previousTrigger)
    public void onPreviousClicked() {

        // Play previous
        int previousStationIndex = stationIndex;
        stationIndex--;
        if (stationIndex < 0) {
            stationIndex = stations.size() - 1;
        }

        // Only switch to a station with a stream URL
        if (!TextUtils.isEmpty(stations.get(stationIndex).getStream())) {
            RadioPlayer.instance.play(stations.get(stationIndex));
            refreshStation();
            updateFavoriteIcon();
        } else {
            stationIndex = previousStationIndex;
        }
    }

    /**
     * Also called from the first onResume. There is no pause branch here: every press calls play
     * for the selected station, and stations with no stream are ignored. The favourite icon is
     * left alone because the station does not change.
     */
    @OnClick(R.id.playTrigger)
    public void onPlayClicked() {

        if (TextUtils.isEmpty(stations.get(stationIndex).getStream())) {
            return;
        }

        // Force play this
        RadioPlayer.instance.play(stations.get(stationIndex));
        refreshStation();
    }

    /**
     * Steps forward and wraps to 0 past the end; with 3 stations, index 2 becomes 0. The
     * empty-stream check and the restore work as in onPreviousClicked.
     */
    @OnClick(R.id.nextTrigger)
    public void onNextClicked() {

        // Play next
        int previousStationIndex = stationIndex;
        stationIndex++;
        if (stationIndex > stations.size() - 1) {
            stationIndex = 0;
        }

        // Only switch to a station with a stream URL
        if (!TextUtils.isEmpty(stations.get(stationIndex).getStream())) {
            RadioPlayer.instance.play(stations.get(stationIndex));
            refreshStation();
            updateFavoriteIcon();
        } else {
            stationIndex = previousStationIndex;
        }
    }


    /**
     * Cross-fades the spinner and the play button together over 200 ms. isLoading is set as the
     * animation starts, so a repeat call during the fade is skipped.
     */
    private void setLoadingState(boolean loadingState) {
        if (loadingState == isLoading) {
            return;
        }

        // Swap between the loading indicator and the play button
        if (loadingState) {
            ViewAnimation.animate(loading).fadeIn().andAnimate(playPause).fadeOut().duration(200).start();
            isLoading = true;
        } else {
            ViewAnimation.animate(loading).fadeOut().andAnimate(playPause).fadeIn().duration(200).start();
            isLoading = false;
        }
    }
}
