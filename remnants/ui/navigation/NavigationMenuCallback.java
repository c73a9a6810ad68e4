/*
 * Passes items selected in the menu builder to the navigation view's listener s. A selection
 * counts as handled only when s is set and returns true, and mode changes are ignored.
 */
package ui.navigation;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationView;

public final class NavigationMenuCallback implements MenuBuilder.Callback {
    public final NavigationView navigationView;

    public NavigationMenuCallback(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public boolean onMenuItemSelected(final MenuBuilder menu, final MenuItem item) {
        MenuItemClickListener listener = this.navigationView.s;
        return listener != null && listener.onMenuItemClick(item);
    }

    @Override
    public void onMenuModeChange(final MenuBuilder menu) {
    }
}
