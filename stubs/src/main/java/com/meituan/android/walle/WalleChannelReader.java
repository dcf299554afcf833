// Stand-in for Walle (com.meituan.android.walle.WalleChannelReader), which no registry serves: it
// reads the channel name that a packaging step writes into the APK signing block. A build made here
// has no such block, so there is no channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
