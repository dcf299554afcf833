/*
 * Declares the client side of a binder interface to a vision service with two calls, a
 * feature-support query and an annotate request, and turns a raw IBinder into a usable
 * implementation. asInterface hands back the local object when the binder lives in the same
 * process, and otherwise wraps it in a Proxy. Each Proxy method writes the interface token and its
 * arguments into a pooled Parcel, makes a blocking transact, rethrows any exception the remote
 * side recorded, then reads the reply and recycles both parcels.
 */
package app.vision.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

/**
 * Binder interface of the vision service (IHwVisionService).
 */
public interface IVisionService extends IInterface {
    /**
     * Yields true when the service replies with a nonzero int for the given algorithm type.
     */
    boolean isFeatureSupported(int algoType) throws RemoteException;

    abstract class Stub extends Binder implements IVisionService {
        /**
         * Returns null for a null binder, so callers must check the result before use.
         */
        public static IVisionService asInterface(IBinder object) {
            IInterface iin;

            if (object == null) {
                return null;
            }

            // Inside the same process the local object is returned directly; otherwise calls go
            // through a Proxy.
            iin = object.queryLocalInterface("com.huawei.hiai.vision.visionkit.IHwVisionService");
            if ((iin != null) && (iin instanceof IVisionService)) {
                return (IVisionService) iin;
            }

            return new IVisionService.Stub.Proxy(object);
        }

        private static class Proxy implements IVisionService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public AnnotateResult annotate(Bitmap bitmap, Feature feature, VisionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                AnnotateResult result;
                try {
                    data.writeInterfaceToken("com.huawei.hiai.vision.visionkit.IHwVisionService");
                    // each parcelable is preceded by a presence flag
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (feature != null) {
                        data.writeInt(1);
                        feature.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);

                    // Flags 0 makes this a synchronous call, so the calling thread blocks until
                    // the service replies.
                    this.remote.transact(5, data, reply, 0);
                    // Must come before reading the payload: if the remote side threw, this
                    // rethrows it here and the result is never read.
                    reply.readException();

                    // A zero flag means the service sent no result, so the caller gets null.
                    result = reply.readInt() != 0 ? AnnotateResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isFeatureSupported(int algoType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.huawei.hiai.vision.visionkit.IHwVisionService");
                    data.writeInt(algoType);

                    this.remote.transact(10, data, reply, 0);
                    reply.readException();

                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    /**
     * May return null when the service reports no result.
     */
    AnnotateResult annotate(Bitmap bitmap, Feature feature, VisionCallback callback) throws RemoteException;
}
