// Stand-in for the HiAI vision SDK (com.huawei.hiai.vision.common.ConnectionCallback).
package com.huawei.hiai.vision.common;

public interface ConnectionCallback {
    void onServiceConnect();

    void onServiceDisconnect();
}
