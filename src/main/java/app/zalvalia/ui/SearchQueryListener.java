/*
 * Sends both typed and submitted search text to the fragment's onQueryChanged unless the
 * activity's ignoreNextQuery flag is set.
 */
package app.zalvalia.ui;

import android.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;

import app.fragments.MediaBaseFragment;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
  public final MediaBaseFragment listener;

  public final MainActivity activity;

  public SearchQueryListener(MainActivity mainActivity, MediaBaseFragment mediaBaseFragment) {
    this.activity = mainActivity;
    this.listener = mediaBaseFragment;
  }

  @Override
  public final boolean onQueryTextChange(String newText) {
    Intrinsics.checkNotNullParameter(newText, "newText");
    MainActivity mainActivity = this.activity;
    // While ignoreNextQuery is set, one query event is ignored. The flag is cleared after every
    // event, so only the next event is skipped.
    if (!mainActivity.ignoreNextQuery) {
      MediaBaseFragment mediaBaseFragment = this.listener;
      // With no fragment, the text is dropped, but the flag below is still cleared.
      if (mediaBaseFragment != null) {
        mediaBaseFragment.onQueryChanged(newText);
      }
    }
    mainActivity.ignoreNextQuery = false;
    // Returning false leaves SearchView's default handling in place.
    return false;
  }

  @Override
  public final boolean onQueryTextSubmit(String query) {
    Intrinsics.checkNotNullParameter(query, "query");
    MainActivity mainActivity = this.activity;
    // Submit follows the same skip-and-clear rule as text changes, sharing the activity's one
    // flag.
    if (!mainActivity.ignoreNextQuery) {
      MediaBaseFragment mediaBaseFragment = this.listener;
      if (mediaBaseFragment != null) {
        mediaBaseFragment.onQueryChanged(query);
      }
    }
    mainActivity.ignoreNextQuery = false;
    // Returning false lets SearchView run its default submit action.
    return false;
  }
}
