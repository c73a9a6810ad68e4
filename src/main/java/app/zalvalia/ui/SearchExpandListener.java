package app.zalvalia.ui;

import android.view.MenuItem;
import android.widget.SearchView;

import com.google.android.gms.internal.ads.vj1;
import com.pellania.zalvalia.MainActivity;

public final class SearchExpandListener implements MenuItem.OnMenuItemClickListener
{
    public final SearchView searchView;

    public SearchExpandListener(final SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Expands the item, then opens and focuses the search field. Returning true marks the click as
     * handled.
     */
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        vj1.h("menuItem", menuItem);
        menuItem.expandActionView();
        
        this.searchView.onActionViewExpanded();
        this.searchView.requestFocus();
        return true;
    }
}
