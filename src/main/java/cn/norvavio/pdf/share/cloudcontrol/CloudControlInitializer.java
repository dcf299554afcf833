/*
 * Starts one first-run request per provider store when that store has not cached the
 * _initialization_time key; when the request answers, the key is written, so later init calls skip
 * it. done does nothing.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import cn.norvavio.pdf.share.cloudcontrol.model.InitializationConfig;

final class CloudControlInitializer {
    CloudControlInitializer initializeOnline(CloudControlProvider store) {
        if (!store.isValueCached("_initialization_time")) {
            CloudControl.getInstance().getObjectAsync(InitializationConfig.class, obj ->
                    store.putValue("_initialization_time", "_initialization_time"));
        }
        return this;
    }

    CloudControlInitializer initialize(CloudControlProvider store) {
        if (!store.isValueCached("_initialization_time")) {
            CloudControl.getInstance().getValueAsync("debug", "debug", value -> store.putValue("_initialization_time", "_initialization_time"));
        }
        return this;
    }

    void done() {

    }
}
