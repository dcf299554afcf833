// Stand-in for the HiAI vision SDK (com.huawei.hiai.vision.common.VisionBase). The vision service
// (a vendor system app) is not installed on the host, so init never connects: the callback is not
// called and the engines stay unavailable.
package com.huawei.hiai.vision.common;

import android.content.Context;

public class VisionBase {
    public static void init(Context context, ConnectionCallback callback) {
        // no service to bind to
    }

    public static void destroy() {
    }
}
