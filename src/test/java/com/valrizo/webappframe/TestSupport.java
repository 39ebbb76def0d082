/*
 * These helpers start the app and reset shared state for the other test classes. saveSettings
 * keeps one snapshot of ContentValue's public static fields, taken on its first call, and writes
 * it back on every call. It also drops the EventBus default instance and points app_time_url at a
 * status server started once per JVM. launch depends on that URL, so saveSettings must run before
 * it. await and awaitToast poll with real sleeps between main-looper drains, and find searches a
 * view tree depth-first.
 */
package com.valrizo.webappframe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AppStatusServer;

/**
 * Starts the app as a user would (MApplication, then MainActivity) with the app-status check pointed at the
 * local stand-in server, and puts ContentValue and EventBus back before each test.
 */
public final class TestSupport {
    /**
     * The snapshot is static and keyed by Field. It lives for the whole JVM, so every test class
     * restores the same captured values.
     */
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();
    /**
     * statusUrl stays null until saveSettings first runs. launch calls equals on it, so launch
     * needs saveSettings to have run first.
     */
    private static String statusUrl;

    private TestSupport() {
    }

    /** Call from @Before, before changing any setting. */
    public static void saveSettings() throws Exception {
        // The snapshot is taken only on the first call, so a value a test changed is never
        // recorded as a default.
        if (DEFAULTS.isEmpty()) {
            for (Field field : ContentValue.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    Object value = field.get(null);
                    // ArrayList values are stored as copies, so a test that changes the live list
                    // leaves the snapshot as it was.
                    DEFAULTS.put(field, value instanceof ArrayList ? new ArrayList<>((ArrayList<?>) value) : value);
                }
            }
        }
        for (Map.Entry<Field, Object> entry : DEFAULTS.entrySet()) {
            Object value = entry.getValue();
            // Restoring writes a new copy each time, so the stored list is never handed out and
            // can be restored again and again.
            entry.getKey().set(null, value instanceof ArrayList ? new ArrayList<>((ArrayList<?>) value) : value);
        }
        // Clearing the private defaultInstance field makes the next EventBus.getDefault() build a
        // new bus. That drops subscribers left registered by an earlier test's activities.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        if (statusUrl == null) {
            // Port 0 lets the server take any free port, which is then read back from its address.
            // The server starts only once, however many tests run.
            statusUrl = "http://127.0.0.1:" + AppStatusServer.start(0).getAddress().getPort() + "/app/status";
        }
        // This is set after the restore loop, because that loop has just put the default URL back.
        ContentValue.app_time_url = statusUrl;
    }

    /** Starts the app; with the stand-in status server, waits for its refusal toast and clears it. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup has taken MainActivity through create, start and resume. Idling runs whatever it
        // posted to the main looper.
        idle();
        // Waiting happens only when the status request is on and still points at the test server.
        // A test that turns requestAppEndTime off or changes app_time_url returns at once. The
        // reset then hides the launch toast from the test's own toast checks.
        if (ContentValue.requestAppEndTime && statusUrl.equals(ContentValue.app_time_url)) {
            awaitToast();
            ShadowToast.reset();
        }
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or five seconds pass; returns the condition. */
    public static boolean await(BooleanSupplier condition) {
        // There are at most 100 rounds of 50 ms, about five seconds. The condition is checked
        // before each sleep, so a condition that already holds costs no wait. Idling after each
        // sleep delivers work that background threads posted to the main looper.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Waits up to five seconds for a toast; returns the latest toast text or null. */
    public static String awaitToast() {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        // The root is checked before its children, so the search is pre-order depth-first. It
        // returns the first match and null when nothing matches.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
