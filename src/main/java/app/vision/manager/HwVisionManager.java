/*
 * Keeps one process-wide handle to the remote vision service: init binds to it, the
 * ServiceConnection stores the binder as an IVisionService once connected, and getService hands
 * that handle to callers. The service field is shared by the binding callbacks, the death
 * recipient and unbind; it is null before connection and after disconnection, binder death or
 * unbind, so callers must check it. Connection changes are reported through the static
 * EngineCallback given to init. init must run before unbind, since unbind uses the context it
 * stores.
 */
package app.vision.manager;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.vision.aidl.IVisionService;

import app.vision.kit.sdk.base.EngineCallback;
import cn.norvavio.base.util.Logger;

public class HwVisionManager {
    private static final String TAG = "HwVisionManager";

    private IVisionService service;
    private Context context;
    /**
     * Volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    private static volatile HwVisionManager instance;
    /**
     * Set by init and cleared by unbind; while it is null, connect and disconnect events are
     * dropped.
     */
    private static EngineCallback callback;

    private HwVisionManager() {
    }


    /**
     * bind the vision service
     */
    private synchronized void bindVisionService() {
        // An explicit component makes the bind go to that one service class rather than any
        // matching service.
        Intent intent = new Intent();

        // Specify the vision service package name and class name
        ComponentName comp = new ComponentName("com.huawei.hiai",
                "com.huawei.hiai.vision.hwvisionservice.server.HwVisionService");
        intent.setComponent(comp);

        // Set the package name
        intent.setPackage(context.getPackageName());

        Logger.info(TAG, "to call bindService com.huawei.hiai");
        // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later in
        // onServiceConnected, not from this call.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection connection = new ServiceConnection() {
        /**
         * The callback function when the service is connected
         * @param componentName
         * @param iBinder
         */
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.info(TAG, "Vision service connected!");
            service = IVisionService.Stub.asInterface(iBinder);

            try {
                // Linking lets deathRecipient clear service if the remote process dies; a failure
                // here is only logged, and the handle is still kept and announced.
                service.asBinder().linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                Logger.error(TAG, "Link to death error." + e.getMessage());
            }
            notifyConnected();
        }


        /**
         *  The callback function when the service is disconnected
         * @param componentName
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
            notifyDisconnected();
            Logger.info(TAG, "service disconnected" + componentName);
        }
    };


    /**
     * Detaches itself from the dead binder and clears service; unlike onServiceDisconnected it
     * does not notify the callback.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Logger.error(TAG, "binderDied");
            // Reading the field once into a local keeps the null check and the unlink on the same
            // reference.
            IVisionService current = service;
            if (current != null) {
                current.asBinder().unlinkToDeath(this, 0);
            }
            service = null;
        }
    };

    public final static HwVisionManager getInstance() {
        // Second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (HwVisionManager.class) {
                if (instance == null) {
                    instance = new HwVisionManager();

                }
            }
        }

        return instance;
    }

    private void notifyDisconnected() {
        if (callback != null) {
            callback.onDisconnected();
        }
    }

    private void notifyConnected() {
        if (callback != null) {
            callback.onConnected();
        }
    }


    /**
     * unbind
     */
    public synchronized void unbind() {
        // Requires an earlier init, since context is null until then.
        context.unbindService(connection);
        callback = null;
        service = null;
    }


    /**
     * Initialization is mainly to bind visionservice
     *
     * @param context
     * @param backCallback
     */
    public synchronized void init(Context context, EngineCallback backCallback) {
        // Stores the application context rather than a shorter-lived component context, since the
        // singleton can outlive the caller.
        if (!(context instanceof Application)) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        this.callback = backCallback;
        // A repeated init after connection skips rebinding and reports onConnected to the new
        // callback at once.
        if (service != null) {
            notifyConnected();
        } else {
            bindVisionService();
        }
    }

    public IVisionService getService() {
        return service;
    }
}
