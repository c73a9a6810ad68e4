/*
 * Client-side Binder proxy for the loader interface named in the constructor. Each method fills a
 * fresh Parcel from U() with its arguments and passes it to F with its own transaction code. It
 * then turns the reply into an ObjectReference through BinderReplies.readObjectReference. The
 * methods share only the binder and descriptor held by ea, so they can be called in any order. A
 * RemoteException from the transport propagates to the caller.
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

public final class DynamiteLoaderProxy extends ea {

    public DynamiteLoaderProxy(IBinder iBinder) {
        // The descriptor string identifies the remote interface; the binder, the descriptor and 2
        // are handed to ea unchanged.
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader", 2);
    }

    public final ObjectReference queryModule(LocalObjectReference wrapper, String str, int i10) throws RemoteException {
        Parcel U = U();
        // The order of writes is the wire format: the remote side reads wrapper, string, then int
        // in this sequence, so reordering them breaks the call.
        ParcelCodec.writeStrongInterface(U, wrapper);
        U.writeString(str);
        U.writeInt(i10);
        return BinderReplies.readObjectReference(F(U, 2));
    }

    public final ObjectReference createModuleContext(LocalObjectReference wrapper, String str, int i10) throws RemoteException {
        Parcel U = U();
        ParcelCodec.writeStrongInterface(U, wrapper);
        U.writeString(str);
        U.writeInt(i10);
        return BinderReplies.readObjectReference(F(U, 4));
    }

    /**
     * Code 8 carries the same first three fields as createModuleContext plus a second wrapper
     * appended at the end.
     */
    public final ObjectReference createModuleContextWithMigration(LocalObjectReference wrapper, String str, int i10, LocalObjectReference wrapper2) throws RemoteException {
        Parcel U = U();
        ParcelCodec.writeStrongInterface(U, wrapper);
        U.writeString(str);
        U.writeInt(i10);
        ParcelCodec.writeStrongInterface(U, wrapper2);
        return BinderReplies.readObjectReference(F(U, 8));
    }

    public final ObjectReference createModuleContextWithFlag(LocalObjectReference wrapper, String str, boolean z10, long j10) throws RemoteException {
        Parcel U = U();
        ParcelCodec.writeStrongInterface(U, wrapper);
        U.writeString(str);
        // The boolean travels as an int, 1 for true and 0 for false, and the long follows it.
        U.writeInt(z10 ? 1 : 0);
        U.writeLong(j10);
        return BinderReplies.readObjectReference(F(U, 7));
    }
}
