package app.vision.kit.sdk.base;

/**
 * Told when the vision service connects and disconnects.
 */
public interface EngineCallback {

    void onConnected();

    void onDisconnected();
}
