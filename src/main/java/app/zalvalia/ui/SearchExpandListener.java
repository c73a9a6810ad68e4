/*
 * Menu click handler that expands the item's action view, marks the SearchView as expanded and
 * gives it focus.
 */
package app.zalvalia.ui;

import android.view.MenuItem;
import android.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;

public final class SearchExpandListener implements MenuItem.OnMenuItemClickListener
{
    public final SearchView searchView;

    public SearchExpandListener(final SearchView searchView) {
        this.searchView = searchView;
    }

    public final boolean onMenuItemClick(final MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        menuItem.expandActionView();
        
        this.searchView.onActionViewExpanded();
        this.searchView.requestFocus();
        // Returning true consumes the click, so no further handling runs for it.
        return true;
    }
}
