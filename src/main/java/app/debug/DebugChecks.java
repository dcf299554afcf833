package app.debug;

import base.lib.core.DebugConfig;

/**
 * Debug-build assertions. They check only when DebugConfig.DEBUG is on, and a failed check then
 * throws an AssertionError; in other builds every call does nothing. The arguments are still
 * evaluated by the caller.
 */
public final class DebugChecks {

    private static final boolean ENABLED = DebugConfig.DEBUG;

    private DebugChecks() {
    }

    /** Asserts that the condition holds. */
    public static void setVerbose(boolean condition) {
        if (ENABLED && !condition) {
            throw new AssertionError("check failed");
        }
    }

    /** Asserts that the condition does not hold. */
    public static void setEnabled(boolean condition) {
        if (ENABLED && condition) {
            throw new AssertionError("check failed: condition is true");
        }
    }

    public static void checkFalse(boolean condition) {
        setEnabled(condition);
    }

    public static void checkTrue(String message, boolean condition) {
        if (ENABLED && !condition) {
            throw new AssertionError(message);
        }
    }

    public static void checkNotNull(Object value) {
        if (ENABLED && value == null) {
            throw new AssertionError("value is null");
        }
    }

    /** Asserts that the value is not null; the message says what failed. */
    public static void checkNotNullNamed(String message, Object value) {
        if (ENABLED && value == null) {
            throw new AssertionError(message);
        }
    }

    /** Asserts that the condition holds; the message says what failed. */
    public static void checkNotNullNamed(String message, boolean condition) {
        checkTrue(message, condition);
    }

    /** Reports a state that should not happen. */
    public static void trace(String message) {
        if (ENABLED) {
            throw new AssertionError(message);
        }
    }
}
