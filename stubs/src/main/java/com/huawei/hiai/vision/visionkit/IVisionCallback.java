// Stand-in for the HiAI vision SDK (com.huawei.hiai.vision.visionkit.IVisionCallback): the optional
// callback the engines take. Nothing calls it here, since the service is not installed.
package com.huawei.hiai.vision.visionkit;

public interface IVisionCallback {
}
