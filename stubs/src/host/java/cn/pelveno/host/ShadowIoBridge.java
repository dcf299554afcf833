package cn.pelveno.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the platform's descriptor closing under Robolectric: libcore's IoBridge reaches
 * into java.io.FileDescriptor's private field, which the JDK's modules refuse, so a file that the
 * framework opened itself (BitmapFactory.decodeFile with real graphics) could not be closed. The
 * descriptor is closed through the JDK's own stream instead.
 */
@Implements(className = "libcore.io.IoBridge", isInAndroidSdk = false)
public class ShadowIoBridge {

    @Implementation
    public static void closeAndSignalBlockedThreads(FileDescriptor fd) throws IOException {
        if (fd != null && fd.valid()) {
            new FileInputStream(fd).close();
        }
    }
}
