// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.core.DefaultClientConfig).
package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.logger.ILogger;
import com.onedrive.sdk.logger.LoggerLevel;

public abstract class DefaultClientConfig implements IClientConfig {

    public static IClientConfig createWithAuthenticator(final IAuthenticator authenticator) {
        // Keeps the level but logs nothing, whereas the SDK's default logger writes to the Android
        // log.
        final ILogger logger = new ILogger() {
            private LoggerLevel level = LoggerLevel.Error;

            @Override
            public void setLoggingLevel(LoggerLevel level) {
                this.level = level;
            }
        };
        return new DefaultClientConfig() {
            @Override
            public IAuthenticator getAuthenticator() {
                return authenticator;
            }

            @Override
            public ILogger getLogger() {
                return logger;
            }
        };
    }
}
