/*
 * Single callback that gets a selected menu item and returns a boolean.
 */
package ui.navigation;

import android.view.MenuItem;

public interface MenuItemClickListener {
    boolean onMenuItemClick(final MenuItem item);
}
