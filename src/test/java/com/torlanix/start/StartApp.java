package com.torlanix.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's main class: runs the app (StartTool) under Robolectric outside the test
 * phase, and exits, since Robolectric leaves a non-daemon main thread running.
 */
public final class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartTool.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
