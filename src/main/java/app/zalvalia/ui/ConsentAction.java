/*
 * Runs one of two actions on the main activity when called as a no-argument function. Action 0
 * stores "gdpr_obtained" as true and then loads ads, printing any exception thrown while loading.
 * Any other id hides ads.
 */
package app.zalvalia.ui;

import com.pellania.zalvalia.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConsentAction extends Lambda implements Function0 {
  public final int actionId;

  public final MainActivity activity;

  public ConsentAction(MainActivity mainActivity, int actionId) {
    super(0);
    this.actionId = actionId;
    this.activity = mainActivity;
  }

  public final void perform() {
    int actionId = this.actionId;
    MainActivity mainActivity = this.activity;
    switch (actionId) {
      case 0:
        // The flag is written before loadAds, so it stays set even if loading throws.
        ViewHelpers.putBoolean(mainActivity, "gdpr_obtained", true);
        try {
          boolean resumeFromBackground = MainActivity.resumeFromBackground;
          mainActivity.loadAds();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      default:
        {
          boolean resumeFromBackground = MainActivity.resumeFromBackground;
          mainActivity.hideAds();
          return;
        }
    }
  }

  @Override
  public final Object invoke() {
    Unit unit = Unit.INSTANCE;
    // Both branches do the same thing, because perform switches on actionId itself.
    switch (this.actionId) {
      case 0:
        perform();
        return unit;
      default:
        perform();
        return unit;
    }
  }
}
