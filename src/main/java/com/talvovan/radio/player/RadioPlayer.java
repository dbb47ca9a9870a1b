package com.talvovan.radio.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.talvovan.radio.util.RadioStation;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one radio player of the app. It plays one station's stream at a time, reads the song title
 * from the stream's ICY metadata while it plays, and posts each change as a String event.
 */
public class RadioPlayer {

    public static RadioPlayer instance;

    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    public RadioStation currentStation;
    public volatile String songTitle;

    private MediaPlayer mediaPlayer;
    private boolean loading = false;
    private volatile HttpURLConnection metadataConnection;

    private RadioPlayer() {
    }

    /**
     * Creates the one player. It holds no activity, so it outlives the one that creates it.
     */
    public static void init(Context context) {
        instance = new RadioPlayer();
    }

    public static RadioPlayer getInstance() {
        return instance;
    }

    /**
     * Makes the player ready to play, if it is not already.
     */
    public void connect() {
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(player -> {
            loading = false;
            player.start();
            post("PlaybackStatus_PLAYING");
            readSongTitles(currentStation);
        });
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            failed();
            return true;
        });
    }

    /**
     * Releases the player, unless a station is playing or loading, so playback outlives the
     * screen that connected it.
     */
    public void disconnect() {
        if (mediaPlayer == null || loading || isPlaying()) {
            return;
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Plays the station, or stops it when it is the one playing now.
     */
    public void play(RadioStation station) {
        if (isPlaying() && currentStation != null && currentStation.getName().equals(station.getName())) {
            stop();
            post("PlaybackStatus_STOPPED");
            return;
        }
        stop();
        connect();
        currentStation = station;
        songTitle = null;
        loading = true;
        post("PlaybackStatus_LOADING");
        try {
            mediaPlayer.setDataSource(station.getStream());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            failed();
        }
    }

    private void stop() {
        loading = false;
        stopSongTitles();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    private void failed() {
        stop();
        post("PlaybackStatus_ERROR");
    }

    private static void post(String event) {
        EventBus.getDefault().post(event);
    }

    private void stopSongTitles() {
        HttpURLConnection connection = metadataConnection;
        metadataConnection = null;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Reads the stream on a background thread, skipping the audio, and takes the title from each
     * metadata block. Ends when the station stops or the stream gives no metadata.
     */
    private void readSongTitles(final RadioStation station) {
        final HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(station.getStream()).openConnection();
        } catch (IOException | RuntimeException e) {
            return;
        }
        connection.setRequestProperty("Icy-MetaData", "1");
        metadataConnection = connection;
        new Thread(() -> {
            try {
                int metaInt = Integer.parseInt(connection.getHeaderField("icy-metaint").trim());
                DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
                while (metadataConnection == connection) {
                    in.skipNBytes(metaInt);
                    byte[] block = new byte[in.readUnsignedByte() * 16];
                    in.readFully(block);
                    Matcher title = STREAM_TITLE.matcher(new String(block, StandardCharsets.UTF_8));
                    if (title.find() && metadataConnection == connection && !title.group(1).equals(songTitle)) {
                        songTitle = title.group(1);
                        post("song_update");
                    }
                }
            } catch (IOException | RuntimeException e) {
                // The stream ended, was stopped, or carries no metadata.
            } finally {
                connection.disconnect();
            }
        }, "song-title").start();
    }
}
