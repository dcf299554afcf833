/*
 * Gives one process-wide access point to remote configuration held by two providers, one tagged
 * _t_firebase and one for online params. init prepares both providers and starts first-run
 * requests. Synchronous getters build a fresh default instance of the requested class and pass it
 * through the providers' stored values, falling back to defaults and scheduling a background
 * refresh when nothing is cached. Asynchronous requests all run on one single-thread executor, so
 * remote fetches happen one at a time in submission order. Reads before init return the defaults,
 * and async requests made before init are dropped without calling the listener.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import base.lib.core.DebugConfig;

import cn.norvavio.pdf.share.cloudcontrol.cache.BaseCloudControl;
import cn.norvavio.pdf.share.util.ObjectUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 云控制类
 */
public final class CloudControl {
    private final String logTag = CloudControl.class.getSimpleName();
    private static final CloudControl INSTANCE = new CloudControl();
    private final ExecutorService executor;
    /**单线程执行云控请求*/
    private CloudControl() {
        // The single worker thread is named cloud_control.
        executor = Executors.newSingleThreadExecutor(r -> new Thread(r,"cloud_control"));
    }

    /**
    * retrieve providers
    * */
    private BaseCloudControl getFirebaseProvider(){
        return getProvider("_t_firebase");
    }
    /**
     * 获取对应tag的BaseCloudControl实例
     * @param tag 类标识
     * @return
     */
    private BaseCloudControl getProvider(String tag){
        BaseCloudControl baseCloudControl = null;
        // Only two tags are known; any other tag throws IllegalArgumentException.
        if (tag.equals("_t_firebase")) {
            baseCloudControl = BaseCloudControl.getFirebase();
        }else if (tag.equals("_t_wps_online_params")) {
            baseCloudControl = BaseCloudControl.getLocal();
        }else {
            throw new IllegalArgumentException("Can't recognize this tag: " + tag);
        }
        ObjectUtil.requireNonNull(baseCloudControl);
        return baseCloudControl;
    }

    @Nonnull
    public static CloudControl getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化Firebase
     *
     * @param context Context
     * @return
     */
    @Nonnull
    public CloudControl init(@Nonnull Context context) {
        BaseCloudControl firebaseProvider = getFirebaseProvider();
        // Each provider is initialized only if it is not ready yet, so calling init again does not
        // reinitialize it.
        if (!firebaseProvider.isReady()) {
            firebaseProvider.init(context);
        }
        BaseCloudControl onlineProvider = getOnlineParamsProvider();
        if(!onlineProvider.isReady()){
            onlineProvider.init(context);
        }
        // The initializer's requests go through requestValueAsync, so they need the providers to
        // be ready, which the lines above ensure.
        final CloudControlInitializer initializer = new CloudControlInitializer();
        initializer.initialize(firebaseProvider.getStore());
        initializer.initializeOnline(onlineProvider.getStore());
        initializer.done();
        return this;
    }
    private BaseCloudControl getOnlineParamsProvider(){
        return getProvider("_t_wps_online_params");
    }
    /**
     * 同步获取云控对象
     *
     * @param type     用户传入的对象类型,对象中的成员变量名是云控中的key值
     */
    @Nonnull
    public <T> T getObject(@Nonnull Class<T> type) {
        // Passing null makes getObjectFromSet read both providers.
        return getObjectFromSet(type, null);
    }


    public <T> void getObjectAsync(@Nonnull Class<T> type, @Nonnull CloudControlListener<T> listener) {
        BaseCloudControl provider = getOnlineParamsProvider();
        // The key is the class's full name, and the default is a new instance from its public
        // no-argument constructor.
        requestValueAsync(provider, type.getName(), FieldMapper.newInstance(type), provider.getDefaultValues(), listener);
    }
    /**
     * 异步获取云控数据
     *
     * @param key      用户传入的key
     * @param defValue 用户传入的默认对象
     * @param listener 接收云控列表的监听器
     * @return
     */
    public <T> void getValueAsync(@Nonnull String key, @Nonnull T defValue,
                                  @Nonnull CloudControlListener<T> listener) {
        BaseCloudControl baseCloudControl = getFirebaseProvider();
        requestValueAsync(baseCloudControl, key, defValue, baseCloudControl.getDefaultValues(), listener);
    }

    /**
     * 在线程池中异步执行云控远程请求
     *
     * @param provider   BaseCloudControl
     * @param key        自定义的配置键
     * @param listener   PDFCloudControlListener
     * @param defValues  自定义的默认配置
     * @param defValue   自定义的配置对象的默认实例
     * @return
     */
    private <T> void requestValueAsync(@Nonnull BaseCloudControl provider, @Nonnull String key, @Nonnull T defValue,
                                       @Nullable Map<String, Object> defValues, @Nonnull CloudControlListener<T> listener) {
        synchronized (executor) {
            if (executor.isTerminated() || executor.isShutdown()) {
                if (DebugConfig.DEBUG) {
                    Log.w(logTag, "ExecutorService is shutdown,," +
                            ", just return default value");
                }
                // After shutdown the listener still gets an answer: defValue, posted to the main
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    ObjectUtil.requireNonNull(listener, "PDFCloudControlListener can't be null");
                    listener.onSuccess(defValue);
                });
                return;
            }

            // A provider that is not ready makes this return silently, without calling the
            // listener.
            if (!provider.isReady()) {
                if (DebugConfig.DEBUG) {
                    Log.w(logTag, "Must be call initialization() method");
                }

                return;
            }

            // The remote call runs on the cloud_control thread; how and where the listener is then
            // called is up to the provider's getRemote.
            executor.submit(() -> {
                ObjectUtil.requireNonNull(provider, "CloudControl can't be null");
                provider.getRemote(key, defValue, defValues, listener);
            });
        }
    }

    /**
     * 获取云控的值
     *
     * @param provider   BaseCloudControl
     * @param key      定义的配置键
     * @param defValue 定义的配置对象的默认实例
     * @param defValues 定义的默认配置
     * @return
     */
    private  <T> T getValueFromProvider(@Nonnull BaseCloudControl provider, @Nullable Map<String, Object> defValues,
                                          String key, T defValue) {
        // Resolution order is provider.getValue, then the store's saved value read as the
        // default's class, then the default itself; any exception yields defValue.
        try {
            if (!provider.isReady()) {
                if (DebugConfig.DEBUG) {
                    Log.w(logTag, "Must be call initialization() method");
                }

                return defValue;
            }

            T result = provider.getValue(key, defValue);
            if (result != null) {
                return result;
            }

            if (provider.getStore().hasValue(key)) {
                // The store is asked for the type of defValue, so defValue must be non-null here.
                result = (T) provider.getStore().getValue(key, defValue.getClass());
            }

            // A cached, non-null stored value is returned without starting a refresh.
            if (provider.getStore().isValueCached(key) && null != result) {
                return result;
            }

            if (result == null) {
                result = defValue;
            }

            // Otherwise a background refresh is started with an empty listener, and the value
            // found now is returned; a later read can see the refreshed value.
            requestValueAsync(provider, key, result, defValues, o -> {
            });

            return result;
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                Log.w(logTag, "CloudControlModel error: ", e);
            }
            return defValue;
        }
    }

    /**
     * 从对象集合中取出定义的配置对象
     * @param type 配置对象的类型
     * @param providers 对象集合
     * @param <T>
     * @return
     */
    @Nonnull
    private <T> T getObjectFromSet(@Nonnull Class<T> type, @Nullable CloudControlSet providers) {
        if (providers == null) {
            // Providers are read in this order, and each supporting provider's result becomes the
            // default for the next, so the online-params value wins where both supply one.
            providers = CloudControlSet.of(getFirebaseProvider(), getOnlineParamsProvider());
        }
        int providersSize = providers.providers.size();
        T result = FieldMapper.newInstance(type);
        for (int i = 0; i < providersSize; ++i) {
            BaseCloudControl tempProvider = providers.providers.valueAt(i);
            if (tempProvider.isSupported(type)) {
                // The provider's default map is copied into a new HashMap before it is passed on.
                Map<String, Object> defaultValues = new HashMap<>(tempProvider.getDefaultValues());
                if (tempProvider.getTag().equals("_t_firebase")||
                        tempProvider.getTag().equals("_t_wps_online_params")) {
                    T value = getValueFromProvider(tempProvider, defaultValues, type.getName(), result);
                    result = value;
                    if (DebugConfig.DEBUG) {
                        Log.d(logTag, "Find the " + tempProvider.getTag()
                                + " object and return " + value);
                    }
                } else {

                    // Only reached for a provider whose tag is neither of the two known ones.
                    throw new IllegalArgumentException("Can't recognize this tag: "
                            + tempProvider.getTag());
                }

            }
        }
        return result;
    }

    /**
     * 同步获取firebase远程配置实例
     */
    @Nonnull
    public <T> T getFirebaseObject(@Nonnull Class<T> type) {
        BaseCloudControl provider = getFirebaseProvider();
        // Same resolution as getObject, but with only the _t_firebase provider.
        return getValueFromProvider(provider, provider.getDefaultValues(), type.getName(),FieldMapper.newInstance(type));
    }


    @Nonnull
    public <T> T getOnlineParamsObject(@Nonnull Class<T> type) {
        BaseCloudControl provider = getOnlineParamsProvider();
        return getValueFromProvider(provider, provider.getDefaultValues(), type.getName(),FieldMapper.newInstance(type));
    }


    /**
     * 静态内部类存储CloudControlSet
     */
    public static final class CloudControlSet {
        /**
         * Keys are 0, 1, 2 in the order of() receives providers, so valueAt(i) walks them in that
         * order.
         */
        private final SparseArray<BaseCloudControl> providers;
        private CloudControlSet() {
            providers = new SparseArray<>(4);
            providers.clear();
        }

        /**
         * 静态内部方法of
         * @param providers
         * @return
         */
        static CloudControlSet of(BaseCloudControl... providers) {
            CloudControlSet instance = new CloudControlSet();
            for (BaseCloudControl provider : providers) {
                instance.providers.put(instance.providers.size(), provider);
            }
            return instance;
        }
    }

}
