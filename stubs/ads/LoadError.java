// Stand-in for the Google Mobile Ads SDK: the load error (LoadAdError) under the name the app uses.
package ads;

/** Reports a failed ad load. */
public class LoadError {
}
