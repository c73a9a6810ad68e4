/*
 * Turns a one-argument function call into a call on the activity's current image fragment. invoke
 * unboxes the argument and apply routes it by actionId.
 */
package app.zalvalia.ui;

import com.pellania.zalvalia.MainActivity;

import app.fragments.MediaBaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Sends a permission request's code to the image fragment. Action 0 feeds onPermissionDenied, and
 * any other id feeds onPermissionGranted.
 */
public final class PermissionResultForwarder extends Lambda implements Function1 {
  public final int actionId;

  public final MainActivity activity;

  public PermissionResultForwarder(MainActivity mainActivity, int actionId) {
    super(1);
    this.actionId = actionId;
    this.activity = mainActivity;
  }

  public final void apply(int value) {
    int actionId = this.actionId;
    MainActivity mainActivity = this.activity;
    switch (actionId) {
      case 0:
        {
          // When findImageFragment(false) returns null, the value is dropped and nothing else
          // happens.
          MediaBaseFragment findImageFragment = mainActivity.findImageFragment(false);
          if (findImageFragment != null) {
            findImageFragment.onPermissionDenied(value);
          }
          return;
        }
      default:
        {
          MediaBaseFragment findImageFragment = mainActivity.findImageFragment(false);
          if (findImageFragment != null) {
            findImageFragment.onPermissionGranted(value);
          }
          return;
        }
    }
  }

  @Override
  public final Object invoke(Object obj) {
    Unit unit = Unit.INSTANCE;
    // Both cases are identical; the choice of callback is made in apply.
    switch (this.actionId) {
      case 0:
        // The argument must be a Number. Another type throws ClassCastException here, and null
        // throws NullPointerException.
        apply(((Number) obj).intValue());
        return unit;
      default:
        apply(((Number) obj).intValue());
        return unit;
    }
  }
}
