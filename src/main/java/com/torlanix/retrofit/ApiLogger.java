/*
 * One shared instance; log lines are appended only while enabled is true, each followed by a
 * newline.
 */
package com.torlanix.retrofit;

/**
 * Collects a log of the startup's API calls while enabled.
 */
public final class ApiLogger {
    private static final ApiLogger INSTANCE = new ApiLogger();

    public boolean enabled;
    public final StringBuilder logBuilder = new StringBuilder();

    public static ApiLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because the request interceptor calls it from several IO threads at once.
     */
    public synchronized void log(String message) {
        if (enabled) {
            logBuilder.append(message).append('\n');
        }
    }
}
