/*
 * Binder proxy for the V2 loader descriptor that follows the same parcel-and-reply pattern as
 * DynamiteLoaderProxy. Both calls write wrapper, string, int and a second wrapper, then read an
 * ObjectReference from the reply.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.parcels.ParcelCodec;
import app.runtime.BinderReplies;
import app.wrapping.LocalObjectReference;
import app.wrapping.ObjectReference;

import com.google.android.gms.internal.ads.ea;

public final class DynamiteLoaderV2Proxy extends ea {

    public DynamiteLoaderV2Proxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2", 2);
    }

    public final ObjectReference querySharedModuleV2(LocalObjectReference wrapper, String str, int i10, LocalObjectReference wrapper1) throws RemoteException {
        Parcel U = U();
        ParcelCodec.writeStrongInterface(U, wrapper);
        U.writeString(str);
        U.writeInt(i10);
        // The second wrapper is written last; moving it ahead of the int would shift every field
        // the remote side reads.
        ParcelCodec.writeStrongInterface(U, wrapper1);
        return BinderReplies.readObjectReference(F(U, 2));
    }

    public final ObjectReference createModuleContextV2(LocalObjectReference wrapper, String str, int i10, LocalObjectReference wrapper1) throws RemoteException {
        Parcel U = U();
        ParcelCodec.writeStrongInterface(U, wrapper);
        U.writeString(str);
        U.writeInt(i10);
        ParcelCodec.writeStrongInterface(U, wrapper1);
        // The parcel contents match querySharedModuleV2 exactly; only transaction code 3 tells the
        // two calls apart.
        return BinderReplies.readObjectReference(F(U, 3));
    }
}
