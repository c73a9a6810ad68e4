/*
 * Clears the search view's query, without submitting it, when its menu item collapses. Both
 * callbacks return true, which lets the item expand and collapse.
 */
package app.zalvalia.ui;

import android.view.MenuItem;
import android.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchCollapseListener implements MenuItem.OnActionExpandListener {
  public final SearchView searchView;

  public SearchCollapseListener(SearchView searchView) {
    this.searchView = searchView;
  }

  @Override
  public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
    Intrinsics.checkNotNullParameter(menuItem, "menuItem");
    // Passing false as the second argument sets the empty text without firing a submit.
    this.searchView.setQuery("", false);
    return true;
  }

  @Override
  public final boolean onMenuItemActionExpand(MenuItem menuItem) {
    Intrinsics.checkNotNullParameter(menuItem, "menuItem");
    return true;
  }
}
