package app.io;

/**
 * A second event log that this build does not ship: each call is accepted and dropped.
 */
public final class NoOpLogger {

    private NoOpLogger() {
    }

    public static void log(String key, String value) {
    }
}
