package com.talvovan.radio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.startup.InitializationProvider;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the app under Robolectric, as the device would: it installs the
 * manifest's providers, lets streams be prepared, keeps the activity stack (starting, pausing,
 * finishing, handing back results), lets time pass, and carries out a user's taps. Intents to other
 * apps are kept as lines in {@link #external}.
 */
public class Device {

    /**
     * Each stream that opens prepares after this delay and then plays for an hour; one that can't
     * be opened fails as it starts playing.
     */
    public static final int STREAM_PREPARE_MS = 500;

    public final List<String> external = new ArrayList<>();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private int toastsSeen;

    /** Installs the providers, then launches the launcher activity. */
    public static Device start() {
        Device device = host();
        device.launchApp();
        return device;
    }

    /** Launches the launcher activity, as a tap on the app's icon does. */
    public void launchApp() {
        launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()), -1);
    }

    /** Does the device's part before the app's first screen: providers, frames, streams. */
    public static Device host() {
        Device device = new Device();
        // frames come with the clock, so animations take the time they are given
        ShadowChoreographer.setPaused(true);
        Robolectric.setupContentProvider(PicassoProvider.class, app().getPackageName() + ".com.squareup.picasso");
        Robolectric.setupContentProvider(InitializationProvider.class, app().getPackageName() + ".androidx-startup");
        ShadowMediaPlayer.setMediaInfoProvider(Device::openStream);
        return device;
    }

    /** Opens the stream's URL as a device's media player would: anything but 200 is a media error. */
    private static ShadowMediaPlayer.MediaInfo openStream(DataSource source) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3_600_000, STREAM_PREPARE_MS);
        try {
            // Robolectric's DataSource keeps the URL it was given to itself
            Field url = DataSource.class.getDeclaredField("dataSource");
            url.setAccessible(true);
            HttpURLConnection connection = (HttpURLConnection) new URL((String) url.get(source)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return info;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | ReflectiveOperationException e) {
            // no such host, refused or not a URL: it can't be opened
        }
        // an error at offset 0 never fires
        info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        return info;
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public ActivityController<? extends Activity> topController() {
        return stack.peek();
    }

    /** Lets time pass on the main thread in small steps, giving background threads real time too. */
    public void pass(long ms) {
        passUntil(() -> false, ms);
    }

    /** Lets time pass until the condition holds, at most maxMs; tells whether it holds. */
    public boolean passUntil(BooleanSupplier condition, long maxMs) {
        for (long passed = 0; passed < maxMs && !condition.getAsBoolean(); passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        }
        return condition.getAsBoolean();
    }

    /** Ends every activity, as when the app's task is removed. */
    public void finishAll() {
        for (boolean front = true; !stack.isEmpty(); front = false) {
            ActivityController<? extends Activity> ended = stack.pop();
            if (front) {
                ended.pause().stop();
            }
            ended.destroy();
        }
    }

    /**
     * A view's id name, a menu item's id name, a list row as "listview:2", or "back"; then a few
     * seconds pass.
     */
    public void tap(String tap) {
        Activity activity = top();
        if (tap.equals("back")) {
            activity.onBackPressed();
        } else if (tap.contains(":")) {
            String[] parts = tap.split(":");
            RecyclerView list = (RecyclerView) find(activity, parts[0]);
            int position = Integer.parseInt(parts[1]);
            // a person taps a row once it shows
            passUntil(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > position, 30000);
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            View view = find(activity, tap);
            if (view != null) {
                view.performClick();
            } else {
                shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
            }
        }
        pass(3000);
    }

    public static View find(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** Saves a picture of the screen on top and returns the texts that it shows. */
    public List<String> snapshot(File png) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts of the toasts shown since the last call. */
    public List<String> newToasts() {
        List<String> toasts = new ArrayList<>();
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        return toasts;
    }

    /** Starts what the app asked to start and ends what it finished. */
    private void settle() {
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            if (started != null) {
                launch(started.intent, started.requestCode);
                changed = true;
            } else if (top().isFinishing()) {
                finishTop();
                changed = true;
            }
        }
    }

    public void launch(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app().getPackageName())) {
            external.add(describe(intent));
            System.out.println("opens another app: " + describe(intent));
            return;
        }
        Activity caller = top();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            finishAll();
        } else if (caller != null) {
            stack.peek().pause();
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        if (caller != null && !stack.isEmpty()) {
            stack.peek().stop();
        }
        if (caller != null && requestCode >= 0) {
            requestCodes.put(controller.get(), requestCode);
        }
        stack.push(controller);
    }

    private void finishTop() {
        ActivityController<? extends Activity> finished = stack.pop();
        finished.pause();
        Integer requestCode = requestCodes.remove(finished.get());
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> back = stack.peek();
            back.restart();
            if (requestCode != null) {
                ShadowActivity shadowFinished = shadowOf(finished.get());
                shadowOf(back.get()).callOnActivityResult(requestCode, shadowFinished.getResultCode(), shadowFinished.getResultIntent());
            }
            back.resume();
        }
        finished.stop().destroy();
    }

    static String describe(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return "chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for "
                    + describe((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        StringBuilder line = new StringBuilder(intent.getAction());
        if (intent.getData() != null) {
            line.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            line.append(" type=").append(intent.getType());
        }
        if (intent.getStringArrayExtra(Intent.EXTRA_EMAIL) != null) {
            line.append(" to=").append(String.join(",", intent.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        }
        if (intent.getStringExtra(Intent.EXTRA_SUBJECT) != null) {
            line.append(" subject=\"").append(intent.getStringExtra(Intent.EXTRA_SUBJECT)).append('"');
        }
        if (intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            line.append(" text=\"").append(intent.getStringExtra(Intent.EXTRA_TEXT).replace("\n", "\\n")).append('"');
        }
        return line.toString();
    }
}
