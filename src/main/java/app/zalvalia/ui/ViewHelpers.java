/*
 * Static helpers shared by the screens: dp-to-pixel conversion, showing, hiding, fading and
 * dimming views, press scaling, writes to the default shared preferences, and dialog building.
 * showConfirmDialog and showInfoDialog both end in showDialog, which fills an AlertDialogFragment
 * and shows it under the tag "alert".
 */
package app.zalvalia.ui;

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
public final class ViewHelpers {
    /** Preference key of the last exported picture's Uri (written by saveLastExport, read by the drawing screen). */
    public static final String LAST_EXPORT = "last_export";

    private ViewHelpers() {
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest; e.g. 10 dp at density
        // 2.75 is 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void fadeIn(View view) {
        // The view is made visible first so the 200 ms fade from alpha 0 to 1 is actually drawn.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    /** Fade out, then GONE. */
    public static void fadeOut(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        // An AlphaAnimation does not change the view's alpha property, so hiding at the end is
        // left to this listener.
        animation.setAnimationListener(new HideOnAnimationEnd(view));
        view.startAnimation(animation);
    }

    /** Disable, dimmed. */
    public static void disable(View view) {
        // Both the enabled flag and the 0.4 alpha are set, so enable must undo both, as it does.
        view.setEnabled(false);
        view.setAlpha(0.4f);
    }

    public static void enable(View view) {
        view.setEnabled(true);
        view.setAlpha(1f);
    }

    /** Press feedback: the button shrinks a little while pressed; clicks are left to the click listener. */
    @SuppressLint("ClickableViewAccessibility")
    public static void addPressFeedback(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // DOWN shrinks to 95%; UP and CANCEL restore full size, so a gesture the system
                // cancels still resets the scale.
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setScaleX(1f);
                v.setScaleY(1f);
            }
            // Returning false leaves the event unconsumed, so the view's own press state and click
            // handling still run.
            return false;
        });
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk asynchronously; readers of the same preferences see the value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    /** Remembers the Uri of the last exported picture. */
    public static void saveLastExport(Context context, String uri) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_EXPORT, uri).apply();
    }

    /**
     * Confirmation dialog from string resources. mask is the Kotlin default mask: bit 0 title,
     * bit 2 positive (yes), bit 3 negative (no) take their defaults.
     */
    public static void showConfirmDialog(FragmentActivity activity, Integer titleRes, Integer messageRes, int positiveRes,
                         int negativeRes, Function0 onPositive, int mask) {
        // Bit 1 (value 2, the message) has no default, so messageRes is always used as passed;
        // e.g. mask 12 keeps the given title and uses Yes and No.
        if ((mask & 1) != 0) {
            titleRes = null;
        }
        if ((mask & 4) != 0) {
            positiveRes = R.string.yes;
        }
        if ((mask & 8) != 0) {
            negativeRes = R.string.no;
        }
        // Null resource ids become null texts; the dialog is cancelable and has no cancel or
        // dismiss callback.
        showDialog(activity, titleRes != null ? activity.getString(titleRes) : null,
                messageRes != null ? activity.getString(messageRes) : null,
                activity.getString(positiveRes), activity.getString(negativeRes), true, onPositive, null, null);
    }

    public static void showDialog(FragmentActivity activity, String title, String message, String okText, String cancelText,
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
    public static void showInfoDialog(FragmentActivity activity, String title, String message, Function0 onOk) {
        // Passes a null cancel text and the platform's localized OK string as the button text.
        showDialog(activity, title, message, activity.getString(android.R.string.ok), null, true, onOk, null, null);
    }
}
