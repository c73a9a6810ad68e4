package com.google.android.gms.internal.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.fragment.app.FragmentActivity;

import com.appure.zalvalia.R;

import app.zalvalia.ui.HideOnAnimationEnd;
import kotlin.jvm.functions.Function0;
import ui.dialog.AlertDialogFragment;

/**
 * Small view, preference and dialog helpers of the app.
 */
public final class ye1 {
    /** Preference key of the last exported picture's Uri (written by C, read by the drawing screen). */
    public static final String LAST_EXPORT = "last_export";

    private ye1() {
    }

    /** dp to px. */
    public static int i(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Show. */
    public static void D(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Hide. */
    public static void s(View view) {
        view.setVisibility(View.GONE);
    }

    /** Fade in. */
    public static void H(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    /** Fade out, then GONE. */
    public static void t(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        animation.setAnimationListener(new HideOnAnimationEnd(view));
        view.startAnimation(animation);
    }

    /** Disable, dimmed. */
    public static void h(View view) {
        view.setEnabled(false);
        view.setAlpha(0.4f);
    }

    /** Enable. */
    public static void j(View view) {
        view.setEnabled(true);
        view.setAlpha(1f);
    }

    /** Press feedback: the button shrinks a little while pressed; clicks are left to the click listener. */
    @SuppressLint("ClickableViewAccessibility")
    public static void x(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setScaleX(1f);
                v.setScaleY(1f);
            }
            return false;
        });
    }

    public static void A(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void B(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    /** Remembers the Uri of the last exported picture. */
    public static void C(Context context, String uri) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_EXPORT, uri).apply();
    }

    /**
     * Confirmation dialog from string resources. mask is the Kotlin default mask: bit 0 title,
     * bit 2 positive (yes), bit 3 negative (no) take their defaults.
     */
    public static void F(FragmentActivity activity, Integer titleRes, Integer messageRes, int positiveRes,
                         int negativeRes, Function0 onPositive, int mask) {
        if ((mask & 1) != 0) {
            titleRes = null;
        }
        if ((mask & 4) != 0) {
            positiveRes = R.string.yes;
        }
        if ((mask & 8) != 0) {
            negativeRes = R.string.no;
        }
        E(activity, titleRes != null ? activity.getString(titleRes) : null,
                messageRes != null ? activity.getString(messageRes) : null,
                activity.getString(positiveRes), activity.getString(negativeRes), true, onPositive, null, null);
    }

    public static void E(FragmentActivity activity, String title, String message, String okText, String cancelText,
                         boolean cancelable, Function0 onOk, Function0 onCancel, Function0 onDismiss) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.titleText = title;
        dialog.messageText = message;
        dialog.okText = okText;
        dialog.cancelText = cancelText;
        dialog.okCallback = onOk;
        dialog.cancelCallback = onCancel;
        dialog.dismissCallback = onDismiss;
        dialog.setCancelable(cancelable);
        dialog.show(activity.getSupportFragmentManager(), "alert");
    }

    /** Information dialog with one OK button. */
    public static void G(FragmentActivity activity, String title, String message, Function0 onOk) {
        E(activity, title, message, activity.getString(android.R.string.ok), null, true, onOk, null, null);
    }
}
