package com.talvovan.radio.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as its host does, under Robolectric on a phone-sized screen (360x640 dp) with
 * graphics drawn for real, and carries out the user's taps given as arguments (a view's or menu
 * item's id name, "listview:2" for a list row, or "back"). Each screen is saved as a picture under
 * target/screens with the texts it shows printed, and each intent to another app is printed as a
 * line. Not part of the test run.
 */
public class AppHost {

    private static final String TAPS = "apphost.taps";

    public static void main(String[] args) {
        System.setProperty(TAPS, String.join(" ", args));
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Session {
        private Device device;
        private int screens;

        @Test
        public void run() throws Exception {
            device = Device.start();
            device.pass(4000);
            show("during the intro");
            device.pass(2000);
            show("after the intro");
            for (String tap : System.getProperty(TAPS).trim().split("\\s+")) {
                if (tap.isEmpty() || device.top() == null) {
                    continue;
                }
                device.tap(tap);
                show("after " + tap);
            }
        }

        private void show(String moment) throws Exception {
            for (String toast : device.newToasts()) {
                System.out.println("toast: " + toast);
            }
            if (device.top() == null) {
                System.out.println(moment + ": the app has closed");
                return;
            }
            String name = device.top().getClass().getSimpleName();
            File png = new File("target/screens/" + (++screens) + "-" + name + ".png");
            System.out.println(moment + ": " + name + " (" + png + ") shows " + device.snapshot(png));
        }
    }
}
