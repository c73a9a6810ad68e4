// Stand-in for the Google Mobile Ads SDK: its native-ad implementation, whose assets the app reads.
// A plain ad: a headline and a call to action, no optional assets.
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;

public final class LoadedNativeAd extends NativeAd {

    /** The ad's assets, read by the getters the app calls. */
    public final Assets assets;

    /** The app icon, null when the ad has none. */
    public final Icon icon;

    public LoadedNativeAd(final String headline, final String callToAction) {
        this.assets = new Assets(headline, callToAction);
        this.icon = null;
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

        public String headline() throws RemoteException {
            return headline;
        }

        /** Media content, null when the ad has none. */
        public Object mediaContent() throws RemoteException {
            return null;
        }

        public String body() throws RemoteException {
            return null;
        }

        public String callToAction() throws RemoteException {
            return callToAction;
        }

        public String price() throws RemoteException {
            return null;
        }

        public String store() throws RemoteException {
            return null;
        }

        /** Star rating, -1 when the ad has none. */
        public double starRating() throws RemoteException {
            return -1.0;
        }

        public String advertiser() throws RemoteException {
            return null;
        }

        /** The plain ad holds nothing to free. */
        public void destroy() throws RemoteException {
        }
    }

    public static final class Icon {

        public Drawable drawable;
    }
}
