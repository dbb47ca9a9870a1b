package com.talvovan.radio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;

import com.google.gson.Gson;
import com.talvovan.radio.host.Device;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.AppOpenManager;
import com.talvovan.radio.util.PrefsStore;
import com.talvovan.radio.util.RadioStation;
import com.veraswaves.hiphopradiostations.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the app's tests share: the station server stand-in as its own process, the app's start, and
 * a device for each test, whose activities end with it.
 */
public abstract class TestApp {

    public static final String FOLDER_URL = "https://radio.example/androidradio/app/Hip%20Hop/";
    private static Process server;
    protected Device device;

    @Before
    public void setUpApp() throws Exception {
        reset();
    }

    @After
    public void tearDownApp() throws Exception {
        if (device != null) {
            device.finishAll();
        }
        stopServer();
    }

    /** Starts the station server stand-in on a data folder and waits until it answers. */
    public static void startServer(String dataFolder) throws Exception {
        server = new ProcessBuilder("java", "stubs/server/StationServer.java", dataFolder, "target/stub-server/server.p12")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the station server stand-in did not start");
    }

    public static void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /** A data folder whose station list has the given number of stations. */
    public static String dataWithStations(int count) throws IOException {
        Path folder = Files.createTempDirectory("stations").resolve("Hip Hop");
        Files.createDirectories(folder);
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"name\":\"Station ").append(i)
                    .append("\",\"icon\":\"s.png\",\"stream\":\"").append(FOLDER_URL).append("boom-bap.mp3\"}");
        }
        Files.writeString(folder.resolve("stations.json"), json.append("]"));
        return folder.getParent().toString();
    }

    /**
     * Statics outlive a test's application, where a device starts a new process: each test starts
     * with a new player, no app-open ad showing, and a new androidx.startup, which attaches the
     * process lifecycle to it.
     */
    public static void reset() throws ReflectiveOperationException {
        RadioPlayer.instance = null;
        field(AppInitializer.class, "sInstance").set(null, null);
        field(AppOpenManager.class, "isShowingAd").set(null, false);
    }

    /** The player opened on the first of these stations, as MainActivity opens it from the list. */
    protected void openPlayer(RadioStation... stations) {
        device = Device.host();
        RadioPlayer.init(RuntimeEnvironment.getApplication());
        RadioPlayer.instance.connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("stations", new ArrayList<>(Arrays.asList(stations)));
        device.launch(intent, -1);
    }

    /** Consent was given on an earlier run: the app starts on the station list. */
    public static Device startOnList() {
        new PrefsStore(RuntimeEnvironment.getApplication(), false).setGdprConsent();
        Device device = Device.start();
        device.pass(5200);
        assertTrue(device.top() instanceof MainActivity);
        return device;
    }

    public static boolean listShows(Device device, int rows) {
        RecyclerView list = list(device);
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(0) != null;
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) Device.find(activity, idName)).getText().toString();
    }

    public static RadioStation station(String name, String stream) {
        return new Gson().fromJson("{\"name\":\"" + name + "\",\"icon\":\"x.png\",\"stream\":\"" + stream + "\"}", RadioStation.class);
    }

    public static final String SAMPLE_DATA = "stubs/server/data";

    /** A private static of the app's, for what it shows no other way (an ad shown full screen). */
    public static Object staticField(Class<?> owner, String name) throws ReflectiveOperationException {
        return field(owner, name).get(null);
    }

    private static Field field(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static RecyclerView list(Device device) {
        return (RecyclerView) Device.find(device.top(), "listview");
    }

    public static String rowText(Device device, int position) {
        return ((TextView) list(device).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text)).getText().toString();
    }
}
