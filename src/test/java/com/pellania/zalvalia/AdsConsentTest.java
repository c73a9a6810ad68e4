/*
 * Starts MainActivity under Robolectric with different stored consent states. It checks that
 * native and interstitial ads load only once consent is settled, and that the exit dialog opened
 * by the back button shows or hides the native ad card. It also checks that showing an
 * interstitial clears it, loads a fresh one and blocks another show within the interval. After
 * each action the tests drain the main looper, so posted callbacks have run before the asserts.
 */
package com.pellania.zalvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.appure.zalvalia.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.zalvalia.ui.AdEventCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
/** Consent on start, the ads it lets load, the ad in the exit dialog and the interstitial cap. */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * setup() takes the activity up to resumed; the idle then runs the consent and ad-loading work
     * it posted.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog exitDialog(MainActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // The back press opens the exit dialog as a DialogFragment, found here by its tag.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExitWithAdDialog")).getDialog();
    }

    @Test
    public void unknownConsentEndsTheFlowAndLoadsAds() {
        MainActivity activity = start();
        // With no stored consent status, start marks consent obtained and loads both ads.
        assertTrue(prefs.getBoolean("gdpr_obtained", false));
        assertNotNull(activity.nativeAd);
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void requiredConsentShowsTheFormAndItsDismissalLoadsAds() {
        // This stored consent status makes start show a form and hold the ads back until the form
        // closes.
        prefs.edit().putInt("consent_status", 2).apply();
        MainActivity activity = start();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertFalse(prefs.getBoolean("gdpr_obtained", false));
        assertNull(activity.nativeAd);

        // Closing the form is what finishes consent, so the ads load only after this.
        form.dismiss();
        idle();
        assertTrue(prefs.getBoolean("gdpr_obtained", false));
        assertNotNull(activity.nativeAd);
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void theExitDialogShowsTheLoadedAd() {
        Dialog dialog = exitDialog(start());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.native_ad_card).getVisibility());
        assertEquals("Ad", ((TextView) dialog.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.ad_body).getVisibility());
    }

    @Test
    public void aFailedNativeLoadDropsTheAdAndTheExitDialogShowsNoCard() {
        MainActivity activity = start();
        // An empty ad unit id makes the load fail.
        new AdLoader.Builder(activity, "").withAdListener(new AdEventCallback(activity, 0)).build()
                .loadAd(new AdRequest.Builder().build());
        idle();
        // The failed load reaches the callback, which drops nativeAd and clears the loading flag,
        // so the exit dialog hides the card.
        assertNull(activity.nativeAd);
        assertFalse(activity.nativeAdLoading);
        assertEquals(View.GONE, exitDialog(activity).findViewById(R.id.native_ad_card).getVisibility());
    }

    @Test
    public void aLoadedInterstitialIsShownOnceWithinTheInterval() {
        MainActivity activity = start();
        InterstitialAd first = activity.interstitialAd;
        // A last show time of 0 puts the interval well past, so this call shows the ad and clears
        // the field.
        activity.lastInterstitialTime = 0;
        activity.maybeShowInterstitial();
        assertNull(activity.interstitialAd);
        // Shown and dismissed: the next one loads.
        idle();
        InterstitialAd next = activity.interstitialAd;
        assertNotNull(next);
        assertNotSame(first, next);
        // The first show updated the last show time, so this call falls within the interval and
        // keeps the new ad.
        activity.maybeShowInterstitial();
        assertSame(next, activity.interstitialAd);
    }
}
