// Stand-in for the Google Mobile Ads SDK: the load error (LoadAdError).
package com.google.android.gms.ads;

/** Reports a failed ad load. */
public class LoadAdError {
}
