// Stand-in for the Google Mobile Ads SDK: its native-ad implementation under the name the app uses.
// A plain ad: a headline and a call to action, no optional assets.
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;

public final class gn extends NativeAd {

    /** The ad's assets, read by the getters the app calls. */
    public final Assets a;

    /** The app icon, null when the ad has none. */
    public final Icon c;

    public gn(final String headline, final String callToAction) {
        this.a = new Assets(headline, callToAction);
        this.c = null;
    }

    /** The plain ad holds nothing to free. */
    @Override
    public void destroy() {
    }

    public static final class Assets {

        private final String headline;

        private final String callToAction;

        Assets(final String headline, final String callToAction) {
            this.headline = headline;
            this.callToAction = callToAction;
        }

        /** Headline. */
        public String r() throws RemoteException {
            return headline;
        }

        /** Media content, null when the ad has none. */
        public Object j() throws RemoteException {
            return null;
        }

        /** Body. */
        public String m() throws RemoteException {
            return null;
        }

        /** Call to action. */
        public String q() throws RemoteException {
            return callToAction;
        }

        /** Price. */
        public String I() throws RemoteException {
            return null;
        }

        /** Store. */
        public String x() throws RemoteException {
            return null;
        }

        /** Star rating, -1 when the ad has none. */
        public double b() throws RemoteException {
            return -1.0;
        }

        /** Advertiser. */
        public String k() throws RemoteException {
            return null;
        }

        /** Destroy: the plain ad holds nothing to free. */
        public void t() throws RemoteException {
        }
    }

    public static final class Icon {

        public Drawable b;
    }
}
