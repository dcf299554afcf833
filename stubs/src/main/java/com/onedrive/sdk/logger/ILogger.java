// Stand-in for the OneDrive SDK for Android (com.onedrive.sdk.logger.ILogger).
package com.onedrive.sdk.logger;

public interface ILogger {
    void setLoggingLevel(LoggerLevel level);
}
