package com.talvovan.radio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.nativead.NativeAd;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.AdManager;
import com.talvovan.radio.util.PrefsStore;
import com.talvovan.radio.util.RadioStation;
import com.talvovan.radio.util.RadioStationsListAdapter;
import com.veraswaves.hiphopradiostations.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import animation.ViewAnimation;
import transitions.ActivityTransitions;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Main list screen. It loads stations from the server, mixes native ads into the list, switches
 * between all stations and favorites, and opens the player.
 */
public class MainActivity extends AppCompatActivity implements RadioStationsListAdapter.OnItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_player)
    ImageView toolbarPlayer;
    @BindView(R.id.listview)
    RecyclerView listView;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.textViewNoInternet)
    TextView noInternet;

    private PrefsStore preferences;         // preferences store

    private Menu optionsMenu;

    private ArrayList<RadioStation> stations;
    private ArrayList<RadioStation> favoriteStations;

    /**
     * Set only in updatePlayerButton and never cleared. Opening the player from the toolbar passes
     * the last station matched there.
     */
    private RadioStation currentStation;               // station currently playing in the radio player

    private boolean showingFavorites = false;

    private AnimationDrawable playingAnimation;

    private List<NativeAd> ads = new ArrayList<>();
    /**
     * Holds RadioStation and NativeAd objects together. Adapter positions index this list, not
     * stations.
     */
    private List<Object> displayItems = new ArrayList<>();
    private AdLoader nativeAdLoader;

    public static Handler handler;
    public static Runnable runnable;

    /**
     * Loads internet radio station information from online
     * presents no internet error if stations can't be found
     */
    static class StationLoaderTask extends AsyncTask<Void, Void, Void> {

        /**
         * Held weakly so a pending load or retry does not keep a destroyed activity alive. Each
         * use checks get() again.
         */
        private WeakReference<MainActivity> activityRef;
        private Exception loadError;

        StationLoaderTask(MainActivity context) {
            activityRef = new WeakReference<>(context);
        }

        /**
         * Shows the no-internet label only when it is GONE, so repeated failures do not replay its
         * animation. It then retries after 5 seconds.
         */
        private void scheduleRetry() {

            if (activityRef.get() == null) {
                return;
            }

            // make "no internet" label appear (low key)
            if (activityRef.get().noInternet != null && activityRef.get().noInternet.getVisibility() == View.GONE) {
                activityRef.get().noInternet.setVisibility(View.VISIBLE);
                ViewAnimation.animate(activityRef.get().noInternet).fadeIn().duration(500).start();
            }

            // after 5 seconds retry data download
            Handler handler = new Handler();
            // If the activity is gone when this runs, the new task's load fails on the null
            // reference. Its scheduleRetry then returns early, which ends the retry loop.
            handler.postDelayed(new Runnable() {
                public void run() {
                    new StationLoaderTask(activityRef.get()).execute();
                }
            }, 5000);
        }

        /**
         * Every failure, including a null activity, is caught and stored in loadError.
         * onPostExecute handles it on the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {

            InputStream is = null;
            Reader reader = null;

            try {
                // load station data from the server
                String folderName = activityRef.get().getString(R.string.server_folder_name);
                // Spaces become %20 so the folder name is valid in a URL path, for example "a b"
                // becomes "a%20b". Image URLs below reuse the encoded name.
                folderName = folderName.replaceAll(" ", "%20");
                is = new URL("https://radio.example/androidradio/app/" + folderName + "/stations.json").openStream();
                reader = new InputStreamReader(is);
                Gson gson = new GsonBuilder().create();
                Type stationType = new TypeToken<List<RadioStation>>() {
                }.getType();
                // Replaces the empty list created in onCreate.
                activityRef.get().stations = gson.fromJson(reader, stationType);

                // set album art paths
                for (RadioStation station : activityRef.get().stations) {
                    // Image names in the JSON are relative. Each becomes a full URL in the same
                    // folder, for example "x.png" becomes ".../folder/x.png".
                    station.setIcon("https://radio.example/androidradio/app/" + folderName + "/" + station.getIcon());
                }
            } catch (Exception e) {
                loadError = e;
            } finally {
                // The two streams are closed separately, and close errors are ignored, so one
                // failing close cannot skip the other.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Any failure leads to another attempt 5 seconds later. The message is logged only
            // when there is one.
            if (loadError != null) {
                if (loadError.getMessage() != null) {
                    Log.d("MAIN", "failed: " + loadError.getMessage());
                }
                // try again in 5 seconds if there was an issue
                scheduleRetry();
            } else {
                if (activityRef.get() == null) {
                    return;
                }
                // station list was successfully loaded, clear "no internet" (if its there)
                ViewAnimation.StopListener animationListener;
                ViewAnimation fadeOut;
                // If the no-internet label is showing, it fades out with the loader. Otherwise
                // only the loader fades. Either listener hides both views when the animation ends.
                if (activityRef.get().noInternet != null && activityRef.get().noInternet.getVisibility() == View.VISIBLE) {
                    fadeOut = ViewAnimation.animate(activityRef.get().noInternet).andAnimate(activityRef.get().pbLoader).fadeOut();
                    animationListener = new ViewAnimation.StopListener() {
                        @Override
                        public void onStop() {
                            if (activityRef.get() != null) {
                                activityRef.get().pbLoader.setVisibility(View.GONE);
                                activityRef.get().noInternet.setVisibility(View.GONE);
                            }
                        }
                    };
                } else {
                    fadeOut = ViewAnimation.animate(activityRef.get().pbLoader).fadeOut();
                    animationListener = new ViewAnimation.StopListener() {
                        @Override
                        public void onStop() {
                            if (activityRef.get() != null) {
                                activityRef.get().pbLoader.setVisibility(View.GONE);
                                activityRef.get().noInternet.setVisibility(View.GONE);
                            }
                        }
                    };
                }
                fadeOut.onStop(animationListener).duration(500).start();

                // The list is shown without waiting for the fade to end.
                activityRef.get().listView.setVisibility(View.VISIBLE);
                // Needs the loaded stations to find the playing station by name.
                activityRef.get().updatePlayerButton();
                activityRef.get().showStations(false);
            }
        }
    }

    /**
     * animates the player icon on the toolbar depending on if there is radio station currently playing
     */
    private void updatePlayerButton() {

        // With no player, no playback or no station in the player, the toolbar button is hidden
        // and its animation stopped.
        if (RadioPlayer.getInstance() == null || !RadioPlayer.getInstance().isPlaying() || RadioPlayer.getInstance().currentStation == null) {
            // radio player not available or no playing state
            playingAnimation.stop();
            toolbarPlayer.setVisibility(View.GONE);
            return;
        }

        // find the current station in the list of radio stations
        for (RadioStation rs : stations) {
            // Stations are matched by name. A later match overwrites an earlier one, so the last
            // station with that name wins.
            if (rs.getName().contentEquals(RadioPlayer.getInstance().currentStation.getName())) {
                currentStation = rs;
            }
        }

        // No match leaves the button as it was. currentStation may still hold an earlier match.
        if (currentStation == null) {
            // current station not found
            return;
        }

        // make the button visible and animate to tell the user there is a sound playing
        toolbarPlayer.setVisibility(View.VISIBLE);
        playingAnimation.start();
    }

    /**
     * Spreads ads evenly through displayItems. The early return also keeps ads.size() from being
     * zero in the division.
     */
    private void insertAds() {

        if (ads.size() <= 0 || stations.size() == 0) {
            return;
        }

        // Example with 25 items and 5 ads: offset is 25/5+1 = 6 and maxAds is 25/10+1 = 3, so ads
        // go to positions 0, 6 and 12. With 3 items, maxAds is 1 and only one ad goes in, at
        // position 0.
        int offset = (displayItems.size() / ads.size()) + 1;
        // let's not insert too many ads!
        int maxAds = (displayItems.size() / 10) + 1;
        int index = 0;
        int inserted = 0;
        for (NativeAd ad : ads) {
            // Positions count in the growing list, so each step of offset includes the ads already
            // inserted.
            displayItems.add(index, ad);
            index = index + offset;

            if (++inserted >= maxAds) {
                break;
            }

        }
    }

    /**
     * Each loaded ad, and each failure, rebuilds the list once nativeAdLoader.isLoading() is false.
     */
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        // The field is assigned before the request at the end of this method is made, so the
        // callbacks can read it.
        nativeAdLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Every ad is kept even while nativeAdLoader.isLoading() is true. It is placed at the next
                // rebuild.
                ads.add(ad);
                if (!nativeAdLoader.isLoading()) {
                    insertAds();
                    showStations(showingFavorites);
                }
            }

        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!nativeAdLoader.isLoading()) {
                    insertAds();
                    showStations(showingFavorites);
                }
            }

        }).build();

        nativeAdLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * opens the developer's google play page
     */
    private void openDeveloperPage() {
        // Spaces in the developer id become "+" for the query string.
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.developer_id).replaceAll(" ", "+"));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store page from the back stack once it is left. NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // If no activity accepts the flagged intent, the same page is opened again with a plain
        // intent.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.developer_id).replaceAll(" ", "+"))));
        }
    }

    /**
     * launches full screen player activity
     *
     * @param stationIndex - index of selected station (in the array of favorites or all stations)
     * @param isFromToolbar - is the full screen player opened from the play button on the toolbar
     */
    private void openPlayer(int stationIndex, boolean isFromToolbar) {

        // Request code 0 is handled in onActivityResult.
        Intent i = new Intent(this, PlayerActivity.class);
        i.putExtra("favorites", showingFavorites);
        i.putExtra("stationSelected", stationIndex);

        // From the toolbar, only the playing station is sent, not a list. Otherwise
        // stationSelected indexes the list sent here.
        if (isFromToolbar) {
            i.putExtra("current", currentStation);
        } else {
            if (showingFavorites) {
                i.putExtra("stations", favoriteStations);
            } else {
                i.putExtra("stations", stations);
            }
        }

        startActivityForResult(i, 0);
        ActivityTransitions.enter(this);
    }

    /**
     * opens the google play "rate app" page
     */
    private void rateApp() {
        // The market scheme needs a store app. Without one, the browser URL below is used.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    /**
     * Updates the toolbar title depending on if "favorites" are currently shown or not
     */
    private void updateToolbarTitle() {
        // Needs optionsMenu from onCreateOptionsMenu, which calls this again once the menu exists.
        // Only the menu action for the other list is visible.
        if (optionsMenu == null) {
            return;
        }
        if (showingFavorites) {
            String title = getString(R.string.app_name) + " - " + getString(R.string.favorites);
            toolbarTitle.setText(title);
            optionsMenu.findItem(R.id.action_all).setVisible(true);
            optionsMenu.findItem(R.id.action_fav).setVisible(false);
        } else {
            toolbarTitle.setText(getString(R.string.app_name));
            optionsMenu.findItem(R.id.action_all).setVisible(false);
            optionsMenu.findItem(R.id.action_fav).setVisible(true);
        }
    }

    /**
     * Shows either all or only favorite radio stations
     *
     * @param favoritesOnly - show only favorites or not
     */
    public void showStations(boolean favoritesOnly) {

        // Both branches rebuild displayItems from scratch, add ads again and set a new adapter, so
        // old ad positions never carry over.
        if (!favoritesOnly) {

            // populate the adapter with radio station data
            displayItems.clear();
            // nativeAdLoader is set in onCreate. Callbacks that reach here run on the main thread
            // after onCreate returns, so it is not null.
            displayItems.addAll(stations);
            if (!nativeAdLoader.isLoading()) {
                insertAds();
            }
            RadioStationsListAdapter adapter = new RadioStationsListAdapter(displayItems);
            adapter.setItemClickListener(this);
            listView.setAdapter(adapter);

            showingFavorites = false;

        } else {

            // Favorites are picked from the loaded station list.
            if (stations == null) {
                Toast.makeText(this, getString(R.string.no_stations_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // With no favorites stored, a toast is shown and the full list is displayed instead.
            if (preferences.getFavorites().size() == 0) {

                Toast.makeText(this, getString(R.string.no_favorites_error), Toast.LENGTH_SHORT).show();
                showStations(false);
                // no favorites stored
                return;
            }

            favoriteStations = new ArrayList<>();
            for (RadioStation s : stations) {
                // Favorites are stored by station name.
                if (preferences.isFavorite(s.getName())) {
                    favoriteStations.add(s);
                }
            }

            // populate the adapter with radio station data
            displayItems.clear();
            displayItems.addAll(favoriteStations);
            if (!nativeAdLoader.isLoading()) {
                insertAds();
            }
            RadioStationsListAdapter adapter = new RadioStationsListAdapter(displayItems);
            adapter.setItemClickListener(this);
            listView.setAdapter(adapter);

            showingFavorites = true;

        }

        // animate the radio stations in
        ViewAnimation.animate(listView).fadeIn().duration(1000).start();

        updateToolbarTitle();
    }

    /**
     * opens the app info/contact page
     */
    public void openInfo() {
        Intent i = new Intent(this, InfoActivity.class);
        startActivityForResult(i, 1);
        ActivityTransitions.enter(this);
    }

    /**
     * called when a cell in the radio station list is clicked - starts the player activity
     *
     * @param view - view of the clicked cell
     * @param position - which call was clicked on
     */
    @Override
    public void onItemClick(View view, int position) {

        // The position includes ads, so it is mapped back to an index in the list the player gets.
        // Ad cells do nothing.
        Object object = displayItems.get(position);

        if (object instanceof NativeAd) {
            return;
        }

        RadioStation clickedStation = (RadioStation)object;

        // If no match is found, the player opens at index 0.
        int music_id = 0;
        if (showingFavorites) {
            for (int i = 0; i < favoriteStations.size(); i++) {
                RadioStation current = favoriteStations.get(i);
                // Compared by reference, because displayItems holds the same objects as stations
                // and favoriteStations. For example, with an ad at position 0, position 1 maps to
                // index 0.
                if (current == clickedStation) {
                    music_id = i;
                    // move in to player
                    openPlayer(music_id, false);
                    return;
                }
            }
        } else {
            for (int i = 0; i < stations.size(); i++) {
                RadioStation current = stations.get(i);
                if (current == clickedStation) {
                    music_id = i;
                    // move in to player
                    openPlayer(music_id, false);
                    return;
                }
            }
        }

        // move in to player
        openPlayer(music_id, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Case 0 has no break. A RESULT_OK return from the player also runs the case 1 step, while
        // any other result returns before it.
        switch (requestCode) {
            case 0:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // refresh favorites data from preferences in case it has changed in the player activity
                preferences.loadFavorites();
                if (showingFavorites) {
                    showStations(true);
                }

            case 1:
                ActivityTransitions.exit(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActivityTransitions.enter(this);

        // Starts empty rather than null, so updatePlayerButton and onPlayerClicked can iterate it
        // before loading finishes.
        stations = new ArrayList<>();

        // initial view state, the player button stays hidden until something plays
        listView.setVisibility(View.GONE);
        pbLoader.setVisibility(View.VISIBLE);
        noInternet.setVisibility(View.GONE);
        toolbarPlayer.setVisibility(View.GONE);
        toolbarPlayer.setBackgroundResource(R.drawable.now_playing);
        // The cast requires R.drawable.now_playing to be an animation drawable.
        playingAnimation = (AnimationDrawable) toolbarPlayer.getBackground();

        showingFavorites = false;

        // load saved preferences (favorite stations)
        preferences = new PrefsStore(this, true);

        // initialize radio player;
        if (RadioPlayer.instance == null) {
            // The player is created once with the application context, so it outlives this
            // activity.
            RadioPlayer.init(getApplicationContext());
        }

        // Connected on every create, and paired with the disconnect in onDestroy.
        RadioPlayer.instance.connect();

        // set up ads
        AdManager.initAds(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        new StationLoaderTask(this).execute();
        // Sets nativeAdLoader before the load task's onPostExecute can run on the main thread.
        loadNativeAds();

        setSupportActionBar(toolbar);

        // set custom font on toolbar title
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.ttf"));

        // tint toolbar elements to the theme
        toolbarTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));

        // set toolbar appearance
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Kept for updateToolbarTitle, which sets the starting visibility of the menu items.
        optionsMenu = menu;
        updateToolbarTitle();
        return true;
    }

    @Override
    protected void onDestroy() {
        RadioPlayer.instance.disconnect();
        for (NativeAd ad : ads) {
            ad.destroy();
        }
        super.onDestroy();
    }

    /**
     * Any String event refreshes the toolbar button. ThreadMode.MAIN delivers it on the main
     * thread, because views are changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String s) {
        updatePlayerButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // handle item selection
            case R.id.action_fav:
                showStations(true);
                break;
            case R.id.action_all:
                showStations(false);
                break;
            case R.id.action_rate:
                rateApp();
                break;
            case R.id.action_more:
                openDeveloperPage();
                break;
            default:
                break;
            // action_about is the last label, so it needs no break. Placing default above it does
            // not change matching.
            case R.id.action_about:
                openInfo();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * when the player button is clicked on, the player activity will launch with the current
     * radio station pre-selected
     */
    @OnClick(R.id.toolbar_player_button)
    public void onPlayerClicked() {

        // Ignored until stations load. Index 0 is only a placeholder here, because the toolbar
        // path sends the current station.
        if (stations == null || stations.size() == 0) {
            // radio stations aren't loaded yet
            return;
        }

        // open the full screen player with currently played station
        openPlayer(0, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback may have changed while another activity was in front.
        updatePlayerButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
