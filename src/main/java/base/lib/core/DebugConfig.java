package base.lib.core;

/**
 * Build switches read across the app. DEBUG is the debug-build flag and is off in this build; the
 * other debug names follow it and the release names are its opposite. The remaining switches are
 * developer options and are off.
 */
public final class DebugConfig {

    /** The debug-build flag. */
    public static final boolean DEBUG = false;

    public static final boolean debug = DEBUG;
    public static final boolean enabled = DEBUG;
    public static final boolean debugEnabled = DEBUG;

    /** Extra logging of the annotation view. */
    public static final boolean DEBUG_ANNOTATION_VIEW = DEBUG;

    public static final boolean RELEASE = !DEBUG;
    public static final boolean IS_RELEASE = RELEASE;
    public static final boolean release = RELEASE;

    /** A release build made for testing. */
    public static final boolean RELEASE_TEST = false;

    /** Forces the online mode and its fixed settings (see TemporarySettings). */
    public static final boolean FORCE_ONLINE = false;
    /** Default network mode for an unset setting: offline. */
    public static final boolean OFFLINE = false;
    /** Default network mode for an unset setting: preview. */
    public static final boolean PREVIEW = false;

    /** Turns off the local cache of the remote config. */
    public static final boolean cacheDisabled = false;

    private DebugConfig() {
    }
}
