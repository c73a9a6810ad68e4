/*
 * Holds an int value together with a fixed kind that picks how the value is reported or delivered.
 * resolveCode remaps the value only for kind 1, and h sends it to a target whose expected type
 * depends on the kind. The version getters report the value or a constant 0. kind is final once a
 * constructor sets it, while value stays public and mutable.
 */
package app.dynamite;

import android.content.Context;
import android.os.Parcel;

import app.handlers.IntHandler;

import com.google.android.gms.internal.ads.ea;
import com.google.android.gms.internal.ads.fp;
import com.google.android.gms.internal.ads.h40;
import com.google.android.gms.internal.ads.ho0;
import com.google.android.gms.internal.ads.hp;
import com.google.android.gms.internal.ads.q30;
import com.google.android.gms.internal.ads.qw0;
import com.google.android.gms.internal.ads.tn0;
import com.google.android.gms.internal.ads.yp;

public final class KindedValue implements ValueSource, h40, q30, ho0, qw0 {
    public final int kind;
    /**
     * Public and non-final, so callers may change it after construction; every getter reads the
     * current value.
     */
    public int value;

    public KindedValue() {
        this.kind = 8;
        this.value = 2;
    }

    @Override
    public final Object a_7() {
        // Both branches return value boxed as an Integer, so the result is the same for any kind.
        switch (kind) {
            case 10:
                return value;
            default:
                return value;
        }
    }

    @Override
    public final int getRemoteVersion(Context context, String str) {
        return value;
    }

    // Kind 1 maps the stored code to its flag value; other kinds return it unchanged.
    public final int resolveCode() {
        switch (kind) {
            case 1:
                int i = value;
                // Traced: value 42 gives 16, 22 gives 1073741824, 2 gives 10, 23 gives 15, and any
                // unlisted value such as 7 gives 0.
                return i != 2 ?
                        i != 5 ?
                        i != 29 ?
                        i != 42 ?
                        i != 22 ?
                        i != 23 ? 0 : 15
                        : 1073741824
                        : 16
                        : 12
                        : 11
                        : 10;
            default:
                return value;
        }
    }

    @Override
    public final int getLocalVersion(Context context, String str, boolean z10) {
        // Returns 0 whatever context, name or flag is passed.
        return 0;
    }

    // Passes the stored value on to the target, whose type depends on the kind.
    @Override
    public final void h(Object obj) {
        int i;
        switch (kind) {
            case 3:
                ((IntHandler) obj).handle(value);
                return;
            case 4:
                ((tn0) obj).F(value);
                return;
            case 5:
                ((IntHandler) obj).handle(value);
                return;
            case 6:
                ((yp) obj).C(value);
                return;
            // Any kind other than 3 to 6 treats the target as hp, casts it to fp and writes value
            // into a parcel sent through p1 with code 7; a target of another type fails with
            // ClassCastException.
            default:
                i = value;
                ea eaVar = (fp) ((hp) obj);
                Parcel U = eaVar.U();
                U.writeInt(i);
                eaVar.p1(U, 7);
        }
    }

    public KindedValue(int i, int kind) {
        this.kind = kind;
        this.value = i;
    }

    /**
     * The single argument becomes value, not kind; kind is always 12 here.
     */
    public KindedValue(int kind) {
        this.kind = 12;
        this.value = kind;
    }

    public KindedValue(int i, int i10, int kind) {
        this.kind = kind;
        // Kind 1 keeps the second argument and every other kind keeps the first; for example (4,
        // 9, 1) stores 9 and (4, 9, 3) stores 4.
        if (kind != 1) {
            this.value = i;
        } else {
            this.value = i10;
        }
    }

    /**
     * Copies only the value; the copy always has kind 9 whatever the source's kind.
     */
    public KindedValue(KindedValue other) {
        this.kind = 9;
        this.value = other.value;
    }
}
