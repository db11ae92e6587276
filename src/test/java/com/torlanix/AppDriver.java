/*
 * The constructor starts a stub server and points the app's web API host at it, so
 * TorlaNixApiClient rebuilds its services for the stub on its next call. Screens started through
 * start() are kept in a static list in start order, and only the last one is running. stop()
 * unwinds them all and shuts the server down. Waiting works by idling the main looper in a loop,
 * which delivers the results that network calls post to the main thread.
 */
package com.torlanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.module.config.AppConfig;
import com.torlanix.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric against the stub server, as a user would: start a screen, let
 * the network answer, follow the screen it opens. Shared by the tests and the start command.
 */
public final class AppDriver {
    /**
     * Static, so it is shared by every AppDriver; stop() must run between tests, or the screens of
     * one test carry into the next.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    public final StubServer server;

    public AppDriver() throws Exception {
        server = new StubServer().start();
        // Set before any screen starts, so the first API call builds its services on the stub.
        AppConfig.getInstance().setWebApiHost(server.url());
        // a device has an id; Robolectric's has none until it is set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-0001");
    }

    /**
     * Stops and destroys the screens started, as leaving the app would, so none keeps listening
     * (e.g. on EventBus) into the next test.
     */
    public void stop() {
        if (!started.isEmpty()) {
            // Only the last screen is still resumed; the ones beneath it were already stopped by
            // start().
            started.get(started.size() - 1).pause().stop();
        }
        for (ActivityController<?> controller : started) {
            // Destroyed in start order, oldest first.
            controller.destroy();
        }
        started.clear();
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; false after timeoutMillis.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        // The condition is checked after each idle, so one that already holds returns after a
        // single pass. With a timeout of 1000, it gives up after about 1000 ms plus one more pass.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Sleeps so that IO threads can post their results to the looper before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Starts a screen; the one shown before is stopped, as a screen on top stops the one beneath.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (!started.isEmpty()) {
            started.get(started.size() - 1).pause().stop();
        }
        // setup() runs create, start, post-create, resume and visible, so the screen is fully
        // shown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Idles the main looper so that work posted during startup runs before the activity is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Leaves the app and comes back to the screen shown last, as the home button and the recent
     * apps list do.
     */
    public static void leaveAndReturn() {
        // Requires at least one started screen; pause, stop, restart and resume are the lifecycle
        // calls of going home and coming back.
        started.get(started.size() - 1).pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next screen the app started, or null.
     */
    public static Intent nextStarted() {
        // Each call takes one intent off Robolectric's queue, so the following call returns the
        // next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits for the app to start another screen, then starts it.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(long timeoutMillis) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        // The lambda keeps the intent it took in next[0], since a lambda cannot assign a local
        // variable; otherwise that intent would be lost from the queue.
        if (!idleUntil(() -> (next[0] = nextStarted()) != null, timeoutMillis)) {
            return null;
        }
        // Loads the class named by the intent's component, so the intent must name one explicitly.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        // Starting it stops the screen that launched it, as in start().
        return start(type, next[0]);
    }

    /**
     * The text of every shown TextView (buttons included), in layout order.
     */
    public static List<String> visibleText(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
