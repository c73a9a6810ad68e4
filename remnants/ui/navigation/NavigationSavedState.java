/*
 * Saved state that writes one Bundle after super.writeToParcel and reads it back from the same
 * position, so the write and read order must stay matched. The superState constructor leaves state
 * null.
 */
package ui.navigation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import y.f_2;

public final class NavigationSavedState extends q0.b_2 {
    public static final Parcelable.Creator<NavigationSavedState> CREATOR = new f_2(9);
    public Bundle state;

    public NavigationSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.state = parcel.readBundle(classLoader);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBundle(this.state);
    }

    public NavigationSavedState(Parcelable superState) {
        super(superState);
    }
}
