package com.lorvotix.wl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import platform.PlatformServer;

/**
 * The start command: the stand-in platform server on 127.0.0.1, then the app in Robolectric from
 * its manifest's LAUNCHER activity, through App. Prints each screen that it reaches. With a phone
 * and a password it goes on as a user would: presses the button of a screen that waits for one
 * (the first-use guide), and logs in on the login screen. The device stands at the demo
 * shipper's place, Beijing 朝阳区 (39.92, 116.44).
 * Usage: Start [port [phone password]]
 */
public class Start {
    /** Read inside Robolectric's sandbox, which loads this class anew: handed over as properties. */
    static final String phone = System.getProperty("start.phone"), password = System.getProperty("start.password");

    public static void main(String[] args) throws Exception {
        PlatformServer server = PlatformServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.setProperty("platform.server", server.url());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 2) {
            System.setProperty("start.phone", args[1]);
            System.setProperty("start.password", args[2]);
        }
        System.out.println("platform server: " + server.url());
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The host's reverse geocoding on this device: every point reads as the place that placeDevice sets. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static List<Address> place = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return place;
        }
    }

    /**
     * Plays the device at Beijing 朝阳区 (39.92, 116.44): the location permissions granted as an
     * install grants them, the GPS fix, and the geocoder's answer for that point.
     */
    public static void placeDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.92);
        here.setLongitude(116.44);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("北京市");
        place.setLocality("北京市");
        place.setSubLocality("朝阳区");
        PlaceGeocoder.place = Collections.singletonList(place);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = PlaceGeocoder.class)
    public static class Run {
        @Test
        public void launch() throws Exception {
            placeDevice();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            Intent next = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            boolean typed = false;
            for (int step = 0; next != null && step < 6; step++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
                Activity a = c.get();
                settle();
                finishVideo(a.getWindow().getDecorView());
                settle();
                print(a);
                next = Shadows.shadowOf(a).getNextStartedActivity();
                Button go = phone == null || next != null ? null : firstButton(a.getWindow().getDecorView());
                if (go != null && !typed && !cls.getSimpleName().equals("LoginActivity")) {
                    System.out.println("  (pressed " + go.getText() + ")");
                    go.performClick();
                    settle();
                    next = Shadows.shadowOf(a).getNextStartedActivity();
                }
                if (next == null && phone != null && !typed && cls.getSimpleName().equals("LoginActivity")) {
                    typed = true;
                    ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
                    ((EditText) a.findViewById(R.id.et_pwd)).setText(password);
                    System.out.println("  (typed the phone and password, pressed login)");
                    a.findViewById(R.id.btn_login).performClick();
                    for (int i = 0; i < 100 && (next = Shadows.shadowOf(a).getNextStartedActivity()) == null; i++) settle();
                    if (next == null) print(a);
                }
            }
        }

        /** Lets the server's answers arrive and the main looper run them. */
        private static void settle() throws InterruptedException {
            for (int i = 0; i < 15; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(40);
            }
        }

        /** The intro video has no decoder here: it is played to its end at once. */
        private static void finishVideo(View v) {
            if (v instanceof VideoView && Shadows.shadowOf((VideoView) v).getOnCompletionListener() != null) {
                Shadows.shadowOf((VideoView) v).getOnCompletionListener().onCompletion(null);
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) finishVideo(((ViewGroup) v).getChildAt(i));
            }
        }

        private static Button firstButton(View v) {
            if (v.getVisibility() != View.VISIBLE) return null;
            if (v instanceof Button) return (Button) v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = firstButton(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
            return null;
        }

        private static void print(Activity a) {
            StringBuilder text = new StringBuilder();
            texts(a.getWindow().getDecorView(), text);
            System.out.println("screen: " + a.getClass().getSimpleName() + "\n  shows: " + text.toString().trim());
        }

        private static void texts(View v, StringBuilder out) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0) {
                out.append(((TextView) v).getText()).append(" | ");
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
