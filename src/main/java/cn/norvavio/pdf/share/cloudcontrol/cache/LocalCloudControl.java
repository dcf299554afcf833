package cn.norvavio.pdf.share.cloudcontrol.cache;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import cn.norvavio.pdf.share.cloudcontrol.CloudControlListener;

/**
 * Provider of the values the app keeps itself ("online params"): everything comes from its local
 * store, and a fetch answers with the stored value or the default.
 */
final class LocalCloudControl extends BaseCloudControl {

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getValue(@Nonnull String key, @Nonnull T defaultValue) {
        if (!getStore().hasValue(key)) {
            return null;
        }
        return (T) getStore().getValue(key, defaultValue.getClass());
    }

    @Nonnull
    @Override
    public String getTag() {
        return "_t_wps_online_params";
    }

    @Override
    public boolean isSupported(@Nonnull Class<?> clazz) {
        return getStore().hasValue(clazz.getName());
    }

    @Override
    <T> void fetchRemote(@Nonnull String key, @Nonnull T value, @Nullable Map<String, Object> dependence,
                         @Nonnull CloudControlListener<T> listener) {
        T stored = getValue(key, value);
        listener.onSuccess(stored != null ? stored : value);
    }
}
