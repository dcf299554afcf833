/*
 * Declares the key-value store each provider exposes. CloudControl reads it with hasValue,
 * isValueCached and getValue(key, type), and CloudControlInitializer writes the
 * _initialization_time marker through putValue. init prepares the store from a Context.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import android.content.Context;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface CloudControlProvider {
    boolean isValueCached(@Nonnull String key);

    /**
     * 根据key和value的Class来获取具体的值
     * @param key
     * @param valueType
     * @return
     */
     @Nullable
     <T> T getValue(@Nonnull String key,@Nonnull Class<?> valueType);
     <T> void putValue(@Nonnull String key,@Nonnull T object);
     boolean hasValue(@Nonnull String key);
     boolean isInitialized();
     long getInitializationTime();
     void init(@Nonnull Context context);
     void putStringMap(@Nonnull String key, @Nonnull Map<Integer, String> valueMap);
     @Nonnull Map<Integer, String> getStringMap(@Nonnull String key);
     @Nonnull Context getContext();
}
